/*
 * Binds Equip items through the base binder and exposes the constructor's view type (default
 * home_equip) so the base binder can create a holder for it.
 */
package com.netease.cbg.viewholder.newhome

import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder

class HomeEquipViewBinder(private val itemViewType: String = "home_equip") :
    BaseItemViewBinder<Equip>() {

    override val viewType: String
        get() = itemViewType
}
