/*
 * Reacts to drag gestures on the feed's drag-to-close view. When a drag starts it shows the
 * current item's controls, and it shows the horizontal view only for a horizontal video; when the
 * view is restored it hides both again. The null checks mean nothing changes when there is no
 * current view holder or binding.
 */
package com.netease.cbg.module.video.feed

import android.view.View
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class VideoFeedDragListener(private val fragment: VideoFeedFragment) : VideoFeedDragView.SimpleDragCloseListener() {
    override fun onDragStart() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 8526)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8526)
            return
        }
        ThunderUtil.canTrace(8526)
        super.onDragStart()
        fragment.currentViewHolder?.binding?.controlsView?.visibility = View.VISIBLE
        // A missing current video counts as not horizontal, so the view is hidden.
        fragment.currentViewHolder?.binding?.horizontalView?.visibility =
            if (fragment.getCurrentVideo()?.isHorizontal() == true) View.VISIBLE else View.GONE
    }

    override fun onRestore() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 8525)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 8525)
            return
        }
        ThunderUtil.canTrace(8525)
        super.onRestore()
        fragment.currentViewHolder?.binding?.controlsView?.visibility = View.GONE
        fragment.currentViewHolder?.binding?.horizontalView?.visibility = View.GONE
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
