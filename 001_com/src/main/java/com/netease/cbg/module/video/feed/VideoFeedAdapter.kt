/*
 * Adapter of the vertical video feed, which picks a row type per item. Type 1 (a MultiVideoItem)
 * inflates a horizontal RecyclerView with a PagerSnapHelper and gets a new
 * VideoFeedHorizontalAdapter on each bind. Type 0 inflates one item layout, wraps it in a
 * VideoFeedItemViewHolder and binds it through the shared VideoFeedBinder. The equip and control
 * listener are copied into each horizontal adapter's binder at bind time, and videoLoc is set on
 * each single holder before binding. So these setters reach only rows bound after they are called.
 * VideoFeedViewHolder lets callers reach the item holder on screen whatever the row type is.
 */
package com.netease.cbg.module.video.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.videofeed.VideoFeedBinder
import com.netease.cbg.databinding.ItemVideoFeedBinding
import com.netease.cbg.databinding.ItemVideoHorizontalRvBinding
import com.netease.cbg.models.Equip
import video.MediaBridgePool

/**
 * The vertical video feed: one page a row. A single video is one item view; a MultiVideoItem (a
 * session of videos) is a horizontal pager of item views.
 */
class VideoFeedAdapter(
    private val videoList: List<VideoItem>,
    private val fragment: VideoFeedFragment
) : RecyclerView.Adapter<VideoFeedAdapter.VideoFeedViewHolder>() {

    /** What the rows report back to the page. */
    interface VideoControlListener {
        fun onMuteChanged(mute: Boolean)

        fun onSeek(seekBar: SeekBar, progress: Int)

        /** A drag on the seek bar ended at progress. */
        fun onSeekFinished(seekBar: SeekBar, progress: Int) = onSeek(seekBar, progress)

        /**
         * The default does nothing, so listeners may ignore full-screen changes.
         */
        fun onFullScreenChanged(fullScreen: Boolean) {}
    }

    /** One page: its binding, and the item holders that show its videos. */
    class VideoFeedViewHolder(private val binding: ViewBinding, private val single: VideoFeedItemViewHolder?) :
        RecyclerView.ViewHolder(binding.root) {

        fun viewBinding(): ViewBinding = binding

        /** The item holder of the position-th video of the page (0 for a single video). */
        fun itemHolder(position: Int): VideoFeedItemViewHolder? {
            // A single-video row returns its one holder for any position asked.
            if (single != null) return single
            // The cast holds because only type-1 rows are built with a null single holder.
            val pager = (binding as ItemVideoHorizontalRvBinding).recyclerView
            // Null while that page isn't laid out in the pager, e.g. off screen or before the
            // first layout.
            return pager.findViewHolderForAdapterPosition(position) as? VideoFeedItemViewHolder
        }

        /** The item holder now on screen. */
        fun getItemHolder(): VideoFeedItemViewHolder? {
            if (single != null) return single
            val pager = (binding as ItemVideoHorizontalRvBinding).recyclerView
            // Once the snap settles, the pager shows one page. NO_POSITION (-1) on an empty pager
            // and a missing layout manager both end up at position 0, which can still yield null.
            val position = (pager.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
            return itemHolder(maxOf(position, 0))
        }
    }

    /**
     * Shared by all single-video rows; each horizontal row gets its own binder in
     * onBindViewHolder.
     */
    private val binder = VideoFeedBinder()
    private var controlListener: VideoControlListener? = null
    private var mediaViewManager: MediaBridgePool? = null
    private var fromEquipDetail = false
    private var mute = false
    private var videoLoc: String? = null

    fun setControlListener(listener: VideoControlListener) {
        controlListener = listener
        // Horizontal adapters keep the listener copied when they were bound, so a later change
        // reaches only rows bound afterwards.
        binder.adapterListener = listener
    }

    fun setMediaViewManager(manager: MediaBridgePool) {
        mediaViewManager = manager
    }

    fun setFromEquipDetail(fromEquipDetail: Boolean) {
        this.fromEquipDetail = fromEquipDetail
    }

    fun setMute(mute: Boolean) {
        this.mute = mute
    }

    fun setEquip(equip: Equip?) {
        binder.equip = equip
    }

    fun setVideoLoc(loc: String?) {
        videoLoc = loc
    }

    override fun getItemCount(): Int = videoList.size

    override fun getItemViewType(position: Int): Int = if (videoList[position] is MultiVideoItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFeedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 1) {
            val binding = ItemVideoHorizontalRvBinding.inflate(inflater, parent, false)
            binding.recyclerView.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            // Makes a sideways swipe settle on exactly one video.
            PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
            return VideoFeedViewHolder(binding, null)
        }
        val binding = ItemVideoFeedBinding.inflate(inflater, parent, false)
        return VideoFeedViewHolder(binding, VideoFeedItemViewHolder(binding))
    }

    override fun onBindViewHolder(holder: VideoFeedViewHolder, position: Int) {
        val item = videoList[position]
        if (item is MultiVideoItem) {
            // A new adapter on every bind, so a recycled row shows the new item's videos from its
            // own first page.
            val horizontal = VideoFeedHorizontalAdapter(item)
            horizontal.getBinder().equip = binder.equip
            horizontal.getBinder().adapterListener = controlListener
            (holder.viewBinding() as ItemVideoHorizontalRvBinding).recyclerView.adapter = horizontal
            return
        }
        val itemHolder = holder.itemHolder(0) ?: return
        // Set before bind so the binder sees this row's location.
        itemHolder.videoLoc = videoLoc
        binder.bind(itemHolder, item)
    }
}
