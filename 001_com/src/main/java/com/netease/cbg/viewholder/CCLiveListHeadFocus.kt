/*
 * Header holder whose bindEquip and bind both leave the view untouched.
 */
package com.netease.cbg.viewholder

import android.view.View

import com.netease.cbg.models.Equip

class CCLiveListHeadFocus(mView: View) : BaseRichContentViewHolder(mView) {
    fun bindEquip(equip: Equip) {
    }

    override fun bind(data: Any?) {
    }
}
