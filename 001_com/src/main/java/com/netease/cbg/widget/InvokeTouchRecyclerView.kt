/*
 * Lets owners run code at the start and end of each touch gesture on a RecyclerView.
 * dispatchTouchEvent calls invokeDown on a down event and invokeUp on an up or cancel event, then
 * hands the event to the normal RecyclerView dispatch. When the companion Thunder is set and
 * ThunderUtil.canDrop accepts id 4660, ThunderUtil.drop supplies the result and the body is
 * skipped.
 */
package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class InvokeTouchRecyclerView : RecyclerView {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defaultStyle: Int) : super(
        context,
        attributeSet,
        defaultStyle
    )

    var invokeDown: (() -> Unit)? = null
    var invokeUp: (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (`$Thunder` != null && ThunderUtil.canDrop(arrayOf<Any?>(ev), arrayOf<Class<*>?>(MotionEvent::class.java), this, `$Thunder`, false, 4660)) {
            return ThunderUtil.drop(arrayOf<Any?>(ev), arrayOf<Class<*>?>(MotionEvent::class.java), this, `$Thunder`, false, 4660) as Boolean
        } else {
            ThunderUtil.canTrace(4660)
            // The callbacks fire before super, so they see the gesture before any child or scroll
            // handling, and they run even if the list then declines the event.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                invokeDown?.invoke()
            } else if (ev.actionMasked == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                invokeUp?.invoke()
            }
            return super.dispatchTouchEvent(ev)
        }
    }

    companion object {
        @JvmField
        var `$Thunder`: Thunder? = null
    }
}
