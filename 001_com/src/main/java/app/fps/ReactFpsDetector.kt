/*
 * Samples React Native UI and JS frame rates every 500 ms while running and reports per-page JS
 * frame-rate statistics as a tracking event. The companion object holds one cached detector,
 * created only when detection is enabled, the bundle is marked loaded and the React context has an
 * active instance. startWithAutoStop begins polling through FpsPoller on a main-thread handler and
 * stops it 3 seconds after the last call. Samples build up until the page id changes or the bundle
 * is marked unloaded; then reportSamples aggregates and clears them.
 */
package app.fps

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.debug.FpsDebugFrameCallback
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.monitor.PageJankMonitor
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.helper.CbgRnValuableHelper
import com.netease.cbgbase.common.LogHelper

class ReactFpsDetector(reactContext: ReactContext) {

    companion object FpsDetectorManager {
        private const val TAG = "ReactFpsDetector"

        private const val FPS_HIGH = 50
        private const val FPS_MEDIUM = 40

        private var instance: ReactFpsDetector? = null
        private var enabled: Boolean = false
        private var bundleLoaded: Boolean = false

        /**
         * Returns null until both setEnabled(true) and setBundleState(true) have been called; if
         * creating the detector throws, the error is tracked and the current, possibly null,
         * instance is returned.
         */
        fun getDetector(): ReactFpsDetector? {
            if (!isEnabled() || !bundleLoaded) {
                return null
            }
            val rn = CbgReactNativeManager.getReactContext()
            if (rn == null) {
                return null
            }
            try {
                if (instance == null && rn.hasActiveReactInstance()) {
                    instance = ReactFpsDetector(rn)
                }
            } catch (e: Exception) {
                EventTracker.getInstance().trackException("ReactFpsDetectorError", e.message ?: "")
            }
            return instance
        }

        /**
         * Every call drops the cached detector, so the next getDetector builds a fresh one; on
         * unload the old detector is stopped and its pending samples reported first.
         */
        fun setBundleState(loaded: Boolean) {
            bundleLoaded = loaded
            LogHelper.log(TAG, "setBundleState:$loaded")
            if (!loaded) {
                instance?.let {
                    it.stop()
                    it.reportSamples()
                }
            }
            instance = null
        }

        fun setEnabled(enabled: Boolean) {
            ReactFpsDetector.enabled = enabled
        }

        fun isEnabled(): Boolean {
            return enabled
        }
    }

    private var refreshRate: Int = -1
    private val frameCallback: FpsDebugFrameCallback
    private val handler = Handler(Looper.getMainLooper())
    private var running: Boolean = false

    private val poller: FpsPoller = FpsPoller(this)

    private val samples = mutableListOf<FpsSample>()

    private var currentSample: FpsSample? = null

    init {
        frameCallback = FpsDebugFrameCallback(reactContext)
    }

    /**
     * Further calls while running only push the 3-second auto-stop deadline back, so polling
     * continues as long as calls keep arriving.
     */
    fun startWithAutoStop(scene: String?) {
        val displayRefresh = PageJankMonitor.refreshRate2.toInt()
        LogHelper.log(TAG, "startWithAutoStop:scene:$scene,isRunning:$running,refreshRate:$displayRefresh")
        if (running) {
            handler.removeCallbacks(autoStopTask)
            handler.postDelayed(autoStopTask, 3000)
            return
        }
        start(displayRefresh)

        handler.postDelayed(autoStopTask, 3000)
    }

    private fun start(refreshRate: Int) {
        this.refreshRate = refreshRate
        running = true
        frameCallback.reset()
        frameCallback.start()
        poller.start()
    }

    fun stop() {
        LogHelper.log(TAG, "stop")
        running = false
        frameCallback.stop()
        poller.stop()
        handler.removeCallbacks(autoStopTask)
    }

    private val autoStopTask = Runnable {
        stop()
    }

