/*
 * Carries the holder and equip into NewEquipHolder.toggleCollect, so that a collect result rebinds
 * that row's collect label and count.
 */
package com.netease.cbg.viewholder

import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.models.Equip

class CollectResultCallback(
    private val holder: EquipSwipeViewHolder,
    private val equip: Equip
) : ResultCallback2<Any> {
    override fun onResult(o: Any) {
        // The result is cast to Boolean, so any other type throws ClassCastException here.
        onCollectChanged(o as Boolean)
    }

    fun onCollectChanged(collected: Boolean) {
        EquipSwipeViewHolder.refreshCollect(holder, equip)
    }
}
