/*
 * Times the feed's current video and reports open, play, mute and quit events through
 * EventTracker, each carrying parameters captured when the video opened. onVideoOpen resets every
 * counter. resumeTiming, setPlaying and updatePlayTime then drive two clocks, and onQuit or
 * setPrePlayer folds the running spans into the quit event. The companion builds a timestamped MD5
 * sign, tracks a separate event each time it does so, and wraps the sign in a JSON record.
 */
package com.netease.cbg.module.video.feed

import android.os.SystemClock
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.module.video.modules.CbgMediaView2
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.Md5Util
import org.json.JSONObject
import app.tracking.VideoPlaybackLog
import app.tracking.VideoStreamMd5Log
import java.util.HashMap
import java.util.UUID

/**
 * 视频流播放打点：每个事件携带 video_status、video_loc 以及 fillParams 中填入的参数
 */
class VideoFeedTracker {

    // 加到每个打点里面的参数
    private val extraParams = HashMap<String, String>()
    var videoLocation: String? = null

    // 打开时间
    private var openTime: Long = 0L

    // 统计观看时间
    private var startTime: Long = 0
    private var videoPlayTime: Long = 0

    // 统计横屏观看时间
    private var isPlaying = false
    // 上次开始播放统计的时间戳
    private var segmentStartTime: Long = 0
    private var fullScreenPlayTime: Long = 0

    /**
     * Ensures that only the first onPlay after each onVideoOpen emits a play event.
     */
    private var pendingPlayReport: Boolean = true

