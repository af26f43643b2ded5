package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * A container that, once given an intercept action, takes the touches from its children: a tap
 * on any part of it runs the action, whose result says whether the tap was consumed. The touch
 * event result is what the container answers for the other events of the gesture.
 */
class TouchInterceptLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var touchEventResult = false
    private var intercept: (() -> Boolean)? = null

    fun setTouchEventResult(result: Boolean) {
        touchEventResult = result
    }

    fun setIntercept(intercept: () -> Boolean) {
        this.intercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        intercept != null || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = intercept ?: return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            return action()
        }
        return touchEventResult
    }
}
