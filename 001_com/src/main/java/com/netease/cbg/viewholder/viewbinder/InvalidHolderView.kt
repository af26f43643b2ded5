package com.netease.cbg.viewholder.viewbinder

import android.content.Context
import android.view.View

/**
 * The empty row a binder shows when no way of making its view worked: it takes no room.
 */
class InvalidHolderView(context: Context) : View(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }
}
