/*
 * Runs an inline video player inside the given ViewGroup. It inflates the player layout into that
 * group, attaches a VideoPlayerController to the media view, and turns clicks, seek-bar drags and
 * host-activity pause and resume into player calls. Playback state is read back from the
 * controller's numeric play state, and updatePlayTime wraps each start and stop so reportStatus
 * can log open, play and quit events with played time. Tapping the video while it plays passes its
 * position and play state to the full-screen feed, and restorePlayState takes them back. The owner
 * must call release to unregister the lifecycle callbacks and free the player.
 */
package com.netease.cbg.widget

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util2.ColorParser
import com.netease.cbg.BaseApp
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutCommonCbgPlayerBinding
import com.netease.cbg.fragment.EquipVideoFragment
import com.netease.cbg.helper.CbgVideoPipHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.module.equipdetail.factory.EquipDetailHeaderHelper
import com.netease.cbg.module.video.VideoListenerAdapter
import com.netease.cbg.module.video.feed.VideoFeedFragment
import com.netease.cbg.module.video.feed.VideoHighlightPoint
import com.netease.cbg.module.video.feed.VideoHighlightPointAttribute
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.ActivityLifecycleAdapter
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.NetworkUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import ext.dpToPx
import ext.isVisible
import params.paramMap
import app.player.PlayerStateAdapter
import tracking.ClickEvent
import app.tracking.VideoPlaybackLog
import video.VideoPlayerController
import java.util.Locale

