/*
 * Reports scrolling of a ScrollView to one listener and detects when scrolling has stopped by
 * debouncing on the main thread. Each onScrollChanged passes the new and old offsets to
 * onScrolled, cancels the pending stop runnable and reposts it one second later. As a result,
 * onScrollStopped runs only after a full second with no scroll change. The runnable calls the
 * companion's notifyScrollStopped, which reads the listener at that moment. Both methods first
 * check the companion Thunder through ThunderUtil and skip their body when canDrop accepts their
 * id.
 */
package com.netease.cbg.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.HandlerUtil
import skin.SkinBackgroundHelper

/**
 * 有滚动回调的ScrollView，停止滚动1秒后回调onScrollStopped
 *
 */
class ObservableScrollView : ScrollView {
    private var scrollViewListener: ScrollViewListener? = null
    private val handler = HandlerUtil.getMainHandler()
    /**
     * Created once per view so that removeCallbacks matches the same instance that postDelayed
     * queued.
     */
    private val scrollStopRunnable = Runnable { notifyScrollStopped(this@ObservableScrollView) }
    /**
     * Assigned in the only constructor, which passes the layout attributes to it.
     */
    private var helper: SkinBackgroundHelper

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        helper = SkinBackgroundHelper(this)
        helper.loadFromAttributes(attrs, 0)
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(x, y, oldX, oldY),
                arrayOf<Class<*>?>(Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE),
                this,
                thunder,
                false,
                4664
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(x, y, oldX, oldY),
                arrayOf<Class<*>?>(Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE),
                this,
                thunder,
                false,
                4664
            )
            return
        } else {
            ThunderUtil.canTrace(4664)
            super.onScrollChanged(x, y, oldX, oldY)
            // Removing before reposting keeps at most one stop callback queued. For example,
            // scroll changes at 0 ms, 300 ms and 900 ms leave a single stop call at 1900 ms.
            handler.removeCallbacks(scrollStopRunnable)
            scrollViewListener?.onScrolled(this, x, y, oldX, oldY)
            handler.postDelayed(scrollStopRunnable, 1000L)
        }
    }

    fun setScrollViewListener(listener: ScrollViewListener?) {
        scrollViewListener = listener
    }

    interface ScrollViewListener {
        fun onScrolled(scrollView: ObservableScrollView, x: Int, y: Int, oldX: Int, oldY: Int)
        fun onScrollStopped(scrollView: ObservableScrollView)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        private fun notifyScrollStopped(scrollView: ObservableScrollView) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(scrollView),
                    arrayOf<Class<*>?>(ObservableScrollView::class.java),
                    null,
                    thunder,
                    true,
                    4665
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(scrollView),
                    arrayOf<Class<*>?>(ObservableScrollView::class.java),
                    null,
                    thunder,
                    true,
                    4665
                )
                return
            } else {
                ThunderUtil.canTrace(4665)
                // The listener is read when the delay expires, so a listener set or cleared during
                // that second decides who is told, and a null listener means no call.
                val listener = scrollView.scrollViewListener
                listener?.onScrollStopped(scrollView)
            }
        }
    }
}
