/*
 * Adapter that shows the entries of one MultiVideoItem, one row per element of its videoList.
 * onCreateViewHolder inflates ItemVideoFeedBinding, and onBindViewHolder hands the holder, the
 * shared item and the row position to a single VideoFeedBinder. getItemCount reads the list size,
 * so the data is read from itemData on every call. The static thunder can take over each
 * overridden method through ThunderUtil.
 */
package com.netease.cbg.module.video.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.databinding.ItemVideoFeedBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.videofeed.VideoFeedBinder

class VideoFeedHorizontalAdapter(private val itemData: MultiVideoItem) :
    RecyclerView.Adapter<VideoFeedItemViewHolder>() {

    /**
     * One binder instance serves every row of this adapter and is also returned by getBinder.
     */
    private val binder = VideoFeedBinder()

    override fun onBindViewHolder(holder: VideoFeedItemViewHolder, position: Int) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(holder, position),
                arrayOf(VideoFeedItemViewHolder::class.java, Int::class.javaPrimitiveType),
                this,
                thunder,
                false,
                8483
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(holder, position),
                arrayOf(VideoFeedItemViewHolder::class.java, Int::class.javaPrimitiveType),
                this,
                thunder,
                false,
                8483
            )
            return
        }
        ThunderUtil.canTrace(8483)
        binder.bind(holder, itemData, position)
    }

    /**
     * All rows use one view type, so any holder can be rebound at any position.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFeedItemViewHolder {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(parent, viewType),
                arrayOf(ViewGroup::class.java, Int::class.javaPrimitiveType),
                this,
                thunder,
                false,
                8481
            )
        ) {
            return ThunderUtil.drop(
                arrayOf(parent, viewType),
                arrayOf(ViewGroup::class.java, Int::class.javaPrimitiveType),
                this,
                thunder,
                false,
                8481
            ) as VideoFeedItemViewHolder
        }
        ThunderUtil.canTrace(8481)
        val binding =
            ItemVideoFeedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoFeedItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(),
                null,
                this,
                thunder,
                false,
                8482
            )
        ) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 8482) as Int
        }
        ThunderUtil.canTrace(8482)
        // The count is read from itemData each time; if videoList changes, the adapter still has
        // to be notified separately.
        return itemData.videoList.size
    }

    fun getBinder(): VideoFeedBinder = binder

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
