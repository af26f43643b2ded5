/*
 * Tracks how far each touch gesture has travelled horizontally and vertically, so the scroll view
 * can decide for itself whether to take over a move. It also passes each scroll change to an
 * optional single listener and then to a list of listeners. In onInterceptTouchEvent, ACTION_DOWN
 * resets the totals that later ACTION_MOVE events add to, and setNeedScroll can switch the
 * takeover off. Each public or overridden method first checks the companion thunder field: when it
 * is set and ThunderUtil.canDrop returns true, ThunderUtil.drop or dropVoid runs and the method's
 * own body is skipped.
 */
package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import skin.support.widget.SkinCompatNestedScrollView

/**
 * NestedScrollView that intercepts touches only once the vertical movement dominates,
 * and that can notify several scroll listeners.
 */
class CustomNestedScrollView : SkinCompatNestedScrollView {
    /**
     * Callback with the same arguments onScrollChanged receives: the view first, then the new and
     * old scroll offsets.
     */
    interface OnScrollChangeListener {
        fun onScrollChange(
            v: View,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        )
    }

    /**
     * Single listener set by setCompatOnScrollChangeListener; it is called before anything in
     * scrollListeners, and setting it again replaces it.
     */
    private var scrollListener: OnScrollChangeListener? = null
    /**
     * Minimum total vertical travel in pixels, taken from ViewConfiguration, before a move can be
     * intercepted.
     */
    private val touchSlop: Int
    /**
     * Sum of the absolute x and y steps since the last ACTION_DOWN, so back-and-forth motion adds
     * up instead of cancelling out.
     */
    private var totalDeltaX = 0f
    private var totalDeltaY = 0f
    /**
     * Position of the previous touch event; each ACTION_MOVE measures its step from here.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Kept in insertion order; adding the same listener twice makes it fire twice per scroll
     * change.
     */
    private val scrollListeners = ArrayList<OnScrollChangeListener>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }

    fun addScrollListener(onScrollChangeListener: OnScrollChangeListener) {
        // When thunder is set and canDrop returns true, dropVoid runs instead and the listener is
        // not added.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(onScrollChangeListener),
                arrayOf<Class<*>>(OnScrollChangeListener::class.java),
                this,
                thunder,
                false,
                5320
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(onScrollChangeListener),
                arrayOf<Class<*>>(OnScrollChangeListener::class.java),
                this,
                thunder,
                false,
                5320
            )
            return
        }
        ThunderUtil.canTrace(5320)
        scrollListeners.add(onScrollChangeListener)
    }

    fun removeScrollListener(onScrollChangeListener: OnScrollChangeListener) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(onScrollChangeListener),
                arrayOf<Class<*>>(OnScrollChangeListener::class.java),
                this,
                thunder,
                false,
                5321
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(onScrollChangeListener),
                arrayOf<Class<*>>(OnScrollChangeListener::class.java),
                this,
                thunder,
                false,
                5321
            )
            return
        }
        ThunderUtil.canTrace(5321)
        // ArrayList.remove drops only the first matching entry, so a listener added twice is still
        // notified once afterwards.
        scrollListeners.remove(onScrollChangeListener)
    }

    /**
     * When false, ACTION_MOVE never intercepts, however far the finger has travelled; set through
     * setNeedScroll.
     */
    private var isHandler = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(MotionEvent::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(ev),
                    classes,
                    this,
                    thunder,
                    false,
                    5317
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(ev),
                    classes,
                    this,
                    CustomNestedScrollView.thunder,
                    false,
                    5317
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5317)
        // Only the two listed action values take a branch; every other action goes straight to
        // super.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                totalDeltaX = 0f
                totalDeltaY = 0f
                // After the reset, ACTION_DOWN still reaches super.onInterceptTouchEvent below, so
                // the superclass sees the start of each gesture.
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // deltaX and deltaY hold the current position, not a difference; the step is
                // measured against lastX and lastY.
                val deltaX = ev.x
                val deltaY = ev.y
                // Example: with touchSlop 8, moves of (3, 4) and then (2, 5) give totals of 5 and
                // 9. Since 5 < 9 and 9 >= 8, the second move is intercepted if isHandler is true.
                // The superclass never sees ACTION_MOVE here.
                totalDeltaX += Math.abs(deltaX - lastX)
                totalDeltaY += Math.abs(deltaY - lastY)
                lastX = deltaX
                lastY = deltaY
                // Intercept once the vertical movement dominates and has passed the touch slop
                return totalDeltaX < totalDeltaY && totalDeltaY >= touchSlop && isHandler
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(l, t, oldl, oldt),
                arrayOf<Class<*>>(
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                5318
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(l, t, oldl, oldt),
                arrayOf<Class<*>>(
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!
                ),
                this,
                thunder,
                false,
                5318
            )
            return
        }
        ThunderUtil.canTrace(5318)
        // super runs first, then the single listener, then each listed listener in the order it
        // was added.
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChange(this, l, t, oldl, oldt)
        for (listener in scrollListeners) {
            listener.onScrollChange(this, l, t, oldl, oldt)
        }
    }

    fun setCompatOnScrollChangeListener(onScrollChangeListener: OnScrollChangeListener) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(onScrollChangeListener),
                arrayOf<Class<*>>(OnScrollChangeListener::class.java),
                this,
                CustomNestedScrollView.thunder,
                false,
                5319
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(onScrollChangeListener),
                arrayOf<Class<*>>(OnScrollChangeListener::class.java),
                this,
                CustomNestedScrollView.thunder,
                false,
                5319
            )
            return
        }
        ThunderUtil.canTrace(5319)
        scrollListener = onScrollChangeListener
    }

    fun setNeedScroll(isNeedScroll: Boolean) {
        // Read on every ACTION_MOVE in onInterceptTouchEvent.
        this.isHandler = isNeedScroll
    }

    companion object {
        /**
         * Null by default; while it is null, every method runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
