/*
 * Sets up a horizontal or vertical video feed RecyclerView and turns its paging callbacks into
 * playback calls on the fragment. setRecyclerView adds three things: a touch interceptor that lets
 * the current item's scroll view handle vertical drags, a scroll listener for exposure tracking,
 * and a VideoFeedLayoutManager that carries a VideoFeedPageListener. The listener calls playVideo,
 * updates mute icons, binds cached video and loads the next page. One resetState Runnable is made
 * per setRecyclerView call. onPlayStateChanged posts it 50 ms ahead, and onRefresh or
 * onItemChanged removes it, so stopPlayback runs only if neither arrives within that delay.
 */
package com.netease.cbg.module.video.feed

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.module.video.modules.CbgMediaView2
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import app.exposure.ExposureTracker

object VideoFeedRecyclerViewHelper {

    private fun getOrientationLabel(orientation: Int): String {
        return if (orientation == RecyclerView.HORIZONTAL) "横向" else "竖向"
    }


    private fun resetFragmentState(fragment: VideoFeedFragment) {
        fragment.mediaViewManager.stopPlayback()
    }

    /**
     * Applies the flag to the media bridge and to the ivMute icon; if the media view or its bridge
     * is null, only the icon changes.
     */
    private fun updateMuteState(viewHolder: VideoFeedItemViewHolder, isMuteEnabled: Boolean) {
        val mediaViewBridge = viewHolder.mediaView?.mediaViewBridge
        val iconRes = if (isMuteEnabled) R.drawable.iv_video_feed_mute_for_detail
        else R.drawable.iv_video_feed_not_mute_for_detail
        mediaViewBridge?.setMuted(isMuteEnabled)
        viewHolder.binding.ivMute.setImageResource(iconRes)
    }

    /**
     * Page callbacks for one feed list; orientation picks the branch in each callback, and
     * autoPlayIndex is read only by the horizontal start in onRefresh.
     */
    class VideoFeedPageListener(
        private val orientation: Int,
        private val resetState: Runnable,
        private val autoPlayIndex: Int,
        private val fragment: VideoFeedFragment,
        private val recyclerView: RecyclerView
    ) : VideoFeedListener {
        override fun onRefresh() {
            LogHelper.h("dttt2 ${getOrientationLabel(orientation)}", "onInitComplete")
            LogHelper.h("VideoFeed", "onInitComplete")
            // Cancels a pending stopPlayback so that a timer left from an earlier page cannot stop
            // the fresh start.
            ThreadUtils.getMainHandler().removeCallbacks(resetState)
            // Horizontal feeds start at autoPlayIndex with isNext false; vertical feeds start
            // item 0 with isNext true.
            if (orientation == RecyclerView.HORIZONTAL) {
                fragment.playVideo(autoPlayIndex, false, orientation)
                return
            }
            fragment.playVideo(0, true, orientation)
        }

        override fun onPlayStateChanged(isNext: Boolean, position: Int) {
            LogHelper.h(
                "dttt2 ${getOrientationLabel(orientation)}",
                "onPageRelease:isNext:$isNext,position:$position,curPlayPos:${fragment.currentIndex}"
            )
            LogHelper.h(
                "VideoFeed",
                "onPageRelease:isNext:$isNext,position:$position,curPlayPos:${fragment.currentIndex}"
            )
            if (fragment.videoList2.isEmpty()) {
                return
            }
            // When the first feed entry is a MultiVideoItem and currentIndex is 0, the position
            // and list come from its nested horizontal list instead of the outer feed.
            val videoItem = fragment.videoList2[0]!!
            val curPlayPos =
                if (fragment.currentIndex == 0 && videoItem is MultiVideoItem) fragment.horizontalPosition else {
                    fragment.currentIndex
                }
            val videoList =
                if (fragment.currentIndex == 0 && videoItem is MultiVideoItem) videoItem.videoList else fragment.videoList2
            // Acts only when the released page is the playing one and is not last in its list; for
            // example, with 4 items, position 3 returns here.
            if (curPlayPos != position || position >= videoList.size - 1) return
            val view = recyclerView.layoutManager?.findViewByPosition(position) ?: return
            // Horizontal lists hold item holders directly, while vertical lists wrap them in
            // VideoFeedViewHolder; the cast throws for any other holder type.
            val viewHolder = if (orientation == RecyclerView.HORIZONTAL) {
                recyclerView.getChildViewHolder(view) as VideoFeedItemViewHolder
            } else {
                val parentVh = recyclerView.getChildViewHolder(view) as VideoFeedAdapter.VideoFeedViewHolder
                parentVh.getItemHolder()
            } ?: return
            val feedItem = videoList[curPlayPos]
            fragment.playController.setPrePlayer(viewHolder.mediaView)
            viewHolder.bindVideoItem(feedItem)
            // Schedules stopPlayback 50 ms later; a following onItemChanged or onRefresh removes
            // it before it fires.
            ThreadUtils.getMainHandler().postDelayed(resetState, 50)
        }

        override fun onPageSelected(position: Int) {
            LogHelper.h(
                "dttt2 ${getOrientationLabel(orientation)}",
                "onPageFullVisible position = $position"
            )
            // 恢复上一个播放项的UI
            fragment.currentViewHolder?.setMaskAlpha(1f)
            // 更新当前播放项的静音状态UI
            when (val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)) {
                is VideoFeedItemViewHolder -> {
                    // isMuted is read from VideoFeedFragment at class level, so every page shows
                    // the same mute setting.
                    updateMuteState(viewHolder, VideoFeedFragment.isMuted)
                }
                is VideoFeedAdapter.VideoFeedViewHolder -> {
                    // item为VideoFeedViewHolder时，取其内部的VideoFeedItemViewHolder
                    val vh = viewHolder.getItemHolder()
                    vh?.let {
                        updateMuteState(it, VideoFeedFragment.isMuted)
                    }
                }
            }
        }

