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

    override val equipList: MutableList<Equip>
        get() {
            return activity.getEquipListHelper().getAdapter().datas
        }

    override val equipListType: Int
        get() {
            return activity.getEquipListHelper().listType
        }

    override val isSelectable: Boolean
        get() {
            return activity.getEquipListHelper().selectable
        }

    override val sortType: Int
        get() {
            return activity.getEquipListHelper().sortType
        }

    override val sortOrder: SortOrder?
        get() {
            return activity.getSortHelper().getSortOrder()
        }

    override val isFilterable: Boolean
        get() {
            // Filtering is offered only when the filter is neither fixed nor hidden.
            return !activity.getFilterHelper().isFilterFixed() && !activity.isFilterHidden()
        }

    override fun refreshList() {
        activity.getListLoader().reload()
    }

    override val hasExtraArgs: Boolean
        get() {
            // A missing extras bundle and an empty one both count as no extra args.
            val bundle: BaseBundle? = activity.extras
            return bundle != null && !bundle.isEmpty
        }

    override val arguments: Bundle
        get() {
            return activity.generateReqeustParamsBundle()
        }

    override val scanAction2: ScanAction
        get() {
            return activity.getScanAction()
        }
}
