/*
 * Adds drag-to-close handling to the video feed on top of ScrollableHelper. Touches are ignored
 * until setupDragClose succeeds. That call needs an Activity host, paints the content view black
 * and makes the fragment's parent transparent. It attaches the views and installs a
 * FeedDragCloseListener that shares lastState and closing with this class.
 */
package com.netease.cbg.module.video.feed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.databinding.FragmentVideoFeedBinding
import com.netease.cbg.helper.ScrollableHelper
import video.MediaBridgePool

/**
 * 视频流拖拽关闭的交互处理
 */
class VideoFeedDragView(val hostContext: Context) : ScrollableHelper(hostContext) {
    fun setupDragClose(
        videoFeedBinding: FragmentVideoFeedBinding,
        exoMediaViewManager: MediaBridgePool,
        simpleDragCloseListener: SimpleDragCloseListener
    ) {
        // With a non-Activity host it returns early, leaving dragEnabled false so every touch is
        // declined.
        val activity = hostContext as? Activity ?: return
        setDragThreshold(20)
        val decorView = activity.findViewById<View>(android.R.id.content)
        decorView.setBackgroundColor(Color.BLACK)

        val rootView = activity.findViewById<View>(R.id.layout_fragment).parent as? View
        rootView?.setBackgroundResource(R.color.transparent)
        attachViews(decorView, videoFeedBinding.root)
        setOnDragListener(FeedDragCloseListener(simpleDragCloseListener, this, videoFeedBinding, exoMediaViewManager))
        dragEnabled = true
    }

    /**
     * lastState and closing are only written inside this module, by FeedDragCloseListener, and
     * other code reads them.
     */
    var lastState: Int? = null
        internal set
    private var dragEnabled = false
    var closing = false
        internal set

    /**
     * No-op defaults, so subclasses override only the callbacks they need. By default it never
     * intercepts.
     */
    abstract class SimpleDragCloseListener : ScrollableHelper.OnDragListener {
        override fun shouldIntercept(): Boolean {
            return false
        }

        override fun onRestore() {
        }

        override fun onDragProgress(progress: Float) {
        }

        override fun onClose(dragged: Boolean) {
        }

        override fun onDragStart() {
        }
    }

    override fun handleTouchEvent(event: MotionEvent?): Boolean {
        // Returns false before setup so the event passes on untouched.
        if (!dragEnabled) {
            return false
        }
        return super.handleTouchEvent(event)
    }
}