        override fun onItemViewAttached(position: Int, view: View) {
            LogHelper.h(
                "dttt2 ${getOrientationLabel(orientation)}",
                "onPageMayBeVisible position = $position"
            )
            // Uses the same nested-or-outer choice as onPlayStateChanged to check that the playing
            // index is valid.
            val videoItem = fragment.videoList2[0]!!
            val index =
                if (fragment.currentIndex == 0 && videoItem is MultiVideoItem) fragment.horizontalPosition else {
                    fragment.currentIndex
                }
            val videoList =
                if (fragment.currentIndex == 0 && videoItem is MultiVideoItem) videoItem.videoList else fragment.videoList2
            // Stops when the playing index is outside its list; for example, currentIndex 5 with a
            // 5-item list returns here.
            if (index < 0 || index >= videoList.size) {
                return
            }
            // The URL is looked up by position in the outer videoList2; a position past its end or
            // a null video_url ends the callback before any binding.
            val videoUrl = fragment.videoList2.getOrNull(position)?.video_url ?: return
            val mediaView = view.findViewById<CbgMediaView2>(R.id.cbg_media_view) ?: return
            val imageView = view.findViewById<ImageView>(R.id.iv_poster)
            // The URL comes from the attached page's item.
            fragment.mediaViewManager.bindCachedVideo(videoUrl, mediaView, imageView)

            // 更新当前播放项的UI
            fragment.currentViewHolder?.setMaskAlpha(0.7f)
            val viewHolder = recyclerView.getChildViewHolder(view)
            // The mask and mute updates apply only when the attached view's holder is a
            // VideoFeedItemViewHolder; vertical wrapper holders skip them.
            if (viewHolder is VideoFeedItemViewHolder) {
                viewHolder.setMaskAlpha(1f)
                // 更新当前播放项的静音状态UI
                val mediaViewBridge = viewHolder.mediaView?.mediaViewBridge
                // Gives the same result as updateMuteState, with each branch written inline.
                if (VideoFeedFragment.isMuted) {
                    mediaViewBridge?.setMuted(true)
                    viewHolder.binding.ivMute.setImageResource(R.drawable.iv_video_feed_mute_for_detail)
                    return
                }
                mediaViewBridge?.setMuted(false)
                viewHolder.binding.ivMute.setImageResource(R.drawable.iv_video_feed_not_mute_for_detail)
            }
        }

