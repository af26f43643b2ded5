package com.netease.cbg.module.collect.viewbinder

import android.view.View
import com.netease.xyqcbg.viewholders.NewEquipHolder

/** The equip part of an xyq collect row (list_item_equip_new). */
class XyqCollectEquipHolderNew(view: View) {
    val equipHolder: NewEquipHolder = NewEquipHolder.create(view)
}
