/*
 * Binds one video-feed row: it picks the video to show, fills cover, title, mask, seek bar and tab
 * strip on the holder, and wires listeners for seeking, tab switching, muting and full-screen
 * entry and exit. The binder's fields (equip, adapterListener, tabMode, pageTag) must be set
 * before bind runs, because bind and the nested listeners read them when they fire, not when they
 * are created. Seek, full-screen and tab events go back out through adapterListener or BikeHelper;
 * mute state is kept in a flag on VideoFeedFragment that all rows share. Most methods open with
 * the same guard: if the static thunder field is set and ThunderUtil.canDrop returns true,
 * ThunderUtil.dropVoid or drop runs and the method's own body is skipped; otherwise canTrace runs
 * with the same integer and the body follows.
 */
package app.videofeed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.video.feed.CbgFullScreenViewHolder
import com.netease.cbg.module.video.feed.MultiVideoItem
import com.netease.cbg.module.video.feed.VideoFeedAdapter
import com.netease.cbg.module.video.feed.VideoFeedFragment
import com.netease.cbg.module.video.feed.VideoFeedItemViewHolder
import com.netease.cbg.module.video.feed.VideoItem
import com.netease.cbg.module.video.feed.VideoLikeViewHolder
import com.netease.cbg.util.DurationFormatter
import com.netease.cbgbase.net.ImageLoader
import app.exposure.ExposureTracker
import app.util2.ColorParser

class VideoFeedBinder {


    /**
     * Static hook read by the guards in bind, openFullScreenPlay and toggleMute; while it is null
     * those guards are skipped and the normal body always runs.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Passed to holder.bind for every item this binder binds.
     */
    var equip: Equip? = null
    /**
     * Receives onFullScreenChanged when full screen opens and closes, and onSeekFinished when a
     * drag ends; with no listener set these events are dropped without error.
     */
    var adapterListener: VideoFeedAdapter.VideoControlListener? = null
    /**
     * Chooses between the tab layout (tab strip, mute and tab full-screen buttons) and the plain
     * layout, where only horizontal items show the full-screen button.
     */
    var tabMode: Boolean = false
    /**
     * Copied into holder.videoLoc on each bind.
     */
    var pageTag: String? = null

    /**
     * Created per bind with the index of the sub-video that bind showed; it keeps no link to the
     * binder, only to the holder.
     */
    private class TabSelectListener(
        val holder: VideoFeedItemViewHolder,
        val index: Int
    ) : TabLayout.OnTabSelectedListener {
        public companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * Only selection is handled; unselect and reselect do nothing.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            var thunder0 = thunder
            if (thunder0 != null) {
                var classArr =  arrayOf<Class<*>>(TabLayout.Tab::class.java )
                var thunder1 = thunder
                if (ThunderUtil.canDrop(arrayOf<Any?>(tab), classArr, this, thunder0, false, 8585)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(tab), classArr, this, thunder1, false, 8585);
                    return
                }
            }
            ThunderUtil.canTrace(8585);
            // Restores the bound tab and reports the requested position
            val tabAt = holder.binding.tabLayout.getTabAt(index)
            tabAt?.select()
            val position = tab.position
            BikeHelper.sendEvent("KEY_SWITCH_TAB", position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }

