/*
 * Gives every RecyclerView item the same offset on each side, taken from four mutable dp fields.
 * The fields are converted to pixels on each getItemOffsets call, so changes show on the next
 * layout.
 */
package com.netease.cbg.utilbox.extension.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ext.intDpToPx

class PaddingItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * All four paddings are in dp, and the default of 0 adds no space.
     */
    var paddingTop = 0

    var paddingBottom = 0

    var paddingLeft = 0

    var paddingRight = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = paddingBottom.intDpToPx
        outRect.top = paddingTop.intDpToPx
        outRect.left = paddingLeft.intDpToPx
        outRect.right = paddingRight.intDpToPx
    }
}
