/*
 * Variant of HomeEquipNewStyleHolder that switches quick buy off and stores the view and
 * highLightMaxLine privately.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View

class HomeEquipNewStyleCardViewHolder(view: View, highLightMaxLine: Int) : HomeEquipNewStyleHolder(view) {
    private val cardView: View = view
    private val highLightMaxLine: Int = highLightMaxLine

    init {
        setQuickBuyEnabled(false)
    }
}
