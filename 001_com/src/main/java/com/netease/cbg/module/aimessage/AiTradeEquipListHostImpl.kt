package com.netease.cbg.module.aimessage

import android.os.Bundle
import com.netease.cbg.activities.EquipListActivity
import com.netease.cbg.models.Equip
import com.netease.cbg.models.SortOrder
import com.netease.xyqcbg.statis.action.ScanAction

/**
 * Exposes an EquipListActivity's list layout, sort header and arguments through
 * AiTradeEquipListHost.
 */
class AiTradeEquipListHostImpl(private val equipListActivity: EquipListActivity) :
    AiTradeEquipListHost {
    /** This list sorts through its sort header (sortOrder); it has no numeric sort type. */
    override val sortType: Int
        get() = 0

    override fun refreshList() {
        equipListActivity.listLayout.refreshList()
    }

    /**
     * This host always reports the list as filterable.
     */
    override val isFilterable: Boolean
        get() = true

    override val sortOrder: SortOrder?
        get() = equipListActivity.listLayout.getEquipSortHeaderHelper()?.getSortOrder()

    override val equipList: MutableList<Equip>
        get() = equipListActivity.listLayout.getEquipListConfig().getAdapter2().getDatas()

    /** This screen shows one kind of list, type 0. */
    override val equipListType: Int
        get() = 0

    override val scanAction2: ScanAction
        get() = equipListActivity.scanAction

    override val isLastPage: Boolean
        get() = equipListActivity.listLayout.getEquipListConfig().lastPage

    /** The flow list's adapter is always made selectable (initFlowListView). */
    override val isSelectable: Boolean
        get() = true

    override val arguments: Bundle
        get() = equipListActivity.buildRequestArgs()

    /**
     * False when filterArgs is null or holds no entries.
     */
    override val hasExtraArgs: Boolean
        get() {
            val args = equipListActivity.filterArgs
            return args != null && !args.isEmpty
        }
}
