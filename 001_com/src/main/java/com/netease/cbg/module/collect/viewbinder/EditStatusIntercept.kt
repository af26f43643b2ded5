package com.netease.cbg.module.collect.viewbinder

import com.netease.xyqcbg.ivas.InterceptView
import com.netease.xyqcbg.model.CollectEquip

/** In edit mode a collect row's touches select the row, so its inner buttons don't get them. */
class EditStatusIntercept(private val equip: CollectEquip) : InterceptView.Intercept {
    override fun shouldIntercept(): Boolean = equip.isEditMode
}
