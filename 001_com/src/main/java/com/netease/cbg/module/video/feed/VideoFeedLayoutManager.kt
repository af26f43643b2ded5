package com.netease.cbg.module.video.feed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the video feed out one page at a time (a page snaps into place) and reports paging to the
 * [VideoFeedListener]: onRefresh when the first page is laid out, onItemViewAttached when a page
 * may become visible, onPlayStateChanged(isNext, position) when a page leaves, and, when a scroll
 * settles, onPageSelected and (for a new page) onItemChanged(position, isBottom, isNext). isNext
 * tells whether the feed moved forward; [isNext] is its value before the first scroll.
 */
class VideoFeedLayoutManager(context: Context, orientation: Int, private var isNext: Boolean) :
    LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: VideoFeedListener? = null
    private var currentPosition = -1

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (currentPosition < 0 && childCount == 1) {
                currentPosition = getPosition(view)
                listener?.onRefresh()
            }
            listener?.onItemViewAttached(getPosition(view), view)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            listener?.onPlayStateChanged(isNext, getPosition(view))
        }
    }

    fun setPageListener(listener: VideoFeedListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeOnChildAttachStateChangeListener(attachListener)
        snapHelper.attachToRecyclerView(null)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        listener?.onPageSelected(position)
        if (position != currentPosition) {
            currentPosition = position
            listener?.onItemChanged(position, position == itemCount - 1, isNext)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        isNext = dy >= 0
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        isNext = dx >= 0
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
