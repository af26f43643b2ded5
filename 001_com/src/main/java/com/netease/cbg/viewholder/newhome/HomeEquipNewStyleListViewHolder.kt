/*
 * Adapts the shared equip holder for list use, with selection and highlighting off, a caller-set
 * line limit and a background reapplied after every bind.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View
import com.netease.cbg.R
import com.netease.cbg.models.Equip

class HomeEquipNewStyleListViewHolder(
    view: View,
    private val highLightMaxLine: Int = -1,
    private val backgroundRes: Int = R.drawable.content_background_gray_6dp
) : HomeEquipNewStyleHolder(view) {

    init {
        setSelectable(false)
    }

    override fun bindData(equip: Equip, isSelected: Boolean, position: Int): Boolean {
        val result = super.bindData(equip, isSelected, position)
        // A backgroundRes of zero or below skips this call, so the background left by the base
        // bind stays.
        if (backgroundRes > 0) {
            setBackgroundRes(backgroundRes)
        }
        return result
    }

    override val isHighLightEnabled: Boolean
        get() = false

    override val maxLine: Int
        get() = highLightMaxLine

    override fun onRecycled() {
        // override default
    }
}
