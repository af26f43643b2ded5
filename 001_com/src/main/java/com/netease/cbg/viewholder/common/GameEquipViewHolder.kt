package com.netease.cbg.viewholder.common

import android.view.ViewGroup
import com.netease.cbg.common.LoginRequirement
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The recommended-item row of a game's home list under its home-style names: the plain equip row
 * in the V2 home, the new-style home card from V3 on.
 */
object GameEquipViewHolder {
    @JvmStatic
    fun createV2(parent: ViewGroup, productFactory: ProductFactory): AbsViewHolder =
        EquipViewHolder.create(parent, productFactory.identifier).also {
            it.isHomeItem = true
            it.displayOptions.showDivider = false
            it.setListener(LoginRequirement(true))
        }

    @JvmStatic
    fun createNewStyle(parent: ViewGroup, showProductTag: Boolean, productFactory: ProductFactory): AbsViewHolder =
        HomeEquipNewStyleHolder.createHolder(parent).apply {
            cardAction.showProductTag = showProductTag && !productFactory.isXyq()
        }
}
