package com.netease.cbg.react.fabric.base

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * A frame for native views inside a React Native screen. React Native lays out its own views only,
 * so a layout request from a native child here would go unanswered: the frame measures and lays
 * itself out again at its current size.
 */
class FixedReactFrameLayout(context: Context) : FrameLayout(context) {
    private val measureAndLayout = Runnable {
        measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }

    override fun requestLayout() {
        super.requestLayout()
        post(measureAndLayout)
    }
}
