package com.netease.cbg.viewholder.viewbinder

import android.view.View
import androidx.annotation.LayoutRes

/**
 * What a header or footer row of a multi-type list shows: its layout, and optionally how to fill
 * the inflated view at a position.
 */
class BinderConfig @JvmOverloads constructor(
    @LayoutRes val layoutId: Int,
    val onBind: ((view: View, position: Int) -> Unit)? = null
)