    private fun addSample(sample: FpsSample) {
        // A sample from a different page id flushes the previous page's samples before this one is
        // stored, so each report covers one page.
        if (currentSample != null && currentSample!!.pageId != sample.pageId) {
            reportSamples()
        }
        currentSample = sample
        samples.add(sample)
        logSample(sample)
    }

    private fun logSample(sample: FpsSample) {
        if (!BuildType.isInternal()) {
            return
        }
        val logText = StringBuilder()
        logText.append("UI_FPS:").append(sample.uiFps)
                .append(",JS_FPS:").append(sample.jsFps)
                .append(",pageId:").append(CbgRnValuableHelper.pageId)
        if (sample.jsFps < 40) {
            LogHelper.warn(TAG, logText.toString())
        } else {
            LogHelper.debug(TAG, logText.toString())
        }
    }

    private fun reportSamples() {
        if (samples.isEmpty()) {
            return
        }

        // Starts at 120 so any lower JS reading replaces it; a single sample of 45 fps yields avg
        // 45, min 45 and one medium count.
        var minFps = 120
        var highCount = 0
        var mediumCount = 0
        var lowCount = 0

        var totalJsFps = 0

        for (sample in samples) {
            if (minFps > sample.jsFps) {
                minFps = sample.jsFps
            }
            // Readings above 50 count as high, 41 to 50 as medium, and 40 or below as low.
            if (sample.jsFps > FPS_HIGH) {
                highCount++
            } else if (sample.jsFps > FPS_MEDIUM) {
                mediumCount++
            } else {
                lowCount++
            }

            totalJsFps += sample.jsFps
        }

        // Integer division truncates, so samples of 50 and 45 give an average of 47.
        val avgJsFps = totalJsFps / samples.size

        val map = HashMap<String, String>()
        map["avg_jfps"] = avgJsFps.toString()
        map["min_jfps"] = minFps.toString()
        map["high_jfps_count"] = highCount.toString()
        map["medium_jfps_count"] = mediumCount.toString()
        map["low_jfps_count"] = lowCount.toString()
        // currentSample is still the last stored sample here, so the event carries the page on
        // which the samples were collected.
        map["event_page_id"] = currentSample?.pageId ?: ""

        EventTracker.getInstance().trackMisc("rn_jfps", "", map)

        samples.clear()
    }

    /**
     * Reschedules itself on the detector's main-thread handler; stop only sets a flag, so the next
     * posted run returns without rescheduling.
     */
    private class FpsPoller(private val detector: ReactFpsDetector) : Runnable {
        private var stopped: Boolean = false

        fun start() {
            stopped = false
            detector.handler.removeCallbacks(this)
            detector.handler.post(this)
        }

        /**
         * A sample is taken only when both UI and JS readings are positive; the frame callback is
         * then reset before the next run is posted.
         */
        override fun run() {
            if (stopped) {
                return
            }

            if (detector.frameCallback.getFPS() > 0 && detector.frameCallback.getJSFPS() > 0) {
                val sample: FpsSample
                if (detector.refreshRate > 60) {
                    // Scale readings from high refresh rate displays down to a 60 Hz baseline
                    val zoom = detector.refreshRate.toFloat() / 60f
                    // At 120 Hz the zoom is 2, so a UI reading of 110 becomes 55.
                    sample = FpsSample((detector.frameCallback.getFPS() / zoom).toInt(), (detector.frameCallback.getJSFPS() / zoom).toInt())
                } else {
                    sample = FpsSample(detector.frameCallback.getFPS().toInt(), detector.frameCallback.getJSFPS().toInt())
                }
                detector.addSample(sample)
            }
            detector.frameCallback.reset()
            detector.handler.postDelayed(this, 500)
        }

        fun stop() {
            stopped = true
        }
    }

    /**
     * The page id defaults to whatever CbgRnValuableHelper.pageId holds when the sample is
     * constructed.
     */
    class FpsSample(val uiFps: Int, val jsFps: Int, val pageId: String? = CbgRnValuableHelper.pageId)

}
