/*
 * Runs a vertical short-video feed in a RecyclerView. The first row may be a MultiVideoItem that
 * holds a horizontal list of videos, addressed by horizontalPosition. Arguments read in onCreate
 * seed currentItem, which restoreCurrentItem puts in as the first row. loadData then asks
 * VideoFeedApi, or the similar-equip endpoint, for pages, and the handlers it creates get this
 * fragment together with the internal accessors for the list, the adapter and the page index. One
 * MediaBridgePool plays whichever row playVideo binds, and its state listener drives the holder
 * UI, the tracing spans and the choice between replaying and moving on. DispatchInfo turns
 * visibility changes into resumePlayback or pausePlayback, and the first resume starts both
 * playback and the first page load.
 */
package com.netease.cbg.module.video.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.FavorContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.databinding.FragmentVideoFeedBinding
import com.netease.cbg.databinding.ItemVideoHorizontalRvBinding
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.CbgViewPool
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.http.cbgapi.VideoFeedApi
import com.netease.cbg.models.Equip
import com.netease.cbg.module.video.FloatActivityComponentHelper
import com.netease.cbg.module.video.VideoFeedHelper
import com.netease.cbg.module.video.VideoListenerAdapter
import com.netease.cbg.module.video.modules.CbgMediaView2
import com.netease.cbg.opentracing.TracingHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.TipsPopupHelper
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbg.helper.ScrollableHelper
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import io.jaegertracing.internal.JaegerSpan
import app.media.exo.CacheManager
import app.player.PlayerStateAdapter
import listener.ActivityStateListener
import params.ParamMapBuilder
import video.MediaBridgePool
import java.util.ArrayList
import java.util.HashMap

/**
 * 短视频流
 * */
