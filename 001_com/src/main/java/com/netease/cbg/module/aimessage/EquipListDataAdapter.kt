package com.netease.cbg.module.aimessage

import android.os.BaseBundle
import android.os.Bundle
import com.netease.cbg.models.Equip
import com.netease.cbg.models.SortOrder
import com.netease.xyqcbg.activities.EquipListActivity
import com.netease.xyqcbg.statis.action.ScanAction

/**
 * Every getter reads the activity's helpers at call time, so values follow the activity's current
 * state and nothing is cached here.
 */
class EquipListDataAdapter(
    private var activity: EquipListActivity,
) : AiTradeEquipListHost {

    override fun getEquipList(): List<Equip> {
        return activity.getEquipListHelper().getAdapter().datas
    }

    override fun getEquipListType(): Int {
        return activity.getEquipListHelper().listType
    }

    override fun isSelectable(): Boolean {
        return activity.getEquipListHelper().selectable
    }

    override fun getSortType(): Int {
        return activity.getEquipListHelper().sortType
    }

    override fun getSortOrder(): SortOrder {
        return activity.getSortHelper().getSortOrder()
    }

    override fun isFilterable(): Boolean {
        // Filtering is offered only when the filter is neither fixed nor hidden.
        return !activity.getFilterHelper().isFilterFixed() && !activity.isFilterHidden()
    }

    override fun refreshList() {
        activity.getListLoader().reload()
    }

    override fun hasExtraArgs(): Boolean {
        // A missing extras bundle and an empty one both count as no extra args.
        val bundle: BaseBundle? = activity.extras
        return bundle != null && !bundle.isEmpty
    }

    override fun getArguments(): Bundle {
        return activity.generateReqeustParamsBundle()
    }

    override fun getScanAction2(): ScanAction {
        return activity.getScanAction()
    }
}