        override fun onItemChanged(position: Int, isBottom: Boolean, isNext: Boolean) {
            LogHelper.h(
                "dttt2 ${getOrientationLabel(orientation)}",
                "onPageSelected:position:" + position + ",isBottom:" + isBottom
            )
            // Clears a pending stop before the newly selected page starts.
            ThreadUtils.getMainHandler().removeCallbacks(resetState)
            fragment.playVideo(position, isNext, orientation)
            // Only vertical feeds load more pages; horizontal lists return here.
            if (orientation != RecyclerView.VERTICAL) {
                return
            }
            recyclerView.adapter!!.apply {
                // 剩余5条数据时加载下一页
                if (position >= itemCount - 5) {
                    // With itemCount 20, every selection of position 15 or higher calls loadData
                    // with pageIndex + 1.
                    fragment.loadData(fragment.pageIndex + 1)
                }
            }
        }
    }

    /**
     *  为视频流列表设置触摸拦截、滚动曝光监听和分页布局管理器。
     */
    fun setRecyclerView(
        recyclerView: RecyclerView,
        fragment: VideoFeedFragment,
        isNext: Boolean,
        orientation: Int,
        autoPlayIndex: Int = 0
    ) {
        // The interceptor always returns false, so it never takes the gesture itself; it only sets
        // requestDisallowInterceptTouchEvent on the scroll view, which keeps the RecyclerView from
        // paging while the content scrolls.
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Holds the previous event's y, which ACTION_MOVE compares against to tell the drag
            // direction.
            private var lastTouchY = 0f

            // 触摸点落在当前项的可滚动区域内时，让该区域自行处理竖向滑动
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val holder = fragment.currentViewHolder
                if (holder != null) {
                    val rect = Rect()
                    holder.binding.scrollView.getGlobalVisibleRect(rect)
                    // Touches outside the scroll view's on-screen bounds leave the RecyclerView
                    // free to page.
                    if (!rect.contains(e.rawX.toInt(), e.rawY.toInt())) {
                        return false
                    }
                    val canScrollDown = holder.binding.scrollView.canScrollVertically(1)
                    val canScrollUp = holder.binding.scrollView.canScrollVertically(-1)
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (canScrollUp || canScrollDown) {
                                holder.binding.scrollView.requestDisallowInterceptTouchEvent(true)
                            }
                            lastTouchY = e.y
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // A falling y means the finger moves up, so the RecyclerView is
                            // blocked only while the content can still scroll down; for example,
                            // lastTouchY 300 and e.y 280 uses canScrollDown. A zero difference
                            // takes this branch.
                            if (lastTouchY - e.y >= 0) {
                                holder.binding.scrollView.requestDisallowInterceptTouchEvent(canScrollDown)
                            } else {
                                holder.binding.scrollView.requestDisallowInterceptTouchEvent(canScrollUp)
                            }
                            lastTouchY = e.y
                        }
                        MotionEvent.ACTION_CANCEL,
                        MotionEvent.ACTION_UP -> {
                            // Releases the block when the gesture ends, so the next gesture starts
                            // unblocked.
                            holder.binding.scrollView.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                return false
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Exposure tracking re-runs on every scroll step, in both directions.
                ExposureTracker.getInstance()
                    .startExposuresFor(recyclerView.context, recyclerView)
            }
        })
        // Every callback of the listener shares this one instance, which removeCallbacks needs to
        // cancel the post.
        val resetState = Runnable {
            resetFragmentState(fragment)
        }

        val context: Context = fragment.requireContext()
        // isNext is passed only to the layout manager; the listener gets its own isNext values per
        // callback.
        val layoutManager = VideoFeedLayoutManager(context, orientation, isNext)
        layoutManager.setPageListener(
            VideoFeedPageListener(orientation, resetState, autoPlayIndex, fragment, recyclerView)
        )
        recyclerView.layoutManager = layoutManager
    }
}