    /**
     * A segment starts only while timing runs, that is while startTime is above zero. Example:
     * resumeTiming at 1000 ms, setPlaying(true) at 3000 and setPlaying(false) at 5000 add 2000 to
     * fullScreenPlayTime.
     */
    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        if (isPlaying) {
            if (startTime > 0) {
                segmentStartTime = SystemClock.elapsedRealtime()
            }
        } else {
            if (segmentStartTime > 0) {
                fullScreenPlayTime += (SystemClock.elapsedRealtime() - segmentStartTime)
                // Zeroing the start keeps updatePlayTime from counting this span again.
                segmentStartTime = 0
            }
        }
    }

    fun onVideoOpen(item: VideoItem?, position: Int) {
        pendingPlayReport = true
        startTime = 0L
        segmentStartTime = 0L
        videoPlayTime = 0
        fullScreenPlayTime = 0
        openTime = SystemClock.elapsedRealtime()
        // Runs before the open event so that event carries the new item's parameters; a null item
        // leaves the previous map unchanged.
        fillParams(item, position)

        reportEvent("open")
    }

    fun onPlay() {
        if (pendingPlayReport) {
            reportEvent("play")
            pendingPlayReport = false
        }
    }

    fun onQuit(view: CbgMediaView2?, isJumpDetail: Boolean = false) {
        // Runs first so the reported times include the span still running, and it stops timing
        // even if the method returns early below.
        updatePlayTime()
        val mediaController = view?.mediaViewBridge
        if (mediaController == null) {
            LogHelper.T("VideoFeedLog", "mediaViewBridge is null")
            return
        }

        // A jump to detail counts as finished whatever the index; otherwise only index 6 does. A
        // finished play is written as 0.
        val isPlayFinish = isJumpDetail || mediaController.getCurrentIndex() == 6

        val map = HashMap<String, String>()
        map["quit_time"] = mediaController.getCurrentPosition().toString()
        map["video_rt"] = "" + videoPlayTime
        map["play_finish"] = if (isPlayFinish) "0" else "1"
        map["full_screen_video_rt"] = fullScreenPlayTime.toString() // 横屏(全屏)播放时长

        if (openTime > 0) {
            map["open_sep_time"] = (SystemClock.elapsedRealtime() - openTime).toString()
        }
        // Because openTime is zeroed, a second quit without a new open omits open_sep_time.
        openTime = 0
        reportEvent("quit", map)
    }

    /** The viewer turned the sound off or on. */
    fun onMuteChanged(mute: Boolean) {
        reportEvent(if (mute) "mute" else "unmute")
    }

    /**
     * A page scrolled away is kept as the pre-player: the video it showed counts as quit, with the
     * position its player reached.
     */
    fun setPrePlayer(view: CbgMediaView2?) {
        onQuit(view)
    }

    /**
     * Example: resumeTiming at 1000 ms and updatePlayTime at 8000 add 7000 to videoPlayTime. Both
     * start stamps are then zeroed, so timing stays stopped until resumeTiming runs again.
     */
    fun updatePlayTime() {
        if (startTime > 0) {
            videoPlayTime += (SystemClock.elapsedRealtime() - startTime)
        }
        if (isPlaying) {
            if (segmentStartTime > 0) {
                fullScreenPlayTime += (SystemClock.elapsedRealtime() - segmentStartTime)
            }
        }
        startTime = 0
        segmentStartTime = 0
    }

    fun resumeTiming() {
        startTime = SystemClock.elapsedRealtime()
        // The full-screen segment restarts only if the setPlaying flag is still true.
        if (isPlaying) {
            segmentStartTime = SystemClock.elapsedRealtime()
        }
    }

    private fun fillParams(item: VideoItem?, position: Int) {
        if (item == null) return
        // The id is stored on the item, so reopening the same item reuses it.
        if (item.playId.isEmpty()) {
            val uuid = UUID.randomUUID().toString()
            item.playId = uuid
        }
        // Cleared first so that no key from the previous video leaks into the next one's events.
        extraParams.clear()
        extraParams["video_id"] = item.video_id
        extraParams["video_title"] = item.video_title
        extraParams["video_time"] = item.durationMs.toString()
        extraParams["video_play_type"] = "4"
        extraParams["auto_play"] = "" + 1 // 是否自动播放
        extraParams["v_play_id"] = item.playId // 播放过程中的唯一标识
        extraParams["video_start_time"] = "" + item.currentPlayTime // 视频起始时间ms
        extraParams["video_type"] = "" + item.video_type // 视频类型
        extraParams["video_tag"] = item.getVideo_tag_fix()
        extraParams["equip_param"] = item.getEquip_param_fix()

        extraParams["feed_pos"] = position.toString()
        extraParams["feed_id"] = item.feed_id
        extraParams["feed_tags"] = item.getFeed_tags_fix()
    }

    /**
     * Per-video params go in first, then status and location, then the event-specific map. Every
     * event is dropped while the params hold is_cclive.
     */
    private fun reportEvent(videoStatus: String, map: HashMap<String, String>? = null) {
        if (extraParams.containsKey("is_cclive")) { // cclive 页面不在此打点
            return
        }
        val log = VideoPlaybackLog()
        log.addStringParams(extraParams)
        log.putString("video_status", videoStatus)
        log.putString("video_loc", videoLocation)
        if (map != null) {
            log.addStringParams(map)
        }
        EventTracker.getInstance().track(log)
        // Only quit events force an immediate flush.
        if (videoStatus == "quit") {
            EventTracker.getInstance().flush()
        }
    }

    companion object {
        /**
         * video_loc-视频所在页面
         * @return md5 标识，失败时为空串
         */
        fun buildVideoParamSign(item: VideoItem, videoLoc: String?): String {
            // The millisecond timestamp in the hash input makes repeated calls for the same user
            // and video give different signs, unless two calls land in the same millisecond.
            val t = System.currentTimeMillis()
            val userName = LoginInformation.getCurrentDisplayName()

            return try {
                val hash = Md5Util.md5String(
                    ProductFactory.getDefaultProductKey()
                            + userName + item.video_id + t
                )

                // 打点
                val log = VideoStreamMd5Log()
                log.putString("video_param_md5", hash)
                log.putString("urs", userName)
                log.putString("video_id", item.video_id)
                log.putString("video_type", item.video_type.toString()) // 视频类型
                log.putString("video_tag", item.getVideo_tag_fix())
                log.putString("video_time", item.durationMs.toString()) // 视频时长ms
                log.putString("equip_param", item.getEquip_param_fix())
                log.putString("video_loc", videoLoc) // 视频所在页面
                EventTracker.getInstance().track(log)

                // A null hash throws here and falls to the catch branch along with any other
                // failure, which returns an empty string. The log event may already have been
                // tracked by then.
                hash!!
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * 构造 id 的 json 串
         * @param item 视频条目
         * @param miniFrom 写入 video_rec_tag
         * @param videoLoc 视频所在页面
         * @return json串，失败时为 null
         */
        fun buildRecordJson(item: VideoItem, miniFrom: String?, videoLoc: String?): String? {
            return try {
                // Each call also tracks a VideoStreamMd5Log event; a failed sign leaves record_id
                // empty.
                val md5 = buildVideoParamSign(item, videoLoc)

                val json = JSONObject()
                json.put("record_id", md5)
                json.put("record_id_from", "cbg")
                json.put("video_rec_tag", miniFrom)
                json.toString()
            } catch (e: Exception) {
                null
            }
        }
    }
}