    /**
     * Holds the holder, binder and bound item so the end of a drag can restore the controls that
     * match tabMode and the item's orientation.
     */
    private class ProgressSeekListener(
        val holder: VideoFeedItemViewHolder,
        val binder: VideoFeedBinder,
        val item: VideoItem
    ) : SeekBar.OnSeekBarChangeListener {
        public companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * Programmatic progress updates (fromUser false) leave the labels alone, so only a user
         * drag changes them; for example, dragging to progress 30 with max 100 calls
         * updateDurationLabels(30, 100).
         */
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val thunder0 = thunder
            if (thunder0 != null) {
                val classArr =  arrayOf<Class<*>>(SeekBar::class.java, Int::class.javaPrimitiveType!! , Boolean::class.javaPrimitiveType!! )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(seekBar, Integer.valueOf(progress), java.lang.Boolean.valueOf(fromUser)),
                        classArr,
                        this,
                        thunder0,
                        false,
                        8586
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(seekBar, Integer.valueOf(progress), java.lang.Boolean.valueOf(fromUser)),
                        classArr,
                        this,
                        thunder,
                        false,
                        8586
                    );
                    return
                }
            }
            ThunderUtil.canTrace(8586);
            if (seekBar != null && fromUser) {
                holder.updateDurationLabels(seekBar.getProgress().toLong(), seekBar.getMax().toLong())
            }
        }

        /**
         * Start of a drag: marks the holder as seeking, swaps in the pressed drawables, hides the
         * overlay controls and shows the time strip.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            val thunder0 = thunder
            if (thunder0 != null) {
                val classArr =  arrayOf<Class<*>>(SeekBar::class.java )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(seekBar ),
                        classArr,
                        this,
                        thunder0,
                        false,
                        8587
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(seekBar),
                        classArr,
                        this,
                        thunder,
                        false,
                        8587
                    );
                    return
                }
            }
            ThunderUtil.canTrace(8587);
            holder.setSeeking(true)
            seekBar.setProgressDrawable(
                ContextCompat.getDrawable(
                    seekBar.getContext(),
                    R.drawable.seekbar_player_list_pressed
                )
            )
            seekBar.setThumb(
                ContextCompat.getDrawable(
                    seekBar.getContext(),
                    R.drawable.seekbar_player_list_thumb_pressed
                )
            )
            holder.binding.fullScreenButton.setVisibility(View.GONE)
            holder.binding.infoLayout.setVisibility(View.GONE)
            holder.binding.bottomLayout.root.setVisibility(View.GONE)
            holder.binding.ivMute.setVisibility(View.GONE)
            holder.binding.tabFullScreenButton.setVisibility(View.GONE)
            val helper = holder.mediaView
            holder.binding.layoutSeekTime.llTime.setVisibility(View.VISIBLE)
            // Both labels come from the player bridge at drag start; if mediaView or its bridge is
            // null they show the formatted value of 0.
            holder.binding.layoutSeekTime.tvCurrentTime.setText(
                DurationFormatter.formatDuration(helper?.mediaViewBridge?.getCurrentPosition() ?: 0L)
            )
            holder.binding.layoutSeekTime.tvTotalTime.setText(
                DurationFormatter.formatDuration(helper?.mediaViewBridge?.getDuration() ?: 0L)
            )
        }

        /**
         * Reverses onStartTrackingTouch; the controls are restored before the listener is told,
         * and the seek itself is left to adapterListener.onSeekFinished with the final progress.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val thunder0 = thunder
            if (thunder0 != null) {
                val classArr =  arrayOf<Class<*>>(SeekBar::class.java )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(seekBar ),
                        classArr,
                        this,
                        thunder0,
                        false,
                        8588
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(seekBar),
                        classArr,
                        this,
                        thunder,
                        false,
                        8588
                    );
                    return
                }
            }
            ThunderUtil.canTrace(8588);
            holder.setSeeking(false)
            seekBar.setProgressDrawable(
                ContextCompat.getDrawable(
                    seekBar.getContext(),
                    R.drawable.seekbar_player_list_normal
                )
            )
            seekBar.setThumb(
                ContextCompat.getDrawable(
                    seekBar.getContext(),
                    R.drawable.seekbar_player_list_thumb_normal
                )
            )
            holder.binding.layoutSeekTime.llTime.setVisibility(View.GONE)
            holder.binding.infoLayout.setVisibility(View.VISIBLE)
            holder.binding.bottomLayout.root.setVisibility(View.VISIBLE)
            // In tab mode the mute and tab full-screen buttons come back; otherwise
            // fullScreenButton returns only for horizontal items, matching the visibility bind
            // gave it.
            if (binder.tabMode) {
                holder.binding.ivMute.setVisibility(View.VISIBLE)
                holder.binding.tabFullScreenButton.setVisibility(View.VISIBLE)
            } else if (item.isHorizontal) {
                holder.binding.fullScreenButton.setVisibility(View.VISIBLE)
            }
            binder.adapterListener?.onSeekFinished(seekBar, seekBar.progress)
        }

    }

    /**
     * i picks the sub-video of a MultiVideoItem and is ignored for a plain VideoItem; it must be a
     * valid index into videoList, or the lookup throws, including i = 0 on an empty list.
     */
    fun bind(holder: VideoFeedItemViewHolder, itemData: VideoItem, i: Int = 0) {
        val thunder0 = thunder
        if (thunder0 != null) {
            val classArr =  arrayOf<Class<*>>(VideoFeedItemViewHolder::class.java, VideoItem::class.java, Integer::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder, itemData, Integer.valueOf(i)), classArr, this, thunder0, false, 8591)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, itemData, Integer.valueOf(i)), classArr, this, thunder, false, 8591);
                return
            }
        }
        ThunderUtil.canTrace(8591);
        val context = holder.itemView.context
        val item = if (itemData is MultiVideoItem) {
            itemData.videoList[i]
        } else {
            itemData
        }
        // A plain item counts as one video; a MultiVideoItem reports its list size even though
        // only item i is bound here.
        holder.setVideoCount(if (itemData is MultiVideoItem) itemData.videoList.size else 1)
        holder.videoLoc = pageTag
        val cover = item.cover
        // A null or empty cover hides the image view rather than loading nothing, so a recycled
        // row does not keep the previous cover.
        if (cover == null || cover.isEmpty()) {
            holder.binding.ivCover.visibility = View.GONE
        } else {
            holder.binding.ivCover.visibility = View.VISIBLE
            ImageLoader.getInstance().displayWebp(holder.binding.ivCover, item.cover)
        }
        holder.setPosition(1)
        val title: String
        // When video_type equals 10 and the default product factory's isMy is true, the title is
        // blanked and a top-to-bottom gradient mask from transparent to opaque black is shown;
        // otherwise the mask is hidden and video_title is used.
        if (item.video_type == 10
            && ProductContext.getDefaultFactory().isMy
        ) {
            val colors = intArrayOf(
                ColorParser.parseColor("rgba(0, 0, 0, 0)"),
                ColorParser.parseColor("rgba(0, 0, 0, 1)"),
                ColorParser.parseColor("rgba(0, 0, 0, 1)")
            )
            holder.binding.viewMask.visibility = View.VISIBLE
            holder.binding.viewMask.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
            )
            title = ""
        } else {
            holder.binding.viewMask.visibility = View.GONE
            title = item.video_title
        }
        holder.setTitleAndDesc(title, item.video_desc)
        ExposureTracker.getInstance().setExposureTarget(holder.binding.root, null)
        holder.bind(item, equip)
        holder.likeViewHolder.bind(item)
        holder.binding.cbgMediaView.setVideoSize(item.width, item.height)
        holder.binding.fullScreenButton.visibility = if (item.isHorizontal && !tabMode) View.VISIBLE else View.GONE
        holder.binding.extraView.visibility = View.GONE
        holder.binding.seekBar.visibility = View.VISIBLE
        // Progress is reset on every bind so a recycled holder does not show the previous item's
        // position.
        holder.binding.seekBar.progress = 0
        // requestDisallowInterceptTouchEvent(true) keeps the parent from taking over the drag, and
        // returning false lets the SeekBar still handle the event itself.
        holder.binding.seekBar.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            val touchThunder = thunder
            if (touchThunder != null) {
                val touchClassArr = arrayOf<Class<*>>(View::class.java, MotionEvent::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(view, motionEvent), touchClassArr, null, touchThunder, true, 8592)) {
                    return@setOnTouchListener ThunderUtil.drop(arrayOf<Any?>(view, motionEvent), touchClassArr, null, thunder, true, 8592) as Boolean
                }
            }
            ThunderUtil.canTrace(8592);
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        // A new listener per bind captures the current item, so drag-end visibility follows this
        // item's isHorizontal.
        holder.binding.seekBar.setOnSeekBarChangeListener(
            ProgressSeekListener(
                holder,
                this,
                item
            )
        )
        holder.binding.seekBar.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            val touchThunder = thunder
            if (touchThunder != null) {
                val touchClassArr = arrayOf<Class<*>>(View::class.java, MotionEvent::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(view, motionEvent), touchClassArr, null, touchThunder, true, 8593)) {
                    return@setOnTouchListener ThunderUtil.drop(arrayOf<Any?>(view, motionEvent), touchClassArr, null, thunder, true, 8593) as Boolean
                }
            }
            ThunderUtil.canTrace(8593);
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        // Captures the resolved sub-video, not the whole MultiVideoItem.
        holder.binding.fullScreenButton.setOnClickListener { openFullScreenPlay(holder, context, item, it) }
        if (tabMode) {
            holder.binding.tabContainer.visibility = View.VISIBLE
            holder.binding.tabLayout.visibility = View.VISIBLE
            // Old listeners are removed before the tabs are rebuilt, so a recycled holder does not
            // stack listeners and tab removal does not reach a stale one.
            holder.binding.tabLayout.clearOnTabSelectedListeners()
            holder.binding.tabLayout.removeAllTabs()
            // Only a MultiVideoItem gets tabs, one per sub-video with the short description or a
            // fixed default label; for a plain item getTabAt(i) returns null and nothing is
            // selected.
            if (itemData is MultiVideoItem) {
                for (videoItem in itemData.videoList) {
                    holder.binding.tabLayout.addTab(
                        holder.binding.tabLayout.newTab()
                            .setText(videoItem.video_type_short_desc ?: "视频")
                    )
                }
            }
            // Tab i is selected before the listener is added, so this initial selection does not
            // reach TabSelectListener or send a switch event.
            holder.binding.tabLayout.getTabAt(i)?.select()
            holder.binding.tabLayout.addOnTabSelectedListener(TabSelectListener(holder, i))
            holder.binding.ivMute.visibility = View.VISIBLE
            holder.binding.tabFullScreenButton.visibility = View.VISIBLE
            holder.binding.fullScreenButton.visibility = View.GONE
            holder.binding.ivMute.setOnClickListener { toggleMute(holder, it) }
            holder.binding.tabFullScreenButton.setOnClickListener { openFullScreenResume(holder, context, item, it) }
        } else {
            holder.binding.tabLayout.visibility = View.GONE
            holder.binding.tabContainer.visibility = View.GONE
            holder.binding.ivMute.visibility = View.GONE
            holder.binding.tabFullScreenButton.visibility = View.GONE
            holder.binding.fullScreenButton.visibility = if (item.isHorizontal) View.VISIBLE else View.GONE
        }
    }

    /**
     * Tells adapterListener before opening full screen, and hands over an exit listener that
     * reports the return; the last argument is false here and true in openFullScreenResume.
     */
    private fun openFullScreenPlay(
        holder: VideoFeedItemViewHolder,
        context: Context,
        item: VideoItem,
        view: View
    ) {
        val thunder1 = thunder
        if (thunder1 != null) {
            val clsArr =  arrayOf<Class<*>>(VideoFeedBinder::class.java, VideoFeedItemViewHolder::class.java, Context::class.java, VideoItem::class.java, View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(this, holder, context, item, view), clsArr, null, thunder1, true, 8594)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, holder, context, item, view), clsArr, null, thunder, true, 8594);
                return
            }
        }
        ThunderUtil.canTrace(8594);
        adapterListener?.onFullScreenChanged(true)
        holder.showFullScreen(context, item, FullScreenExitListener(this, holder, item), false)
    }

    /**
     * Runs when the full-screen view from openFullScreenPlay exits.
     */
    private class FullScreenExitListener(val binder: VideoFeedBinder, val holder: VideoFeedItemViewHolder, val item: VideoItem) :
        CbgFullScreenViewHolder.ExitListener {
        public companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun onExit() {
            val thunder0 = thunder
            if (thunder0 != null) {
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(),
                        null,
                        this,
                        thunder0,
                        false,
                        8590
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(),
                        null,
                        this,
                        thunder,
                        false,
                        8590
                    );
                    return
                }
            }
            ThunderUtil.canTrace(8590);
            // Reports the exit, then redraws the like view from the item's is_like and like fields
            // as they stand at exit time.
            binder.adapterListener?.onFullScreenChanged(false)
            holder.likeViewHolder.updateLikeView(
                item.is_like,
                item.like
            )
        }

    }


    /**
     * The mute flag lives on VideoFeedFragment and is shared by all rows; icon, player and flag
     * change together, and if mediaView or its bridge is null only the icon and flag change.
     */
    private fun toggleMute(holder: VideoFeedItemViewHolder, view: View) {
        val thunder0 = thunder
        if (thunder0 != null) {
            val classArr =  arrayOf<Class<*>>(VideoFeedItemViewHolder::class.java, View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder, view), classArr, null, thunder0, true, 8595)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, view), classArr, null, thunder, true, 8595);
                return
            }
        }
        ThunderUtil.canTrace(8595);
        if (!VideoFeedFragment.isMutedCompanion()) {
            holder.binding.ivMute.setImageResource(R.drawable.iv_video_feed_mute_for_detail)
            holder.mediaView?.mediaViewBridge?.setMuted(true)
            VideoFeedFragment.setMutedCompanion(true)
        } else {
            holder.binding.ivMute.setImageResource(R.drawable.iv_video_feed_not_mute_for_detail)
            holder.mediaView?.mediaViewBridge?.setMuted(false)
            VideoFeedFragment.setMutedCompanion(false)
        }
    }

    /**
     * Same as openFullScreenPlay but passes true to showFullScreen and uses the exit listener that
     * also refreshes the mute icon.
     */
    private fun openFullScreenResume(
        holder: VideoFeedItemViewHolder,
        context: Context,
        item: VideoItem,
        view: View
    ) {
        val thunder1 = thunder
        if (thunder1 != null) {
            val clsArr =  arrayOf<Class<*>>(VideoFeedBinder::class.java, VideoFeedItemViewHolder::class.java, Context::class.java, VideoItem::class.java, View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(this, holder, context, item, view), clsArr, null, thunder1, true, 8596)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, holder, context, item, view), clsArr, null, thunder, true, 8596);
                return
            }
        }
        ThunderUtil.canTrace(8596);
        adapterListener?.onFullScreenChanged(true)
        holder.showFullScreen(
            context,
            item,
            FullScreenMuteExitListener(this, holder, item),
            true
        )
    }

    /**
     * Exit listener used by openFullScreenResume.
     */
    private class FullScreenMuteExitListener(val binder: VideoFeedBinder, val holder: VideoFeedItemViewHolder, val item: VideoItem) :
        CbgFullScreenViewHolder.ExitListener {
        public companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun onExit() {
            val thunder0 = thunder
            if (thunder0 != null) {
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(),
                        null,
                        this,
                        thunder0,
                        false,
                        8589
                    )) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(),
                        null,
                        this,
                        thunder,
                        false,
                        8589
                    );
                    return
                }
            }
            ThunderUtil.canTrace(8589);
            binder.adapterListener?.onFullScreenChanged(false)
            holder.likeViewHolder.updateLikeView(
                item.is_like,
                item.like
            )
            // The icon is set from the shared flag as it reads at exit, not from the state when
            // full screen opened, so the row matches the current mute setting.
            if (VideoFeedFragment.isMutedCompanion()) {
                holder.binding.ivMute.setImageResource(R.drawable.iv_video_feed_mute_for_detail)
            } else {
                holder.binding.ivMute.setImageResource(R.drawable.iv_video_feed_not_mute_for_detail)
            }
        }

    }

}
