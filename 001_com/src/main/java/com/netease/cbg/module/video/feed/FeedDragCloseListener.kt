/*
 * Reacts to drag-to-close gestures on the video feed and forwards every callback to the supplied
 * SimpleDragCloseListener. When a drag starts, it hides the top and bottom bars, clears
 * backgrounds and makes the window translucent so whatever is below shows through. It also records
 * the player state in videoFeedDragView.lastState and pauses playback when that state is 4.
 * Restore brings the bars and black background back and stops playback depending on the current
 * and recorded states. Close marks the drag view as closing and finishes through a back press.
 */
package com.netease.cbg.module.video.feed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.databinding.FragmentVideoFeedBinding
import com.netease.cbg.helper.ScrollableHelper
import com.netease.cbgbase.utils.TranslucentHelper
import video.MediaBridgePool

class FeedDragCloseListener(
    private val simpleDragCloseListener: VideoFeedDragView.SimpleDragCloseListener,
    private val videoFeedDragView: VideoFeedDragView,
    private val videoFeedBinding: FragmentVideoFeedBinding,
    private val exoMediaViewManager: MediaBridgePool
) : ScrollableHelper.OnDragListener {
    override fun shouldIntercept(): Boolean = simpleDragCloseListener.shouldIntercept()

    override fun onRestore() {
        videoFeedBinding.layoutTop.setVisibility(View.VISIBLE)
        videoFeedBinding.layoutBottom.setVisibility(View.VISIBLE)
        videoFeedBinding.layoutContainer.setBackgroundColor(Color.BLACK)

        simpleDragCloseListener.onRestore()
        // Playback stops either when the current state is 5 or when the pre-drag state was 4.
        // lastState is then cleared so the next drag records its state afresh.
        if (exoMediaViewManager.getState() == 5) {
            exoMediaViewManager.stopPlayback()
        }
        if (videoFeedDragView.lastState == 4) {
            exoMediaViewManager.stopPlayback()
        }
        videoFeedDragView.lastState = null
    }

    override fun onDragProgress(progress: Float) {
        simpleDragCloseListener.onDragProgress(progress)
    }

    override fun onClose(dragged: Boolean) {
        // closing is set before the forwarded callback, so the simple listener already sees it.
        videoFeedDragView.closing = true
        simpleDragCloseListener.onClose(dragged)
        (videoFeedDragView.hostContext as Activity).onBackPressed()
        (videoFeedDragView.hostContext as Activity).overridePendingTransition(
            R.anim.dchlib_anim_empty,
            R.anim.dchlib_anim_alpha_out_long_time
        )
    }

    override fun onDragStart() {
        videoFeedDragView.closing = false

        videoFeedBinding.layoutTop.setVisibility(View.GONE)
        videoFeedBinding.layoutBottom.setVisibility(View.GONE)
        videoFeedBinding.layoutContainer.setBackgroundColor(Color.TRANSPARENT)
        // Clears the background of the decor view's first nested child. Together with the
        // translucent conversion, this exposes the screen beneath while the content is dragged.
        val group = (videoFeedDragView.hostContext as Activity).window.decorView as ViewGroup
        val child0 = group.getChildAt(0)
        if (child0 is ViewGroup) {
            child0.getChildAt(0).setBackgroundResource(R.color.transparent)
        }
        TranslucentHelper.convertToTranslucent(videoFeedDragView.hostContext as Activity, null)

        simpleDragCloseListener.onDragStart()
        // The state is captured before pausing, so onRestore can tell what the state was before
        // the drag.
        videoFeedDragView.lastState = exoMediaViewManager.getState()
        if (exoMediaViewManager.getState() == 4) {
            exoMediaViewManager.pausePlayback()
        }
    }
}
