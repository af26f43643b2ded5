/*
 * Declares what an AI trade equip list screen exposes to its helpers: the loaded equips and paging
 * state, sort and filter settings, request arguments, scan action and a refresh hook.
 */
package com.netease.cbg.module.aimessage

import android.os.Bundle
import com.netease.cbg.models.Equip
import com.netease.cbg.models.SortOrder
import com.netease.xyqcbg.statis.action.ScanAction

interface AiTradeEquipListHost {
    val sortType: Int
    fun refreshList()
    val isFilterable: Boolean
    val sortOrder: SortOrder?
    val equipList: MutableList<Equip>
    val equipListType: Int
    val scanAction2: ScanAction
    val isSelectable: Boolean
    val arguments: Bundle
    val hasExtraArgs: Boolean
    /** The list has loaded its last page. */
    val isLastPage: Boolean
}
