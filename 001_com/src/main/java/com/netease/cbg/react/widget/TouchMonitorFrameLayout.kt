/*
 * A FrameLayout that hands each touch event to an optional observer before normal dispatch,
 * leaving event handling and the return value unchanged.
 */
package com.netease.cbg.react.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import com.netease.cbg.common.ResultCallback2

class TouchMonitorFrameLayout : FrameLayout{

    var onDispatchTouchEventCallback: ResultCallback2<MotionEvent>? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before super, so the observer also sees events that a child later consumes.
        onDispatchTouchEventCallback?.onResult(ev)
        return super.dispatchTouchEvent(ev)
    }
}
