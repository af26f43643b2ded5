/*
 * A singleton function that maps a CollectEquip to its game_ordersn as a CharSequence.
 */
package com.netease.cbg.module.collect

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.model.CollectEquip

internal object GameOrderSnProvider : Function1<CollectEquip, CharSequence> {

    @JvmField
    var thunder: Thunder? = null

    override fun invoke(equip: CollectEquip): CharSequence {
        val thunder = GameOrderSnProvider.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CollectEquip::class.java)
            // If thunder is set and canDrop accepts the equip, the value from drop under id 10045
            // is cast to CharSequence and returned; any other value fails the cast.
            if (ThunderUtil.canDrop(arrayOf<Any?>(equip), classes, this, thunder, false, 10045)) {
                return ThunderUtil.drop(arrayOf<Any?>(equip), classes, this, thunder, false, 10045) as CharSequence
            }
        }
        ThunderUtil.canTrace(10045)
        return equip.game_ordersn
    }
}