class CommonPlayerHelper(
    private val fragment: Fragment,
    val viewGroup: ViewGroup,
    private val videoInfo: Equip.VideoInfo,
    private val muteListener: MuteListener?,
    private val videoList: List<Equip.VideoInfo>?,
    private val equip: Equip?,
) {
    /**
     * requireContext throws if the fragment is not attached, so the helper must be built while it
     * is attached.
     */
    private val context = fragment.requireContext()
    /**
     * Inflated with attachToParent true, so the layout joins viewGroup at once and binding.root
     * carries layout params of viewGroup's type.
     */
    val binding =
        LayoutCommonCbgPlayerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, true)
    /**
     * Starts from the info's duration so seek math works before the player knows the length;
     * updateProgress overwrites it with the player's value.
     */
    private var durationMs: Long = videoInfo.durationMs
    /**
     * Last status passed to reportStatus, used to drop repeats and any quit that has no play
     * before it.
     */
    private var lastStatus: String = ""
    /**
     * Wall-clock start of the current play span; every updatePlayTime call resets it.
     */
    private var playStartTime: Long = 0
    /**
     * Sum of played spans in milliseconds, logged as video_rt on quit and then reset.
     */
    private var playedMillis: Long = 0
    private var fullScreenPlayedMillis: Long = 0
    /**
     * Reported as auto_play in play and quit logs; autoPlay sets it and playFromUrl clears it.
     */
    private var autoPlay = false
    /**
     * Set when the feed opens, so the next activity resume skips its own resume and only clears
     * the flag.
     */
    private var inVideoFeed = false
    private val activityContext: Context
    private val pipHelper: CbgVideoPipHelper
    private var playQuitListener: PlayQuitListener? = null
    private var seekListener: SeekListener? = null
    /**
     * True during a seek-bar drag; it stops player progress callbacks from moving the thumb and
     * enables the highlight vibration.
     */
    private var seeking = false
    /**
     * Markers sized to the progress bar at the bottom of the control layer, visible when not
     * dragging.
     */
    private val highlightViews = mutableListOf<View>()
    /**
     * Small centred dots shown only during a drag, kept apart so each set can be toggled and
     * removed together.
     */
    private val previewPointViews = mutableListOf<View>()
    var muted = false
    private val lifecycleCallbacks: ActivityLifecycleAdapter

    /**
     * Marks playback that the lifecycle paused, so only that playback is resumed and a user pause
     * stays paused.
     */
    private var pendingResume = false
    /**
     * Float division, so a zero height gives infinity or NaN instead of throwing; below 1 the
     * player gets the taller 350dp layout.
     */
    val aspectRatio: Float
    private val mediaPlayer: VideoPlayerController
    private val seekBarListener: SeekBar.OnSeekBarChangeListener

    init {
        // The inflation context, normally the host activity; each lifecycle callback compares
        // against it.
        activityContext = viewGroup.context
        pipHelper = CbgVideoPipHelper(this)

        // The callbacks are registered app-wide, so each one first drops events from any other
        // activity.
        lifecycleCallbacks = object : ActivityLifecycleAdapter() {
            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                if (activityContext != activity) {
                    return
                }
                // Unregisters itself when the host dies, so the app-level registration does not
                // outlive it even without release.
                BaseApp.sApp.unregisterActivityLifecycleCallbacks(this)
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                if (activityContext != activity) {
                    return
                }
                if (isPlaying()) {
                    pendingResume = true
                    onPause()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                if (activityContext != activity) {
                    return
                }
                // Resumes only if the lifecycle paused it and it is still paused; after the feed,
                // restorePlayState decides instead, and every resume clears inVideoFeed.
                if (pendingResume && isPaused()) {
                    pendingResume = false
                    if (!inVideoFeed) {
                        resumePlay()
                    }
                }
                inVideoFeed = false
            }
        }
        // Registered only when the context is an Activity, since only then can the identity checks
        // match.
        if (activityContext is Activity) {
            BaseApp.sApp.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
        aspectRatio = videoInfo.width.toFloat() / videoInfo.height
        pipHelper.initialize()
        // Media type 101 goes only to product xyq with video_type 10; every other video gets -1.
        val mediaType: Int =
            if (equip?.product == "xyq" && videoInfo.video_type == 10) {
                101
            } else {
                -1
            }
        binding.cbgMediaView.setMediaType(mediaType)
        mediaPlayer = VideoPlayerController(viewGroup.context)
        mediaPlayer.attachView(binding.cbgMediaView)
        mediaPlayer.setMediaStateListener(object : PlayerStateAdapter() {
            override fun onStateChanged(state: Int) {
                // Stored in the companion object, so the value is shared by all instances.
                lastPlayerState = state
                when (state) {
                    // 播放完成
                    6 -> {
                        updatePlayTime(true)
                        reportStatus("quit")
                        playQuitListener?.onPlayFinished(true)
                        pipHelper.updatePlayState(false)
                    }

                    // 正在播放
                    4 -> binding.ivCover.visibility = View.GONE
                }
            }
        })
        mediaPlayer.setMediaEventListener(object : VideoListenerAdapter() {
            override fun onProgress(currentMills: Long, percent: Int, bufferedMills: Long) {
                // Skipped while dragging so player progress does not pull the thumb back under the
                // finger.
                if (!seeking) {
                    updateProgress()
                }
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                super.onError(errorCode, errorMsg)
                // The scene is always equip_detail, whatever screen hosts the player.
                val params = paramMap {
                    add("error_code", errorCode.toString())
                    add("error_msg", errorMsg)
                    add("video_url", videoInfo.video_url)
                    add("error_scene", "equip_detail")
                }
                EventTracker.getInstance().trackExceptionWithParams("cbg_player_error", "", params)
            }
        })
        // Read once; the seek listener and showHighlights both use this snapshot.
        val attr = videoInfo.getAttribute(VideoHighlightPointAttribute::class.java)
        // Posted so the control layer has been laid out and getHitRect returns its real bounds.
        binding.layoutControl.post(Runnable { setupSeekTouch() })
        seekBarListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogHelper.h("dtt", "onProgressChanged $progress")
                // Integer mapping from progress to time: max 100, progress 25 and durationMs 80000
                // give 20000, shown as 00:20.
                val seekTime: Long = (seekBar.progress * durationMs) / seekBar.max
                binding.tvCurrentTime.text = formatTime(seekTime)
                if (seeking) {
                    if (attr != null && attr.highlightPointList.isNotEmpty()) {
                        // Each point's time in seconds becomes a truncated 0 to 100 percentage and
                        // is compared to progress: point_time 12 with durationMs 48000 gives 25,
                        // so reaching progress 25 vibrates for 60 ms; the loop stops at the first
                        // match.
                        for (point in attr.highlightPointList) {
                            LogHelper.h("dtt",
                                "point  " + ((point.point_time.toDouble() * 1000 / durationMs) * 100).toInt())
                            // 拖到高光点时震动提示
                            if (progress ==
                                ((point.point_time.toDouble() * 1000 / durationMs) * 100).toInt()
                            ) {
                                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                vibrator.vibrate(60)
                                break
                            }
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Set before onSeekStart so progress changes during the drag take the seeking
                // branch.
                seeking = true
                onSeekStart(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Cleared first so player progress callbacks move the bar again once the seek is
                // applied.
                seeking = false
                seekToProgress(seekBar)
            }
        }
        // The cover shows only for a non-empty URL and stays until the player reports state 4.
        if ((videoInfo.video_cover_url != null && videoInfo.video_cover_url.isNotEmpty())) {
            binding.ivCover.visibility = View.VISIBLE
            ImageLoader.getInstance().displayWebp(binding.ivCover, videoInfo.video_cover_url)
        } else {
            binding.ivCover.visibility = View.GONE
        }
        // The old style uses a blurred background and a square height equal to the screen width,
        // and the cast assumes viewGroup is a LinearLayout; a portrait video otherwise gets 350dp,
        // and a landscape one keeps the layout's own height.
        if (EquipDetailHeaderHelper.shouldForceOldStyle(ProductFactory.getCurrent())) {
            binding.videoContainer.background =
                ContextCompat.getDrawable(context, R.drawable.equip_detail_video_blur_image)
            val layoutParams = binding.root.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = ScreenUtils.getScreenWidth(context)
            binding.root.layoutParams = layoutParams
        } else if (aspectRatio < 1) {
            val layoutParams = binding.root.layoutParams
            layoutParams.height = dpToPx(350)
            binding.root.layoutParams = layoutParams
        }
        binding.ivPlay.setOnClickListener { view: View? -> onPlayClick(view) }
        // Taps on the video go to onFullscreenClick, which starts playback while the play icon
        // shows and otherwise opens the feed.
        binding.cbgMediaView.setOnClickListener { view: View? ->
            onFullscreenClick(view)
        }
        binding.layoutMute.setOnClickListener { view: View? ->
            onMuteClick(view)
        }
        binding.seekBar.setOnSeekBarChangeListener(seekBarListener)
        // Logging open here makes lastStatus "open", so a release before any play logs no quit.
        reportStatus("open")
        setupGradient()
        // Posted so the seek bar and progress bar have widths when the markers are positioned.
        binding.layoutControl.post(Runnable { showHighlights(attr) })
    }

    private fun showHighlightPoints(highlightPoints: List<VideoHighlightPoint>?) {
        // Old markers are removed from the layout before new ones are added.
        if (highlightViews.isNotEmpty()) {
            for (view in highlightViews) {
                binding.layoutControl.removeView(view)
            }
        }
        if (previewPointViews.isNotEmpty()) {
            for (view in previewPointViews) {
                binding.layoutControl.removeView(view)
            }
        }
        if (highlightPoints == null || highlightPoints.isEmpty()) {
            return
        }
        // Each point with a non-negative time gets a hidden preview dot and a visible marker.
        for (point in highlightPoints) {
            if (point.point_time < 0) {
                continue
            }
            val indicator = createHighlightView(point, true)
            indicator.visibility = View.INVISIBLE
            binding.layoutControl.addView(indicator)
            previewPointViews.add(indicator)
            val view = createHighlightView(point, false)
            binding.layoutControl.addView(view)
            highlightViews.add(view)
        }
    }

    /**
     * Position is a truncated percentage times the seek-bar width: point_time 30 with durationMs
     * 120000 gives 25, and a width of 800 px gives a start margin of 200. When maybe is true the
     * view is an 8dp dot centred vertically; otherwise it is a square the height of the progress
     * bar at the bottom.
     */
    private fun createHighlightView(point: VideoHighlightPoint, maybe: Boolean): View {
        val percent = ((point.point_time * 1000.0) / durationMs * 100).toInt()
        val view = View(context)
        val size = if (maybe) dpToPx(8) else binding.progressBar.height
        val layoutParams: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(size, size)
        if (maybe) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        layoutParams.marginStart = ((percent / 100.0 * binding.seekBar.width).toInt())
        view.layoutParams = layoutParams
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#99FFFFFF"))
        drawable.shape = GradientDrawable.OVAL
        drawable.setSize(size, size)
        view.background = drawable
        return view
    }

    /**
     * Uses whole seconds and adds hours only when non-zero: 3725000 ms gives 01:02:05 and 65000 ms
     * gives 01:05.
     */
    private fun formatTime(millis: Long): String {
        val seconds = (millis / 1000).toInt()
        val secs = seconds % 60
        val mins = seconds / 60 % 60
        val hours = seconds / 3600
        return if (hours > 0) String.format(
            Locale.CHINA,
            "%02d:%02d:%02d",
            hours,
            mins,
            secs
        ) else String.format(Locale.CHINA, "%02d:%02d", mins, secs)
    }

    /**
     * Swaps markers for preview dots, shows the time overlay and the seek bar, hides mute and the
     * progress bar, then tells the listener with false that the drag is under way.
     */
    private fun onSeekStart(seekBar: SeekBar) {
        for (view in highlightViews) {
            view.visibility = View.INVISIBLE
        }
        for (view in previewPointViews) {
            view.visibility = View.VISIBLE
        }
        binding.tvTotalTime.text = formatTime(durationMs)
        val seekTime: Long = (seekBar.progress * durationMs) / seekBar.max
        binding.tvCurrentTime.text = formatTime(seekTime)
        binding.layoutSeekTime.visibility = View.VISIBLE
        binding.seekBar.visibility = View.VISIBLE
        binding.layoutMute.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        seekListener?.onSeeking(false)
    }

    /**
     * The target uses the player's duration as a float fraction: progress 50 of max 100 with 60000
     * ms gives 30000. A completed video is reopened there through playVideo, which logs play; a
     * paused one is sought and resumed; a playing one is only sought. The UI then switches back
     * and the listener gets true.
     */
    private fun seekToProgress(seekBar: SeekBar) {
        for (view in highlightViews) {
            view.visibility = View.VISIBLE
        }
        for (view in previewPointViews) {
            view.visibility = View.INVISIBLE
        }
        val seekTime =
            ((seekBar.progress.toFloat() / seekBar.max) * mediaPlayer.getDuration()).toLong()
        if (isCompleted()) {
            playVideo(videoInfo.video_url, seekTime)
        } else {
            if (isPaused()) {
                mediaPlayer.seekTo(seekTime)
                resumePlay()
            } else {
                mediaPlayer.seekTo(seekTime)
            }
            updateProgress()
        }
        binding.layoutSeekTime.visibility = View.GONE
        binding.seekBar.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.layoutMute.visibility = View.VISIBLE
        seekListener?.onSeeking(true)
    }

    private fun showPlayIcon() {
        binding.ivPlay.visibility = View.VISIBLE
    }

    /**
     * Adds the played span before pausing; the icon is posted to the main handler, so it appears
     * on a later main-loop pass.
     */
    fun onPause() {
        updatePlayTime(true)
        mediaPlayer.pause()
        ThreadUtils.getMainHandler().post { showPlayIcon() }
    }

    /** True while the video plays on in the full-screen feed opened from here. */
    fun isFullScreen(): Boolean = inVideoFeed

    /** Back from the feed (request 550): goes on from [currentPlayTime], playing only if it played there. */
    fun restorePlayState(currentPlayTime: Long, shouldContinuePlay: Boolean) {
        inVideoFeed = false
        if (shouldContinuePlay) {
            playVideo(videoInfo.video_url, currentPlayTime)
        } else {
            // The timer is restarted before onPause, so onPause adds only the brief span since
            // then and not the time spent in the feed.
            mediaPlayer.seekTo(currentPlayTime)
            updateProgress()
            updatePlayTime(false)
            onPause()
        }
    }

    /**
     * Adds the played span and stops, but logs no quit.
     */
    fun stop() {
        updatePlayTime(true)
        mediaPlayer.stop()
        showPlayIcon()
    }

    fun autoPlay() {
        autoPlay = true
        playVideo(videoInfo.video_url)
    }

    /**
     * A null URL does nothing. Otherwise play is logged (dropped if already the last status), the
     * timer starts, mute is reapplied, then the video opens at startPosition.
     */
    private fun playVideo(videoUrl: String?, startPosition: Long = 0) {
        if (videoUrl == null) {
            return
        }
        binding.ivPlay.visibility = View.GONE
        reportStatus("play")
        updatePlayTime(false)
        applyMute(muted)
        mediaPlayer.open(videoUrl, startPosition)
    }

    /**
     * Refreshes durationMs from the player and skips the update when the duration is 0 or the
     * position is at or past it: max 100, position 15000 and duration 60000 give 25 on both bars.
     */
    fun updateProgress() {
        durationMs = mediaPlayer.getDuration()
        val position = mediaPlayer.getCurrentPosition()
        if (durationMs > 0 && position < durationMs) {
            // 设置Seek条的进度
            val progress = (binding.seekBar.max * position / durationMs).toInt()
            binding.seekBar.progress = progress.toInt()
            binding.progressBar.progress = progress.toInt()
        }
    }

    /**
     * Quit is logged only if the last status was play; the player is released last, so this must
     * be the final call.
     */
    fun release() {
        BaseApp.sApp.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        reportStatus("quit")
        mediaPlayer.release()
    }

    /**
     * Same rules as in init, but a landscape video gets an explicit 200dp and the width is set to
     * match the parent.
     */
    fun updateLayout() {
        val layoutParams = binding.root.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (EquipDetailHeaderHelper.shouldForceOldStyle(ProductFactory.getCurrent())) {
            layoutParams.height = ScreenUtils.getScreenWidth(context)
        } else if (aspectRatio < 1) {
            layoutParams.height = dpToPx(350)
        } else {
            layoutParams.height = dpToPx(200)
        }
        binding.root.layoutParams = layoutParams
    }

    /**
     * Playback started by the user is reported as not automatic.
     */
    private fun playFromUrl(videoUrl: String) {
        autoPlay = false
        playVideo(videoUrl)
    }

    /**
     * Restarts the timer and reapplies mute before playing, but logs no play event.
     */
    fun resumePlay() {
        updatePlayTime(false)
        applyMute(muted)
        binding.ivPlay.visibility = View.GONE
        mediaPlayer.play()
    }

    fun setPlayQuitListener(listener: PlayQuitListener) {
        playQuitListener = listener
    }

    fun setSeekListener(listener: SeekListener) {
        seekListener = listener
    }

    /**
     * Uses the global setting together with this video's own auto_play value.
     */
    fun tryAutoPlay() {
        if (shouldAutoPlay(context, videoInfo)) {
            autoPlay()
        }
    }


    /**
     * In full-screen mode the video reopens at the position; otherwise the seek runs 50 ms later
     * on the main handler. The PiP helper is told the mode either way.
     */
    fun seekToPosition(currentTime: Long, fullScreenMode: Boolean) {
        if (fullScreenMode) {
            playVideo(videoInfo.video_url, currentTime)
        } else {
            ThreadUtils.getMainHandler().postDelayed({
                mediaPlayer.seekTo(currentTime)
                updateProgress()
            }, 50)
        }
        pipHelper.updatePlayState(fullScreenMode)
    }

    private fun showHighlights(attr: VideoHighlightPointAttribute?) {
        showHighlightPoints(attr?.highlightPointList)
    }

    /**
     * These checks compare the controller's play state with fixed codes; 4 and 6 match the playing
     * and completed cases handled in the state listener.
     */
    fun isIdle(): Boolean {
        return mediaPlayer.getPlayState() == 0
    }

    fun isPlaying(): Boolean {
        return mediaPlayer.getPlayState() == 4
    }

    fun isPaused(): Boolean {
        return mediaPlayer.getPlayState() == 5
    }

    fun isCompleted(): Boolean {
        return mediaPlayer.getPlayState() == 6
    }

    /**
     * Every call updates the icon and the player and notifies the listener, even if the value is
     * unchanged.
     */
    fun applyMute(mute: Boolean) {
        muted = mute
        binding.ivMute.setImageResource(if (mute) R.drawable.icon_video_mute_state else R.drawable.icon_video_unmute_state)
        mediaPlayer.setMuted(mute)
        if (muteListener != null) {
            muteListener.onMuteChanged(mute)
        }
    }

    /**
     * Makes the video and the control layer clickable and shows the controls; disableTouch
     * reverses all three.
     */
    fun enableTouch() {
        binding.cbgMediaView.isClickable = true
        binding.layoutControl.isClickable = true
        binding.layoutControl.visibility = View.VISIBLE
    }

    fun disableTouch() {
        binding.cbgMediaView.isClickable = false
        binding.layoutControl.isClickable = false
        binding.layoutControl.visibility = View.GONE
    }

    /**
     * Runs the same path as a tap on the video.
     */
    fun clickPlay() {
        binding.cbgMediaView.performClick()
    }

    /**
     * The hit rectangle is taken once at setup, and later touches use that snapshot.
     */
    private fun setupSeekTouch() {
        val seekRect = Rect()
        binding.layoutControl.getHitRect(seekRect)
        binding.layoutControl.setOnTouchListener { _: View, event: MotionEvent ->
            onSeekBarTouch(seekRect, event)
        }
    }

    /**
     * A top-to-bottom black gradient behind the controls, stronger for xyq with video_type 10;
     * this check uses the current product rather than equip.product, as init does.
     */
    private fun setupGradient() {
        val gradientColors: IntArray
        if (ProductFactory.getCurrent().isXyq() && videoInfo.video_type == 10) {
            gradientColors = intArrayOf(
                ColorParser.parseColor("rgba(0, 0, 0, 0)"),
                ColorParser.parseColor("rgba(0, 0, 0, 1)"),
                ColorParser.parseColor("rgba(0, 0, 0, 1)")
            )
        } else {
            gradientColors = intArrayOf(
                ColorParser.parseColor("rgba(0, 0, 0, 0)"),
                ColorParser.parseColor("rgba(0, 0, 0, 0.54)"),
                ColorParser.parseColor("rgba(0, 0, 0, 0.43)")
            )
        }
        binding.layoutControl.background =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
    }

    /**
     * An idle or completed video starts from 0 as user playback, a paused one resumes, and a
     * playing one is left alone.
     */
    private fun onPlayClick(view: View?) {
        EventTracker.getInstance().trackEvent(view, ClickEvent.PLAY_BUTTON)
        if (isIdle()) {
            playFromUrl(videoInfo.video_url)
        } else if (isCompleted()) {
            playFromUrl(videoInfo.video_url)
        } else if (isPaused()) {
            resumePlay()
        }
    }

    /**
     * While the play icon shows, this acts as play. Otherwise the position and play state go into
     * videoInfo, which is sent as JSON with request 550; the list index falls back to 0 with no
     * list and is -1 if the list lacks this video.
     */
    private fun onFullscreenClick(view: View?) {
        EventTracker.getInstance().trackEvent(view, ClickEvent.FULLSCREEN_BUTTON)
        if (isVisible(binding.ivPlay)) {
            binding.ivPlay.performClick()
        } else {
            inVideoFeed = true
            videoInfo.setCurrentPlayTime(mediaPlayer.getCurrentPosition())
            videoInfo.shouldContinuePlay = isPlaying()
            VideoFeedFragment.startForResult(
                fragment, "equip_detail", JsonBundleUtils.toJson(videoInfo), 550, Bundle().apply {
                    putBoolean(
                        "KEY_SHOULD_REMEMBER_PASS_IN_VIDEO_PLAY_STATUS",
                        true
                    )
                    putBoolean("KEY_IS_FROM_EQUIP_DETAIL", true)
                    putBoolean("KEY_IS_VIDEO_MUTE", muted)
                    putParcelable("KEY_EQUIP", equip)
                    putInt("KEY_CURRENT_HORIZONTAL_POSITION", videoList?.indexOf(videoInfo) ?: 0)
                }, videoList
            )
        }
    }

    /**
     * Toggles mute and then tells the PiP helper.
     */
    private fun onMuteClick(view: View?) {
        EventTracker.getInstance().trackViewEvent(view, ClickEvent.MUTE_BUTTON)
        applyMute(!muted)
        pipHelper.onMuteToggled()
    }


    /**
     * Drops repeats and any quit whose last status was not play: open then quit logs nothing,
     * while open, play, quit logs both play and quit. A quit logs played times and resets them,
     * and quit_time is the duration when completed (-1 if none) or else the current position.
     */
    private fun reportStatus(status: String) {
        if (lastStatus == status) {
            return
        }
        if (lastStatus != "play" && status == "quit") {
            return
        }
        lastStatus = status
        val log = VideoPlaybackLog().apply {
            addStringParams(videoInfo.traceParams)
            putString("video_status", status)
            putString("video_play_type", 1.toString())
            if (status == "quit") {
                putString("video_rt", playedMillis.toString())
                putString("full_screen_video_rt", fullScreenPlayedMillis.toString())
                if (isCompleted()) {
                    if (videoInfo.duration != null) putString(
                        "quit_time",
                        videoInfo.durationMs.toString()
                    ) else putString("quit_time", "-1")
                } else {
                    putString("quit_time", mediaPlayer.getCurrentPosition().toString())
                }
                putString("play_finish", (if (isCompleted()) "0" else "1"))
                playedMillis = 0
                fullScreenPlayedMillis = 0
            }
            if (status == "quit" || status == "play") {
                putString("auto_play", (if (!autoPlay) "0" else "1"))
            }
        }
        EventTracker.getInstance().trackEvent(viewGroup, log)
    }

    /**
     * Gets false when a drag starts and true after the seek is applied.
     */
    interface SeekListener {
        /**
         * 是否结束滑动
         * @param seekSuccess
         */
        fun onSeeking(seekSuccess: Boolean)
    }

    /**
     * Adds the time since playStartTime only when stopping, and always resets the start: start
     * 1000 and stop 6000 add 5000, and a second stop right after adds almost nothing.
     */
    private fun updatePlayTime(stopPlay: Boolean) {
        val currentTime = System.currentTimeMillis()
        if (stopPlay) {
            playedMillis += (currentTime - playStartTime)
        }
        playStartTime = currentTime
    }

    /**
     * Called from every applyMute.
     */
    interface MuteListener {
        fun onMuteChanged(mute: Boolean)
    }


    // 将控制层上的触摸转给进度条，横坐标限制在进度条范围内
    private fun onSeekBarTouch(hitRect: Rect, event: MotionEvent): Boolean {
        // X is moved left by 12dp and held between 0 and width minus 24dp, and Y is fixed to the
        // centre of the hit rectangle. With width 1000, 12dp as 36 px and 24dp as 72 px, x 20
        // becomes 0 and x 1000 becomes 928.
        var correctX = 0.0f
        var correctY: Float = (hitRect.top + hitRect.height() / 2).toFloat()
        var relativeX = event.x - dpToPx(12)
        if (relativeX < 0) {
            relativeX = 0f
            correctX = relativeX
        } else if (relativeX > binding.layoutControl.width - dpToPx(24)) {
            relativeX = (binding.layoutControl.width - dpToPx(24)).toFloat()
            correctX = relativeX
        } else {
            correctX = relativeX
        }
        val correctEvent = MotionEvent.obtain(
            event.downTime, event.eventTime,
            event.action, correctX, correctY, event.metaState
        )
        return binding.seekBar.onTouchEvent(correctEvent)
    }

    /**
     * Completion calls this with true.
     */
    interface PlayQuitListener {
        fun onPlayFinished(autoQuit: Boolean)
    }

    /**
     * On a mobile network while playing, shows a warning toast once, guarded by a static flag on
     * EquipVideoFragment.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (NetworkUtils.isMobileNetwork(context)) {// 移动网络
                if (isPlaying() && !EquipVideoFragment.isResumeFlag()) {
                    ToastUtils.showToastText(context, "您正在使用移动网络，请注意流量消耗")
                    EquipVideoFragment.setResumeFlag(true)
                }
            }
        }
    }

    companion object {
        /**
         * Written by every instance's state listener, so it holds the latest state of whichever
         * player changed last.
         */
        var lastPlayerState = 0

        // 设置值 0: 自动播放, 1: 仅WiFi下自动播放, 2: 不自动播放
        fun shouldAutoPlay(context: Context, info: Equip.VideoInfo? = null): Boolean {
            val autoPlayMode = AppSettings.getInstance().videoAutoPlaySelectIndex.value
            // Setting 2 always wins. Otherwise a video auto_play of 0 or more decides (0 means
            // no), and a negative value falls back to the setting: 0 plays, 1 plays only on Wi-Fi,
            // null does not play.
            if (autoPlayMode == null || autoPlayMode != 2) {
                if (info != null) {
                    val autoPlay = info.auto_play
                    if (autoPlay >= 0) {
                        return autoPlay != 0
                    }
                }
                return autoPlayMode == 0 || (autoPlayMode == 1 && NetworkUtils.isWifi(context))
            }
            return false
        }
    }
}
