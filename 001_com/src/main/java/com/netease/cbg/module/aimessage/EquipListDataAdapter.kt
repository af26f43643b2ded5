package com.netease.cbg.module.aimessage

import android.os.BaseBundle
import android.os.Bundle
import android.view.View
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
            return activity.getFilterTracker().getAdapter2().getDatas()
        }

    override val equipListType: Int
        get() {
            // This screen shows one kind of list.
            return 0
        }

    override val isSelectable: Boolean
        get() {
            // Its rows can always be picked (for compare).
            return true
        }

    override val sortType: Int
        get() {
            // The list sorts through its sort header (sortOrder); it has no numeric sort type.
            return 0
        }

    override val sortOrder: SortOrder?
        get() {
            return activity.getCondition().getSortOrder()
        }

    override val isFilterable: Boolean
        get() {
            // Filtering is offered while the filter bar shows.
            return activity.getFilterPresenter().getBarVisibility() == View.VISIBLE
        }

    override fun refreshList() {
        activity.getFilterTracker().refresh()
    }

    override val hasExtraArgs: Boolean
        get() {
            // A missing extras bundle and an empty one both count as no extra args.
            val bundle: BaseBundle? = activity.extras
            return bundle != null && !bundle.isEmpty
        }

    override val arguments: Bundle
        get() {
            return activity.buildSearchArgs()
        }

    override val scanAction2: ScanAction
        get() {
            return activity.getScanAction()
        }

    override val isLastPage: Boolean
        get() = activity.getFilterTracker().lastPage
}