class VideoFeedFragment : BaseHomeFragment(), ActivityStateListener, ContainerActivity.ContainerCallback,
    FavorContainerActivity.TouchEventHandler {

    companion object {

        private const val unitName = "VideoFeed"

        /**
         * Gives other classes in the module the private binding; it is only valid once
         * onCreateView has run.
         */
        internal fun getBinding(fragment: VideoFeedFragment) = fragment.binding

        /**
         * Kept in the companion, so every instance shares it; initView overwrites it with each
         * fragment's own KEY_IS_VIDEO_MUTE argument, so the fragment whose view was set up last
         * decides the value.
         */
        var isMuted: Boolean = false

        fun isMutedCompanion(): Boolean = isMuted

        fun setMutedCompanion(muted: Boolean) {
            isMuted = muted
        }

        /** Opens the feed at videoLoc starting with the video of videoJsonInfo (null: the feed's first). */
        fun startWithDetail(context: Context, videoLoc: String?, videoJsonInfo: String?) {
            start(context, videoLoc, videoJsonInfo)
        }

        /**
         * A positive requestCode opens the feed for a result, so the RESULT_OK intent set by the
         * back interceptor reaches the caller. Zero or a negative value falls back to start, which
         * never passes allList. The extra bundle is merged after the two video keys, so a bundle
         * that carries KEY_VIDEO_INFO or KEY_VIDEO_LOC replaces the values given as parameters.
         */
        fun startForResult(
            fragment: Fragment,
            videoUrl: String?,
            videoJsonInfo: String?,
            requestCode: Int,
            bundle: Bundle?,
            allList: List<VideoItem>?
        ) {
            if (requestCode > 0) {
                val args = Bundle().apply {
                    putString("KEY_VIDEO_INFO", videoJsonInfo)
                    putString("KEY_VIDEO_LOC", videoUrl)
                    if (bundle != null) {
                        putAll(bundle)
                    }
                    // onCreate prefers this list over KEY_VIDEO_INFO, so when both are present the
                    // JSON is ignored.
                    if (!allList.isNullOrEmpty()) {
                        putParcelableArrayList("KEY_ALL_VIDEO_INFO", ArrayList(allList))
                    }
                }
                ContainerActivity.showFragmentForResult(
                    fragment,
                    VideoFeedFragment::class.java,
                    args,
                    requestCode
                )
            } else {
                start(fragment.requireContext(), videoUrl, videoJsonInfo, bundle)
            }
        }

        /**
         * Uses the same key layout as startForResult but carries no video list, and no result
         * comes back.
         */
        fun start(context: Context, videoUrl: String?, videoJsonInfo: String?, bundle: Bundle? = null) {
            val args = Bundle()
            args.putString("KEY_VIDEO_INFO", videoJsonInfo)
            args.putString("KEY_VIDEO_LOC", videoUrl)
            if (bundle != null) {
                args.putAll(bundle)
            }
            ContainerActivity.showFragment(
                context,
                VideoFeedFragment::class.java,
                args
            )
        }
    }

    /**
     * Reapplies the status bar style with dark=false on every activity state change; onCreate
     * posts the same call once for non-home-tab pages.
     */
    override fun onActivityStateChanged(activity: Activity?, old: Boolean) {
        EquipViewUtils.setStatusBarDark(activity, false)
    }

    /**
     * Created in onCreateView, so it is null until then, and every use goes through a safe call.
     */
    private var videoPlayManager: VideoFeedHelper? = null

    /**
     * Assigned only by initMediaBridge, which runs from onViewCreated; it has to be set before any
     * play, pause or seek call here.
     */
    lateinit var exoMediaViewManager: MediaBridgePool

    private lateinit var binding: FragmentVideoFeedBinding

    private var floatComponentController: AdvertiseOverlay? = null
    /**
     * Read from the arguments and passed to setSoundEnabled on the helper when the view is
     * created.
     */
    private var tryShowTaskGuide: Boolean = false
    private var videoLocation: String? = null
    /**
     * The page number that the load handlers read and write through getPageIndex and setPageIndex;
     * reloadList resets it to 0.
     */
    internal var pageIndex = 0
    private var inHomeTab = false
    /**
     * Set by loadData and cleared only by finishLoad, so a second load is dropped while one is
     * still pending.
     */
    private var loading = false
    /**
     * Only when this is true does the back interceptor put the current video into the activity
     * result.
     */
    private var shouldRememberPlayStatus = false
    private var fromEquipDetail = false
    private var videoMute = false
    /**
     * The video passed in by the caller: a single VideoItem, or a MultiVideoItem when the caller
     * gave more than one video.
     */
    private var currentItem: VideoItem? = null
    private var equip: Equip? = null

    private var gestureHelper: VideoFeedDragView? = null

    /**
     * The adapter is built with this same list instance, so any change to it needs an adapter
     * notify call before the rows update.
     */
    private val videoList = ArrayList<VideoItem>()
    private val allVideoList = ArrayList<VideoItem>()
    private val adapter = VideoFeedAdapter(videoList, this)

    // The names the load and page helpers read these under.
    internal val videoList2: ArrayList<VideoItem> get() = videoList
    internal val mediaViewManager: MediaBridgePool get() = exoMediaViewManager
    internal fun getAllVideos() = allVideoList
    internal fun getAdapter() = adapter
    internal fun getInitialVideo() = currentItem
    internal fun setCurrentVideo(item: VideoItem?) {
        currentItem = item
    }

    /**
     * Null until bindAndPlay first runs; resumePlayback checks for null to tell whether a row has
     * been bound yet.
     */
    private var currentMediaView: CbgMediaView2? = null

    internal var currentViewHolder: VideoFeedItemViewHolder? = null

    /**
     * -1 means no row is bound. playVideo in mode 1 returns early when asked for the index it
     * already holds, which is why reloadList sets this back to -1.
     */
    internal var currentIndex: Int = -1

    /**
     * Index into the first row's inner video list; it only takes effect while currentIndex is 0
     * and that row is a MultiVideoItem.
     */
    internal var horizontalPosition: Int = 0

    /**
     * True until the first resumePlayback has started play and loading; onSwitchSuccess sets it
     * back to true.
     */
    private var firstLoad = true

    /**
     * mediaSpan covers the first play of the page, and playSpan covers each later switch;
     * traceMediaState writes to whichever of the two is set, mediaSpan first.
     */
    private var mediaSpan: JaegerSpan? = null
    private var playSpan: JaegerSpan? = null

    /**
     * Passes the new product factory to the float helper when the advert data changes.
     */
    override fun onAdvertiseUpdate() {
        super.onAdvertiseUpdate()
        videoPlayManager?.updateProduct(mProductFactory)
    }

    internal val playController = VideoFeedTracker()

    /**
     * With no open span, all states are ignored. States 1 and 3 add a log entry to the span. State
     * 4 finishes the chosen span and clears both fields, so later states are dropped until
     * playVideo or resumePlayback opens a new span.
     */
    private fun traceMediaState(state: Int) {
        val span = mediaSpan ?: playSpan ?: return
        when (state) {
            1 -> {
                TracingHelper.logToSpan(span, "media_ready")
            }
            3 -> {
                TracingHelper.logToSpan(span, "media_start")
            }
            4 -> {
                TracingHelper.finishSpan(span)
                mediaSpan = null
                playSpan = null
            }
        }
    }

    /**
     * DispatchInfo reports a Boolean: true resumes playback and false pauses it. It is started by
     * start2, polled by updateVisibility and stopped in onDestroyView.
     */
    private var lifecycleController = DispatchInfo(this, object : ResultCallback2<Boolean> {

        override fun onResult(result: Boolean) {
            if (result) {
                resumePlayback()
            } else {
                pausePlayback()
            }
        }
    })

    /**
     * Reports the current video's id, and whether the state equals 4, to the float helper; it does
     * nothing when getCurrentVideo resolves to null.
     */
    private fun reportPlayState(state: Int) {
        val video = getCurrentVideo() ?: return
        videoPlayManager?.updateVideoState(video.video_id, state == 4)
    }

    /**
     * On the first load the passed-in video becomes row 0 before any network data arrives. This is
     * also why loadData skips its full-screen spinner when currentItem is set. The preload at the
     * item's saved play time runs on every call, not only the first.
     */
    private fun restoreCurrentItem() {
        if (currentItem != null) {
            if (firstLoad) {
                appendVideos(listOf(currentItem!!))
                adapter.notifyDataSetChanged()
            }
        }
        currentItem?.let { info ->
            exoMediaViewManager.preloadNext(info, info.currentPlayTime)
        }
    }

    /**
     * Only adds the items to the list; the caller has to notify the adapter itself.
     */
    internal fun appendVideos(items: List<VideoItem>) {
        videoList.addAll(items)
    }

    /**
     * Order matters: the tracker is opened, currentViewHolder and currentMediaView are recorded,
     * the holder is bound, and only then is the pool switched to this holder's view. Listener
     * callbacks that arrive after switchBridge therefore find the new holder.
     */
    private fun bindAndPlay(
        item: VideoItem,
        holder: VideoFeedItemViewHolder,
        newList: List<VideoItem>,
        position: Int,
        isScrollingDown: Boolean
    ) {
        val ui = holder.binding
        playController.onVideoOpen(item, currentIndex)
        currentViewHolder = holder
        val mediaView = holder.mediaView
        currentMediaView = mediaView
        ui.flVideoContainer.setOnClickListener {
            onPlayToggle()
        }
        holder.bind(item)
        // The seek bar starts out disabled for each newly bound item.
        ui.seekBar.isEnabled = false
        // The neighbour in the direction of the scroll, not the item left behind. Scrolling down
        // at position 2 of 5 gives 3. Scrolling up at position 0, or down at the last position,
        // gives -1 and so no neighbour.
        val prevIndex =
            if (isScrollingDown && position < newList.size - 1) position + 1
            else if (!isScrollingDown && position > 0) position - 1 else -1
        val lastItem = if (prevIndex == -1) null else newList[prevIndex]
        exoMediaViewManager.switchBridge(mediaView, item, lastItem, lastItem?.currentPlayTime ?: 0)
        // shouldContinuePlay is set by the back interceptor of a feed page that returned this
        // item. Only in that case does play start here, at the stored time. Otherwise no play call
        // is made: the progress is drawn at the stored time and the cover stays visible.
        if (item.shouldContinuePlay) {
            exoMediaViewManager.play(item.video_url, item.currentPlayTime)
        } else {
            currentViewHolder?.updateProgress(item.currentPlayTime, item.durationMs)
            holder.binding.ivCover.visibility = View.VISIBLE
        }

        // The neighbour item is saved as JSON in the mayBeCachedVideoItemCanPlayNextTime setting
        // each time a row with a neighbour is bound.
        if (lastItem != null) {
            AppSettings.getInstance().mayBeCachedVideoItemCanPlayNextTime.setValue(
                JsonBundleUtils.toJson(
                    lastItem
                )
            )
        }
        videoPlayManager?.updateVideoState()

        // The slide guide is requested every time row 0 is bound while the list holds items.
        if (currentIndex == 0 && videoList.isNotEmpty()) {
            TipsPopupHelper.showSlideGuide(requireContext())
        }
    }

    /**
     * When the pool reports state 6, the current URL is played again from the start; state 4
     * pauses; any other state resumes.
     */
    private fun onPlayToggle() {
        if (exoMediaViewManager.getState() == 6) {
            exoMediaViewManager.play(getCurrentVideo()?.video_url)
        } else if (exoMediaViewManager.getState() == 4) {
            exoMediaViewManager.pausePlayback()
        } else {
            exoMediaViewManager.resumePlayback()
        }
    }

    /**
     * Resolves the two-level position. With currentIndex 0, a MultiVideoItem of 3 videos in row 0
     * and horizontalPosition 2, it returns that row's third video. With currentIndex 3 it returns
     * videoList[3]. An index of -1 or one past the end returns null.
     */
    internal fun getCurrentVideo(): VideoItem? {
        if (videoList.isEmpty()) return null
        val first = videoList[0]
        val realPosition = if (currentIndex == 0 && first is MultiVideoItem) {
            horizontalPosition
        } else {
            currentIndex
        }
        val targetList = if (currentIndex == 0 && first is MultiVideoItem) {
            first.videoList
        } else {
            videoList
        }
        return if (realPosition in 0..targetList.size - 1) {
            targetList[realPosition]
        } else {
            null
        }
    }

    /**
     * Uses the same rule as getCurrentVideo but returns the index instead of the item: -1 for an
     * empty list, the inner index on row 0 when that row is a MultiVideoItem, and currentIndex
     * otherwise.
     */
    private fun getVideoPosition(): Int {
        if (videoList.isEmpty()) return -1
        val first = videoList[0]
        return when {
            currentIndex == 0 && first is MultiVideoItem -> horizontalPosition
            else -> currentIndex
        }
    }

    /**
     * Y position of the last ACTION_DOWN; dispatchTouchEvent measures upward moves against it.
     */
    private var touchDownY = -1f

    /**
     * Once set, the rest of the gesture, up to the next ACTION_DOWN, is not handled here.
     */
    private var touchIntercepted = false

    /**
     * Not used inside the home tab. The setup is posted to the root view's queue, so it runs after
     * the view has been attached.
     */
    private fun postInitTouchHelper() {
        if (inHomeTab) return
        binding.root.post { setupTouchHelper() }
    }

    /**
     * Turns off pull-to-refresh and installs the drag-close helper on the current pool.
     * gestureHelper becomes non-null only here, and that is what dispatchTouchEvent checks.
     */
    private fun setupTouchHelper() {
        binding.refreshLayout.setPullRefreshEnabled(false)
        val helper = VideoFeedDragView(requireContext())
        helper.setupDragClose(
            binding,
            exoMediaViewManager,
            VideoFeedDragListener(this)
        )
        gestureHelper = helper
    }

    private fun initSwitchTabListener() {
        // 商品详情跳转，需要监听Tab切换事件
        if (fromEquipDetail) {
            BikeHelper.observe<Int?>(
                "KEY_SWITCH_TAB",
                this
            ) {
                // 判断当前左右滑动位置，不相等才执行
                val firstVH =
                    binding.recyclerView.layoutManager?.findViewByPosition(0) ?: return@observe
                val viewHolder =
                    binding.recyclerView.getChildViewHolder(firstVH) as VideoFeedAdapter.VideoFeedViewHolder
                // This method does not update horizontalPosition itself; it only smooth-scrolls
                // the inner list of row 0.
                val currentHorizontalPosition = horizontalPosition

                if (it != null && currentHorizontalPosition == it) {
                    return@observe
                }
                val binding = viewHolder.viewBinding() as ItemVideoHorizontalRvBinding
                binding.recyclerView.smoothScrollToPosition(it!!)
            }
        }
    }

    /**
     * The advert supplier is a lambda, so each time the helper calls it, it reads equip_param_fix
     * from whichever video is current at that moment.
     */
    private fun initFloatActivityComponent() {
        videoPlayManager?.bindProduct(mProductFactory)
        videoPlayManager?.setVisible(true)
        videoPlayManager?.bindAd(
            requireContext(),
            mProductFactory,
            binding
        ) {
            getCurrentVideo()?.equip_param_fix
        }
    }

    /**
     * Any earlier pool is released before a new one replaces it, so two players never stay
     * attached. The adapter is handed the new pool at the end.
     */
    private fun initMediaBridge() {
        if (::exoMediaViewManager.isInitialized) {
            exoMediaViewManager.releaseAll()
        }
        exoMediaViewManager = MediaBridgePool(requireContext())
        exoMediaViewManager.setStateListener(object : PlayerStateAdapter() {

            override fun onStateChanged(state: Int) {
                LogHelper.debug(unitName, "onStateChanged pos = $currentIndex, state = $state")
                // Resolves the holder from currentIndex and horizontalPosition; when that row is
                // not laid out, or the holder lookup fails, the state change is dropped, including
                // any replay or advance.
                val layoutManager = binding.recyclerView.layoutManager
                if (layoutManager != null) {
                    val view = layoutManager.findViewByPosition(currentIndex)
                    if (view != null) {
                        val holder = getViewHolder(view, horizontalPosition) ?: return
                        holder.onPlayStateChanged(state)
                        reportPlayState(state)
                        traceMediaState(state)
                        // For state 6 the configured playMode decides what happens. "loop", or an
                        // open half-screen panel, replays the current video. "next" scrolls on,
                        // unless the holder is in full screen. Any other value leaves the player
                        // as it is.
                        if (state == 6) {
                            val flag = mProductFactory.config().videoFeedConfig.current().playMode()
                            val poppingUp = currentViewHolder?.isFullScreen() ?: false
                            val isShowPickView = lifecycleController.isHalfScreenShowing()
                            val currentVideo = getCurrentVideo()


                            when {
                                // 循环播放模式或选择面板显示时，重播当前视频
                                "loop" == flag || isShowPickView -> {
                                    // The tracker's session is closed before the item's play info
                                    // is reset, and a new session is opened before play restarts
                                    // from the start of the URL.
                                    playController.onQuit(currentViewHolder?.mediaView, true)
                                    currentVideo?.resetPlayInfo()
                                    playController.onVideoOpen(currentVideo, this@VideoFeedFragment.currentIndex)
                                    exoMediaViewManager.play(getCurrentVideo()?.video_url)
                                }

                                // 顺序播放模式且没有弹出浮层时，切到下一个
                                "next" == flag && !poppingUp -> {
                                    // The play time is recorded, then the scroll starts, and only
                                    // after that is the finished item's play info reset.
                                    playController.updatePlayTime()
                                    scrollToNext(currentIndex)
                                    currentVideo?.resetPlayInfo()
                                }
                            }
                        }
                    }
                }
            }
        })

        exoMediaViewManager.setEventListener(object : VideoListenerAdapter() {
            // Each progress tick asks only the bound holder to refresh; the callback's own values
            // are not passed on.
            override fun onProgress(duration: Long, currentPosition: Int, bufferProgress: Long) {
                currentViewHolder?.refreshProgress()
            }

            // Start and resume both reopen the tracker's play and timing, and pause records the
            // elapsed time, so these three together account for the watch time.
            override fun onStart() {
                super.onStart()
                playController.onPlay()
                playController.resumeTiming()
            }

            override fun onResume() {
                super.onResume()
                playController.onPlay()
                playController.resumeTiming()
            }

            override fun onPause() {
                super.onPause()
                playController.updatePlayTime()
            }

            // Each player error is sent as a cbg_player_error event with its code and message; the
            // video_id is empty when no current video resolves.
            override fun onError(errorCode: Int, errorMsg: String) {
                super.onError(errorCode, errorMsg)
                val video = getCurrentVideo()
                val params = ParamMapBuilder.buildMap {
                    put("error_code", errorCode.toString())
                    put("error_msg", errorMsg)
                    put("video_id", video?.video_id ?: "")
                }
                EventTracker.getInstance().trackMisc("cbg_player_error", "", params)
            }
        })

        adapter.setMediaViewManager(exoMediaViewManager)
    }

    private fun initView() {
        if (!inHomeTab) {
            binding.titleBar.visibility = View.VISIBLE
            binding.btnBack.setOnClickListener {
                activity?.onBackPressed()
            }
        }
        adapter.setControlListener(object : VideoFeedAdapter.VideoControlListener {
            override fun onMuteChanged(mute: Boolean) {
                playController.onMuteChanged(mute)
            }

            override fun onSeek(seekBar: SeekBar, progress: Int) {
                // Maps the bar to a position in the media. Progress 250 of max 1000 on a 60000 ms
                // video gives a ratio of 0.25 and a seek to 15000 ms.
                val videoRatio = 1f * progress / seekBar.max
                val duration = exoMediaViewManager.getDuration()
                exoMediaViewManager.seekTo((videoRatio * duration).toLong())
            }
        })

        // initView runs before restoreCurrentItem in onViewCreated, so on a new fragment the list
        // is still empty here and this is false. It is true only when an earlier view left a
        // MultiVideoItem as row 0.
        var isSession = videoList.isNotEmpty() && videoList[0] is MultiVideoItem
        VideoFeedRecyclerViewHelper.setRecyclerView(
            binding.recyclerView,
            this,
            isSession,
            1
        )
        adapter.setFromEquipDetail(fromEquipDetail)
        // Copies this page's mute argument into the shared companion flag before handing it to the
        // adapter.
        isMuted = videoMute
        adapter.setMute(isMuted)
        adapter.setEquip(equip)
        binding.refreshLayout.setPullViewBackground(R.color.transparent)
        binding.refreshLayout.setOnRefreshListener { reloadList() }
        binding.recyclerView.adapter = adapter
        // Pre-renders four equip_list_item views against this RecyclerView.
        CbgViewPool.preRenderViews(
            requireActivity(),
            R.layout.equip_list_item,
            binding.recyclerView,
            4
        )
    }

    /**
     * Elvis binds tighter than ||, so this is true when the float helper reports playing or when
     * the overlay is showing; a null helper or overlay counts as false. When it is true,
     * resumePlayback does not resume the player.
     */
    private fun hasActiveMedia(): Boolean {
        return videoPlayManager?.isPlaying()
            ?: false || floatComponentController?.isShowing() ?: false
    }

    /**
     * The only place that clears loading; it also stops the pull-refresh spinner and hides the
     * first-load spinner.
     */
    internal fun finishLoad() {
        loading = false
        binding.refreshLayout.isRefreshing = false
        binding.loadingLayout.root.visibility = View.GONE
    }

    /**
     * Only used when the page was opened from an equip detail. The equips value is a one-element
     * nested array, for example serverid 12 and ordersn "abc" give [[12,"abc"]]. The results go to
     * an append handler rather than the page-load handler.
     */
    private fun loadEquipVideos() {
        if (!fromEquipDetail) {
            return
        }
        val param = HashMap<String, String>()
        param["equips"] = String.format("[[%s,\"%s\"]]", equip?.serverid, equip?.game_ordersn)
        val callback = VideoFeedAppendHandler(this, cbgActivity)
        EquipApi.getSimilarVideo(mProductFactory, param, callback)
    }

    override fun onViewReady() {
        super.onViewReady()
        mProductFactory.config().videoFeedConfig.observe(this) {
            onStatusChanged(it)
        }
    }

    /**
     * The status value itself is not read. The float component is rebuilt only after the first
     * load, and only when the helper reports that the mode has changed.
     */
    private fun onStatusChanged(status: String?) {
        if (!firstLoad && videoPlayManager?.isModeChanged(mProductFactory) == true) {
            initFloatActivityComponent()
        }
    }

    /**
     * The player is paused first, then the holder takes the play time from the item, and the
     * tracker session is closed last.
     */
    private fun pausePlayback() {
        LogHelper.info(unitName, "onVideoFragmentPause")
        exoMediaViewManager.pausePlayback()
        currentViewHolder?.updatePlayTimeFromItem(getCurrentVideo())
        playController.onQuit(currentViewHolder?.mediaView)
    }

    /**
     * On the first resume it opens the first-play span, plays row 0 if restoreCurrentItem already
     * inserted an item, requests page 0, and then clears firstLoad. The float component is set up
     * after loadData has been called. Later resumes reopen the tracker for the current video.
     */
    private fun resumePlayback() {
        LogHelper.info(unitName, "onVideoFragmentResume")
        if (!hasActiveMedia()) {
            exoMediaViewManager.resumePlayback()
        }
        if (firstLoad) {
            mediaSpan = TracingHelper.startSpan("video_feed_first_play")
            if (videoList.isNotEmpty()) {
                playVideo(0, true, 1)
            }
            loadData(0)
            firstLoad = false
            initFloatActivityComponent()
        } else {
            if (currentMediaView == null) {
                playVideo(currentIndex, true, 1)
            } else {
                playController.onVideoOpen(getCurrentVideo(), currentIndex)
                if (!hasActiveMedia()) {
                    exoMediaViewManager.resumePlayback()
                }
                videoPlayManager?.setVisible()
            }
        }
        // The overlay is asked to show on every resume, on both the first and the later paths.
        floatComponentController?.show(cbgActivity)
    }

    /**
     * Setting currentIndex to -1 means the next playVideo for row 0 is not skipped by the
     * same-index check. The load is marked as a refresh.
     */
    private fun reloadList() {
        pageIndex = 0
        currentIndex = -1
        loadData(0, isRefresh = true)
    }

    /**
     * Example with 3 inner videos in the current row: at position 1 it scrolls to 2 and stores 2;
     * at position 2 it scrolls back to 0 and stores 0. A row with one video moves on to row
     * currPosition + 1, unless that row is past the last adapter item. horizontalPosition is
     * updated at once, without waiting for the scroll.
     */
    private fun scrollToNext(currPosition: Int) {
        val layoutManager = binding.recyclerView.layoutManager ?: return
        val currentView = layoutManager.findViewByPosition(currentIndex) ?: return
        val vh: VideoFeedItemViewHolder?
        vh = getViewHolder(currentView, horizontalPosition)
        if (vh == null) return
        val horizontalViewsRange = vh.horizontalCount()
        if (horizontalViewsRange > 1 && horizontalPosition != horizontalViewsRange - 1) {
            val itemRV = binding.recyclerView.getChildViewHolder(currentView)
                    as VideoFeedAdapter.VideoFeedViewHolder
            val binding = itemRV.viewBinding()
                    as ItemVideoHorizontalRvBinding
            binding.recyclerView.smoothScrollToPosition(horizontalPosition + 1)
            horizontalPosition++
        } else if (horizontalViewsRange > 1 && horizontalPosition == horizontalViewsRange - 1) {
            val itemRV = binding.recyclerView.getChildViewHolder(currentView)
                    as VideoFeedAdapter.VideoFeedViewHolder
            val binding = itemRV.viewBinding()
                    as ItemVideoHorizontalRvBinding
            binding.recyclerView.smoothScrollToPosition(0)
            horizontalPosition = 0
        } else {
            val nextPosition = currPosition + 1
            if (nextPosition > adapter.itemCount - 1) return
            binding.recyclerView.smoothScrollToPosition(nextPosition)
        }
    }

    /**
     * Any exception, such as a holder of another type or a position the holder rejects, gives
     * null, and the callers treat null as a row that isn't ready.
     */
    fun getViewHolder(itemView: View, position: Int = 0): VideoFeedItemViewHolder? {
        return try {
            val holder = binding.recyclerView.getChildViewHolder(itemView) as VideoFeedAdapter.VideoFeedViewHolder
            holder.itemHolder(position)
        } catch (ex: Throwable) {
            null
        }
    }

    /***加载列表*/
    fun loadData(page: Int, isRefresh: Boolean = false) {
        LogHelper.info(unitName, "loadData:$page")
        // Overlapping requests are dropped. The flag is cleared only by finishLoad.
        if (loading) return
        // The full-screen spinner appears only on the first load when no video was passed in,
        // because restoreCurrentItem already shows that video.
        if (firstLoad && currentItem == null) {
            binding.loadingLayout.root.visibility = View.VISIBLE
            (binding.loadingLayout.ivLoading.drawable as? AnimationDrawable)?.start()
        }
        val callback: BaseHttpCallback = VideoFeedLoadHandler(page, isRefresh, this, cbgActivity)
        callback.setNullDialogDim()
        // Set before either request is sent, so a load that fails to reach finishLoad keeps every
        // later loadData call blocked.
        loading = true
        if (!fromEquipDetail) {
            VideoFeedApi.loadVideoFeed(mProductFactory, page, videoLocation, callback)
        } else {
            loadEquipVideos()
        }
    }

    /**
     * Blocks the finish only when the overlay exists and showWithAction returns true; otherwise
     * the finish goes ahead.
     */
    override fun interceptFinish(runnable: Runnable): Boolean {
        return floatComponentController?.showWithAction(cbgActivity, runnable) == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            inHomeTab = arguments.getBoolean("KEY_IS_IN_HOME_TAB", false)
            val loc = arguments.getString("KEY_VIDEO_LOC")
            playController.videoLocation = loc
            adapter.setVideoLoc(loc)

            val videoJsonInfo = arguments.getString("KEY_VIDEO_INFO")
            val allList = arguments.getParcelableArrayList<VideoItem>("KEY_ALL_VIDEO_INFO")

            fromEquipDetail = arguments.getBoolean("KEY_IS_FROM_EQUIP_DETAIL", false)
            // A stored horizontal position is taken only for pages opened from an equip detail,
            // and only when it is not 0.
            if (fromEquipDetail && arguments.getInt("KEY_CURRENT_HORIZONTAL_POSITION") != 0) {
                horizontalPosition = arguments.getInt("KEY_CURRENT_HORIZONTAL_POSITION")
            }
            tryShowTaskGuide = arguments.getBoolean("KEY_TRY_SHOW_TASK_GUIDE", false)

            // One video becomes a plain item. Several are wrapped in a MultiVideoItem that starts
            // at horizontalPosition, so row 0 becomes the horizontal list.
            if (!allList.isNullOrEmpty()) {
                currentItem = if (allList.size == 1) {
                    allList[0]
                } else {
                    MultiVideoItem(allList, horizontalPosition)
                }
                shouldRememberPlayStatus = arguments.getBoolean("KEY_SHOULD_REMEMBER_PASS_IN_VIDEO_PLAY_STATUS")

            } else if (!videoJsonInfo.isNullOrEmpty()) {
                try {
                    val videoItem = JsonBundleUtils.fromJson(
                        videoJsonInfo,
                        VideoItem::class.java
                    )
                    // A parsed video is accepted only with a non-empty id and URL. A parse failure
                    // is reported and leaves currentItem null, so the feed then loads from the
                    // network.
                    if (videoItem.video_id.isNotEmpty() && !videoItem.video_url.isNullOrEmpty()) {
                        currentItem = videoItem
                    }
                    shouldRememberPlayStatus =
                        arguments.getBoolean("KEY_SHOULD_REMEMBER_PASS_IN_VIDEO_PLAY_STATUS")
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(Throwable("video info = $videoJsonInfo", e))
                }
            }

            videoMute = arguments.getBoolean("KEY_IS_VIDEO_MUTE", false)
            equip = arguments.getParcelable("KEY_EQUIP")

        }
        if (!inHomeTab) {
            EquipViewUtils.setTransparentStatusBar(activity)
            ScrollableHelper.getMainHandler().post {
                EquipViewUtils.setStatusBarDark(activity, false)
            }
        }
        CacheManager.attachContext(requireContext())
        // Always returns false, so back navigation goes on. When play status is to be remembered
        // and a video was passed in, the current video is first put into a RESULT_OK intent.
        cbgActivity.addBackInterceptor {
            if (shouldRememberPlayStatus && currentItem != null) {
                try {
                    activity?.let { activity ->
                        val intent = Intent()
                        val currentIndex = getVideoPosition()
                        // When row 0 is a MultiVideoItem, the inner video at the current
                        // horizontal position is returned instead of the wrapper.
                        val currentItem = if (this.currentIndex == 0 && currentIndex >= 0
                            && this.currentItem is MultiVideoItem
                        ) {
                            (this.currentItem as MultiVideoItem).videoList[currentIndex]
                        } else {
                            this.currentItem
                        }!!

                        // The returned video is marked to continue when it is the one playing in
                        // state 4, or when a drag-close is under way and the drag helper last saw
                        // state 4.
                        val shouldContinuePlay = run {
                            getCurrentVideo() == currentItem
                                    && exoMediaViewManager.getState() == 4
                        } || run {
                            gestureHelper?.isDragging() == true
                                    && gestureHelper?.lastState == 4
                        }
                        currentItem.shouldContinuePlay = shouldContinuePlay
                        // The play position is copied only when the returned video is the one the
                        // player holds, so another inner item keeps its own stored time.
                        if (getCurrentVideo() == currentItem) {
                            currentItem.currentPlayTime = exoMediaViewManager.getCurrentPosition()
                        }
                        intent.putExtra("KEY_VIDEO_INFO", currentItem as Parcelable)
                        activity.setResult(Activity.RESULT_OK, intent)
                    }
                } catch (e: Exception) {
                    MainThreadErrorCatcher.reportException(e)
                }
            }
            return@addBackInterceptor false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVideoFeedBinding.inflate(inflater, container, false)
        // The float helper is created here, which is why it is null earlier. The same listener
        // object serves both the helper and the overlay, so either one can pause or resume the
        // player.
        videoPlayManager = VideoFeedHelper(
            cbgActivity,
            binding.containerAdFloat,
            binding.oldContainerAdFloat,
            "cbg_video_stream",
            playController.videoLocation
        )
        videoPlayManager?.setSoundEnabled(tryShowTaskGuide)
        val floatListener = object : FloatActivityComponentHelper.Listener {

            // Reports a finished task against the current video; nothing is sent when no video
            // resolves.
            override fun onTaskComplete(event: ActionEvent, taskName: String, taskID: Int) {
                getCurrentVideo()?.let {
                    VideoFeedApi.completeTask(
                        this@VideoFeedFragment.mProductFactory, it.video_id, taskID,
                        taskName, VideoFeedActionCallback(event, this@VideoFeedFragment.requireContext())
                    )
                }
            }

            override fun onPause() {
                exoMediaViewManager.pausePlayback()
            }

            override fun onResume() {
                exoMediaViewManager.resumePlayback()
            }

            // When an advert is shown, the player's current state is reported again for the
            // current video.
            override fun onShowStateChanged(isAd: Boolean) {
                if (isAd) {
                    reportPlayState(exoMediaViewManager.getState())
                }
            }
        }
        videoPlayManager?.setListener(floatListener)
        floatComponentController = AdvertiseOverlay(floatListener)
        return binding.root
    }

    /**
     * The order matters: initMediaBridge has to come before restoreCurrentItem, which preloads on
     * the pool, and before the posted touch setup, which hands the pool to the drag helper.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initSwitchTabListener()
        initMediaBridge()
        restoreCurrentItem()
        postInitTouchHelper()
    }

    /**
     * Releases the float helper and the player pool together at the end of the fragment's life.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayManager?.release()
        exoMediaViewManager.releaseAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleController.stop()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        lifecycleController.updateVisibility()
    }

    /**
     * After a product switch the list is emptied and firstLoad is set, so the next resume runs the
     * first-play path again and loads from page 0.
     */
    override fun onSwitchSuccess() {
        super.onSwitchSuccess()
        videoList.clear()
        adapter.notifyDataSetChanged()
        firstLoad = true
        if (videoPlayManager?.isModeChanged(mProductFactory) == true) {
            initFloatActivityComponent()
        } else {
            videoPlayManager?.updateProduct(mProductFactory)
        }
    }

    /**
     * start2 is only called while firstLoad is set; updateVisibility runs on every resume.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        if (firstLoad) {
            lifecycleController.start2()
        }
        lifecycleController.updateVisibility()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchDownY = event.y
            touchIntercepted = false
        }
        // Once the flag is set, the rest of the gesture is declined until the next ACTION_DOWN
        // clears it.
        if (touchIntercepted) return false
        gestureHelper?.let {
            // Touches reach the drag helper only on the first row or when nothing is bound. An
            // upward move past the touch slop, before any drag has started, gives up the gesture:
            // down at 800, move at 760, slop 24 makes 40 > 24.
            if (currentIndex <= 0) {
                if (event.action == MotionEvent.ACTION_MOVE && !gestureHelper!!.isDragging()) {
                    if (touchDownY - event.y > ViewConfiguration.get(requireContext()).scaledTouchSlop) {
                        touchIntercepted = true
                        return false
                    }
                }
                return gestureHelper?.handleTouchEvent(event) ?: false
            }
            touchIntercepted = true
            return false
        }
        touchIntercepted = true
        return false
    }

    /**
     * Does nothing while the fragment is hidden. Mode 1 plays row index of the vertical list. Mode
     * 0 plays inner video index of the MultiVideoItem in row 0. Any other mode does nothing.
     */
    fun playVideo(index: Int, isScrollingDown: Boolean, mode: Int) {
        if (!isFragmentVisible()) {
            LogHelper.info(unitName, "页面不可见，不处理播放逻辑")
            return
        }
        when (mode) {
            1 -> {
                if (currentIndex == index) {
                    return
                }
                LogHelper.info(unitName, "playVideo:$index")
                // Switching away from a bound row finishes the first-play span as interrupted,
                // tags the previous switch span as switched, and opens a new switch span.
                if (currentIndex >= 0) {
                    mediaSpan?.apply {
                        setTag(
                            "extra_business_json_param",
                            ParamMapBuilder.buildJson { put("play_status", "interrupted") }.toString()
                        )
                        TracingHelper.finishSpan(this)
                    }
                    mediaSpan = null
                    playSpan?.apply {
                        setTag(
                            "extra_business_json_param",
                            ParamMapBuilder.buildJson { put("play_status", "switched") }.toString()
                        )
                    }
                    playSpan = TracingHelper.startSpan("video_feed_play")
                }
                val currentVideo = videoList[index]
                val layoutManager = binding.recyclerView.layoutManager
                if (layoutManager != null) {
                    val view = layoutManager.findViewByPosition(index)
                    if (view != null) {
                        // currentIndex changes only once the row's view is found, so a row that is
                        // not laid out leaves the old index in place.
                        currentIndex = index
                        val holder = getViewHolder(view) ?: return
                        bindAndPlay(currentVideo, holder, videoList, index, isScrollingDown)
                    }
                }
            }
            0 -> {
                // currentIndex is forced to 0 before the view lookup, but horizontalPosition is
                // updated only when a holder is found.
                currentIndex = 0
                val currentVideo = videoList[0] as MultiVideoItem
                val video = currentVideo.videoList[index]
                val layoutManager = binding.recyclerView.layoutManager
                if (layoutManager != null) {
                    val view = layoutManager.findViewByPosition(0)
                    if (view != null) {
                        val holder = getViewHolder(view, index) ?: return
                        horizontalPosition = index
                        bindAndPlay(video, holder, currentVideo.videoList, index, isScrollingDown)
                    }
                }
            }
        }
    }

    /**
     * Ignored before the first load. Otherwise it shows the pull spinner and reloads from page 0.
     */
    fun refreshList() {
        if (firstLoad) return
        binding.refreshLayout.isRefreshing = true
        reloadList()
    }

    /**
     * The new location is used by the next network load. When it is non-empty before the first
     * load, the passed-in video and both lists are dropped, so the feed starts from that location.
     */
    fun setVideoLocation(location: String?) {
        videoLocation = location
        if (!videoLocation.isNullOrEmpty() && firstLoad) {
            currentItem = null
            videoList.clear()
            allVideoList.clear()
            adapter.notifyDataSetChanged()
        }
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun getCurrentViewHolder(): VideoFeedItemViewHolder? {
        return currentViewHolder
    }

    fun getHorizontalPosition(): Int {
        return horizontalPosition
    }

    fun getVideoList2(): ArrayList<VideoItem> {
        return videoList
    }

    fun getPlayController(): VideoFeedTracker {
        return playController
    }

    /**
     * Written by the load handlers once a page has been taken in.
     */
    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }
}
