/*
 * Measures how long frames take on an activity's window and reports a count of frames by duration
 * when the page is detached. attach hooks scroll and draw listeners on the decor view's tree
 * observer. Each event stamps a start time and posts one Choreographer callback, which passes the
 * elapsed time to FrameData to be sorted by multiples of the display's frame interval. A flag
 * keeps at most one callback pending, and sampling stops at a cap. detach removes the listeners,
 * sends the counts to EventTracker and clears them, so the instance can be attached again.
 */
package com.netease.cbg.monitor

import android.app.Activity
import android.view.Choreographer
import android.view.ViewTreeObserver
import androidx.annotation.UiThread
import com.netease.cbg.CbgApp
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.react.helper.CbgRnValuableHelper
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ScreenUtils
import java.util.HashMap

class PageJankMonitor {
    /**
     * Set to the activity's class simple name on attach; it prefixes log lines and is reported as
     * page_simple_name.
     */
    private var pageName: String = ""
    private val frameData = FrameData()
    private val scrollListener =
        ViewTreeObserver.OnScrollChangedListener { scheduleFrame() }
    private val drawListener = ViewTreeObserver.OnDrawListener { scheduleFrame() }
    /**
     * Lets attach return early instead of adding the listeners a second time; detach clears it.
     */
    private var attached = false
    /**
     * Zero means no stamp is pending, and the frame callback then records nothing.
     */
    private var frameStartNanos = 0L
    /**
     * True while a callback is posted, so further scroll or draw events before that frame neither
     * restamp nor post again.
     */
    private var frameScheduled = false

    // 记录开始时间，并在下一帧回调中统计本帧耗时
    private fun scheduleFrame() {
        // Once the cap is reached nothing more is posted, so the counts stay fixed until detach
        // resets them.
        if (!frameScheduled && !frameData.hasEnoughFrames()) {
            frameScheduled = true
            frameStartNanos = System.nanoTime()
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }


    @UiThread
    fun attach(activity: Activity) {
        if (attached) {
            return
        }
        pageName = activity.javaClass.simpleName
        activity.window.decorView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        activity.window.decorView.viewTreeObserver.addOnDrawListener(drawListener)
        attached = true
    }

    @UiThread
    fun detach(activity: Activity) {
        activity.window.decorView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(drawListener)
        attached = false
        // The tracker gets an empty map when 10 or fewer frames were counted; the reset that
        // follows lets a later attach start from zero.
        EventTracker.getInstance().trackJank(frameData.toMap())
        frameData.reset()
    }

    /**
     * Records the span from the stamp taken in scheduleFrame to the frame time Choreographer
     * passes in, then clears both flags for the next event.
     */
    private val frameCallback =
        Choreographer.FrameCallback { frameTimeNanos ->
            if (frameStartNanos != 0L) {
                frameData.recordFrame(frameTimeNanos - frameStartNanos)
            }
            frameScheduled = false
            frameStartNanos = 0
        }

    private inner class FrameData {
        private var goodCount: Long = 0L //绿色，1帧，小于等于16.6ms，60fps
        private var normalCount: Long = 0L //低卡顿，3帧，小于等于50ms，<20fps
        private var jankCount: Long = 0L //明显卡顿，10帧，小于等于166ms，<5fps
        private var badCount: Long = 0L //巨大卡顿，大于166ms

        fun recordFrame(durationNanos: Long) {
            // At 60 Hz this gives about 16.67 ms per frame, 50 ms for normal and 166.7 ms for
            // jank.
            val oneFrameMs = 1000 / refreshRate2
            val normalJankMs = oneFrameMs * 3
            val jankMs = oneFrameMs * 10
            // Integer division drops the fraction first, so a 16.9 ms span becomes 16 and counts
            // as good.
            val duration = durationNanos / 1000000
            duration.toFloat().let {
                when {
                    // Spans under half a frame are dropped without being counted; at 60 Hz that is
                    // anything that truncates to 0 to 8 ms.
                    it < oneFrameMs / 2 -> {
                        return
                    }
                    it <= oneFrameMs -> {
                        ++goodCount
                    }
                    it <= normalJankMs -> {
                        ++normalCount
                    }
                    it <= jankMs -> {
                        ++jankCount
                    }
                    else -> {
                        ++badCount
                    }
                }

                // Logs only on internal builds, at a level that rises with the bucket; good frames
                // are not logged.
                if (enabled) {
                    if (it > jankMs) {
                        LogHelper.error(
                            "PageFpsMonitor",
                            "$pageName doFrame cost:${duration}ms"
                        )
                    } else if (it > normalJankMs) {
                        LogHelper.warn(
                            "PageFpsMonitor",
                            "$pageName doFrame cost:${duration}ms"
                        )
                    } else if (it > oneFrameMs) {
                        LogHelper.info(
                            "PageFpsMonitor",
                            "$pageName doFrame cost:${duration}ms"
                        )
                    }
                }
            }
        }

        fun hasEnoughFrames(): Boolean {
            // The cap is the refresh rate times 600, so it is 36000 frames at 60 Hz.
            return sMaxRecordFrameCount <= goodCount + normalCount + jankCount + badCount
        }

        fun reset() {
            goodCount = 0L
            normalCount = 0L
            jankCount = 0L
            badCount = 0L
        }

        override fun toString(): String {
            return "$pageName-FrameData[${toMap()}]"
        }

        private fun formatRate(rate: Float): String {
            return String.format("%.4f", rate)
        }

        fun toMap(): HashMap<String, String> {
            // linkedMapOf keeps insertion order and returns a LinkedHashMap, which satisfies the
            // HashMap return type.
            return linkedMapOf<String, String>().apply {
                val allFrameCount = goodCount + normalCount + jankCount + badCount
                // With 10 or fewer frames the map stays empty, so short sessions report no page
                // name or counts.
                if (allFrameCount <= 10) {
                    return this
                }

                // Float division makes each rate a fraction; for example, 90 good out of 120 gives
                // 0.7500.
                val allCount = allFrameCount.toFloat()

                put("page_simple_name", pageName)
                put("frame_good", goodCount.toString())
                put("frame_normal", normalCount.toString())
                put("frame_jank", jankCount.toString())
                put("frame_bad", badCount.toString())

                put("frame_goodRate", formatRate(goodCount / allCount))
                put("frame_normalRate", formatRate(normalCount / allCount))
                put("frame_jankRate", formatRate(jankCount / allCount))
                put("frame_badRate", formatRate(badCount / allCount))

                put("frame_count", allFrameCount.toString())

                // Uses an empty string when pageId is null.
                put("page_id", CbgRnValuableHelper.pageId ?: "")
            }
        }
    }

    companion object {
        private val enabled = BuildType.isInternal()

        /**
         * 统计帧数的最大值：刷新率 x 60 x 10
         */
        private val sMaxRecordFrameCount: Float by lazy {
            refreshRate2 * 60 * 10
        }
        /**
         * Read from the display on every access, so recordFrame's thresholds follow the current
         * rate, while the lazy cap keeps the rate seen at first use.
         */
        val refreshRate2: Float
            get() {
                return display.refreshRate
            }
        private val display by lazy {
            ScreenUtils.getDisplay(CbgApp.getContext())
        }
    }


}
