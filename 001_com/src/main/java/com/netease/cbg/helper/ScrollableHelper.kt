/*
 * Call attachViews before passing touches to handleTouchEvent, which returns false until a content
 * view is set. The gesture runs from ACTION_DOWN, which only records the start point, through
 * ACTION_MOVE, which starts and then drives the drag, to ACTION_UP or ACTION_CANCEL, which closes
 * or springs back. The listener hears each stage in turn.
 */
package com.netease.cbg.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Drag-to-close: a downward drag moves and shrinks the content view over the background view and
 * fades the background; released past a quarter of the content height the page closes, otherwise
 * the content springs back.
 */
open class ScrollableHelper(private val context: Context) {

    interface OnDragListener {
        /** True keeps the gesture from starting a drag. */
        fun shouldIntercept(): Boolean
        fun onRestore()
        fun onDragProgress(progress: Float)
        fun onClose(dragged: Boolean)
        fun onDragStart()
    }

    private var dragThreshold = 0
    private var backgroundView: View? = null
    private var contentView: View? = null
    private var listener: OnDragListener? = null
    private var downX = 0f
    private var downY = 0f
    private var progress = 0f
    private var dragging = false

    /** The distance in dp a finger must move down before a drag starts. */
    fun setDragThreshold(dp: Int) {
        // The threshold is truncated to whole pixels: 10 dp at density 3 gives 30 px.
        dragThreshold = (dp * context.resources.displayMetrics.density).toInt()
    }

    fun attachViews(backgroundView: View, contentView: View) {
        this.backgroundView = backgroundView
        this.contentView = contentView
    }

    fun setOnDragListener(listener: OnDragListener?) {
        this.listener = listener
    }

    fun isDragging(): Boolean = dragging

    open fun handleTouchEvent(event: MotionEvent?): Boolean {
        val content = contentView ?: return false
        event ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                if (!dragging) {
                    // The drag starts only downward, past the threshold, and more vertical than
                    // horizontal. An upward or sideways move never starts it.
                    if (dy <= dragThreshold || abs(dy) <= abs(event.rawX - downX)
                        || listener?.shouldIntercept() == true) {
                        return false
                    }
                    dragging = true
                    listener?.onDragStart()
                }
                // For example, dy 300 over a 1200 px height gives progress 0.25, scale 0.875 and
                // background alpha 0.75. coerceAtLeast(1) avoids dividing by zero before layout.
                progress = (dy / content.height.coerceAtLeast(1)).coerceIn(0f, 1f)
                content.translationX = event.rawX - downX
                content.translationY = dy.coerceAtLeast(0f)
                content.scaleX = 1 - progress / 2
                content.scaleY = 1 - progress / 2
                setBackgroundAlpha(1 - progress)
                listener?.onDragProgress(progress)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return false
                dragging = false
                // A cancel always springs back, and a progress of exactly 0.25 does not close.
                if (event.actionMasked == MotionEvent.ACTION_UP && progress > CLOSE_PROGRESS) {
                    listener?.onClose(true)
                } else {
                    content.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f)
                        .withEndAction { setBackgroundAlpha(1f) }.start()
                    listener?.onRestore()
                }
                // Resetting progress here means the next gesture starts from zero.
                progress = 0f
                return true
            }
        }
        // Other actions, such as extra pointers, are consumed only while a drag is running.
        return dragging
    }

    private fun setBackgroundAlpha(alpha: Float) {
        val background: Drawable = backgroundView?.background ?: return
        // mutate keeps the alpha change from reaching other views that share this drawable's
        // state. An alpha of 0.5 becomes 127.
        background.mutate().alpha = (alpha * 255).toInt()
    }

    companion object {
        private const val CLOSE_PROGRESS = 0.25f
        /**
         * The main-thread handler is created on the first call to getMainHandler.
         */
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun getMainHandler(): Handler = handler
    }
}
