/*
 * Measures how long pages in one WebView take to load, and flags pages that still look blank after
 * a configured delay. shouldOverrideUrlLoading and onPageStarted stamp a start time per URL.
 * onPageFinished turns that time into loading times on one shared eventLog, and a delayed
 * reportViewHeight adds the view height and sends the event. The event is sent at most once, by
 * whichever comes first: that delayed report, the view detaching from its window, or activity
 * destruction. Separately, onPageStarted schedules a single white-screen check that captures the
 * view, compares its white ratio with a threshold and reports it, optionally with an uploaded
 * screenshot.
 */
package app.webhook

import android.graphics.Bitmap
import android.view.View
import app.event.AppErrorEvent
import app.event.BaseLogEvent
import app.webview2.WebResourceErrorInfo
import app.webview2.WebResourceRequestInfo
import app.webview2.WebResourceResponseInfo
import app.webview3.DefaultWebHandler
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.util.ImageUploader
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.BaseWebView
import app.util2.WebViewCapturer
import java.util.HashMap

/**
 * 追踪页面加载耗时、白屏和白屏截图
 */
class PageLoadTracker(firstPageOnly: Boolean) : DefaultWebHandler() {
    /**
     * Start time for each URL. onPageStarted only fills a missing entry, while
     * shouldOverrideUrlLoading overwrites it, so an in-app navigation restarts the clock for that
     * URL.
     */
    private val loadStartTimes: HashMap<String, Long> = HashMap()
    /**
     * Cleared after the first finished tracked page when firstPageOnly is set. From then on no
     * start times are recorded and onPageFinished returns early.
     */
    private var trackingEnabled = true
    private var firstPageOnly = false
    private var startTime: Long = System.currentTimeMillis()
    /**
     * Ensures is_first_page and loading_time_since_init are written only for the first finished
     * tracked page.
     */
    private var firstPageLogged = false
    private val appVersion = AppUtils.getVersionCode(CbgApp.getContext())
    /**
     * Ensures the white-screen check is posted, and the attach listener added, once at most, even
     * though onPageStarted runs for every page.
     */
    private var timeoutScheduled = false
    /**
     * One event is reused for every page, so later pages overwrite keys such as url and
     * loading_time. Only the values present when it is sent get reported.
     */
    private val eventLog = BaseLogEvent("develop_performance_log", "网页加载", true)
    /**
     * Guard for finishLoadReport, so the several paths that end a load send the event once.
     */
    private var reportSent = false

    /**
     * Held as a field so the same instance can be removed from the main handler on detach or on
     * activity destroy.
     */
    private val timeoutTask = Runnable { checkWhiteScreen(this) }
    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            LogHelper.h(TAG, "WebView onViewAttachedToWindow:${webView?.toString()}")
        }

        // Detaching ends tracking: the pending white-screen check is cancelled, the listener
        // removes itself, and the load event is sent if it has not been sent yet.
        override fun onViewDetachedFromWindow(v: View) {
            LogHelper.h(TAG, "WebView onViewDetachedFromWindow${webView?.toString()}")
            ThreadUtils.getMainHandler().removeCallbacks(timeoutTask)
            webView?.removeOnAttachStateChangeListener(this)
            finishLoadReport()
        }
    }

    init {
        this.firstPageOnly = firstPageOnly
    }

    /**
     * Resets the start time used as the fallback for loading_time_since_init, and seeds the event
     * with defaults (not finished, no error) that later callbacks overwrite.
     */
    override fun setWebView(view: BaseWebView?) {
        super.setWebView(view)
        startTime = System.currentTimeMillis()
        eventLog.putString("type", "web_loading")
        eventLog.putString("web_activity_name", context.javaClass.name)
        eventLog.putString("is_finish", "0")
        eventLog.putString("has_error","0")
        if (view?.getTag(R.id.prerender_spa_tag) != null) {
            eventLog.putString("prerender_tag", "1")
        } else {
            eventLog.putString("prerender_tag", "0")
        }
    }

    override fun onPageStarted(url: String, favicon: Bitmap?) {
        super.onPageStarted(url, favicon)
        // Tracks a separate error event when the version code is at or above the given value and
        // an http URL contains one of the substrings checked by isCbgDomain.
        if (appVersion >= 5180 && url.startsWith("http") && isCbgDomain(url)) {
            EventTracker.getInstance().track(
                AppErrorEvent("domain_error", "onPageStarted").apply { putString("url", url) }
            )
        }
        if (trackingEnabled) {
            if (!loadStartTimes.containsKey(url)) {
                loadStartTimes[url] = System.currentTimeMillis()
            }
        }
        // Scheduling needs detection to be enabled in config, and the delay is read from the same
        // config in milliseconds. If detection is off at one page start, a later start can still
        // schedule it, because the flag stays false.
        if (!timeoutScheduled && GlobalManualCenterConfig.getInstance().whiteScreenDetectConfig.whiteScreenDetectEnable.isTrue()) {
            ThreadUtils.getMainHandler().postDelayed(
                timeoutTask, GlobalManualCenterConfig.getInstance().whiteScreenDetectConfig.whiteScreenDetectDelayer.value().toLong()
            )
            timeoutScheduled = true
            // The listener lets a detach cancel the check and flush the report.
            webView?.addOnAttachStateChangeListener(attachStateListener)
        }
    }

    /**
     * Plain substring checks anywhere in the URL, so a match in the path or query also counts.
     */
    private fun isCbgDomain(url: String): Boolean {
        return url.contains("android.xyq.cbg") || url.contains("-android2") ||
                url.contains("ios.xyq.cbg") || url.contains("-ios2")
    }

    override fun onPageFinished(url: String) {
        super.onPageFinished(url)
        if (!trackingEnabled) return
        // Only URLs with a recorded start time are measured. For example, a page started at 1000
        // ms and finished at 1350 ms gives loading_time 350.
        if (loadStartTimes.containsKey(url)) {
            if (firstPageOnly) {
                // Disabling here, before the measurement, still lets this first page be reported
                // but stops tracking of later ones.
                trackingEnabled = false
            }
            val start: Long = loadStartTimes[url]!!
            eventLog.putString("is_finish", "1")
            eventLog.putString("loading_time", "" + (System.currentTimeMillis() - start))
            if (!firstPageLogged) {
                firstPageLogged = true
                eventLog.putString("is_first_page", "true")
                // The init-time tag is cast to Long. Without it, timing falls back to the moment
                // setWebView ran.
                if (webView.getTag(R.id.tag_webview_real_init_time) != null) {
                    eventLog.putString(
                        "loading_time_since_init", "" + (System.currentTimeMillis() - (webView.getTag(R.id.tag_webview_real_init_time) as Long))
                    )
                } else {
                    eventLog.putString(
                        "loading_time_since_init", "" + (System.currentTimeMillis() - startTime)
                    )
                }
            }
            eventLog.putString("url", url)

            // Each finished page posts its own delayed reportViewHeight. Because finishLoadReport
            // sends only once, posts after the first send only change the unsent copy of the
            // event.
            val tracker = this
            ThreadUtils.getMainHandler().postDelayed({ reportViewHeight(tracker) }, 1000)
        }
    }

    override fun onNavigationStart(url: String?) {
        super.onNavigationStart(url)
        // origin_url keeps the URL of the latest navigation.
        eventLog.putString("origin_url", url)
    }

    override fun onReceivedError(request: WebResourceRequestInfo?, error: WebResourceErrorInfo?) {
        super.onReceivedError(request, error)
        val requestUrl = request?.getUrl()?.toString()
        // Errors count only when the request URL equals the URL the view currently shows, so
        // failing subresources are ignored.
        if (error != null && webView.url == requestUrl) {
            eventLog.putString("has_error","1")
            eventLog.putString("error_code",error.errorCode.toString())
            eventLog.putString("description",error.description.toString())
        }
    }

    override fun onReceivedHttpError(request: WebResourceRequestInfo?, errorResponse: WebResourceResponseInfo?) {
        super.onReceivedHttpError(request, errorResponse)
        val requestUrl = request?.getUrl()?.toString()
        // As in onReceivedError, only errors for the current main URL are recorded, and
        // status_code holds the latest one.
        if (errorResponse != null && webView.url == requestUrl) {
            eventLog.putString("has_error","1")
            eventLog.putString("status_code",errorResponse.statusCode.toString())
        }
    }
    override fun shouldOverrideUrlLoading(url: String): Boolean {
        if (trackingEnabled) {
            loadStartTimes[url] = System.currentTimeMillis()
        }
        return super.shouldOverrideUrlLoading(url)
    }

    /**
     * 上报加载事件，只上报一次
     */
    private fun finishLoadReport() {
        if (!reportSent) {
            EventTracker.getInstance().track(eventLog)
            reportSent = true
        }
    }

    /**
     * Destruction cancels the pending white-screen check and sends the load event if no earlier
     * path has sent it.
     */
    override fun onActivityDestroy() {
        super.onActivityDestroy()
        ThreadUtils.getMainHandler().removeCallbacks(timeoutTask)
        finishLoadReport()
    }

    override fun canHandleBack(): Boolean {
        return true
    }
    companion object {
        private const val TAG: String = "WebLoadingTraceWebHook"
        /**
         * Runs on the main handler one second after a finished page. If the view is gone, the
         * event is still sent, only without web_view_height.
         */
        private fun reportViewHeight(tracker: PageLoadTracker) {
            val view = tracker.webView
            if (view != null) tracker.eventLog.putString("web_view_height", view.getHeight().toString())
            tracker.finishLoadReport()
        }

        private fun checkWhiteScreen(tracker: PageLoadTracker) {
            val view = tracker.webView ?: return
            val currentTimeMillis: Long = System.currentTimeMillis()
            // captureWhiteRatio returns the white ratio and a bitmap that may be null. The log
            // line also records how long the capture took.
            val captureWhiteRatio: Pair<Float, Bitmap?> = WebViewCapturer.captureWhiteRatio(view)
            val whiteScreenRatio: Float = captureWhiteRatio.first
            LogHelper.h(TAG, "whiteScreenRatio:" + whiteScreenRatio + ",cost:" + (System.currentTimeMillis() - currentTimeMillis) + ",originalUrl:" + view.originalUrl)
            val whiteScreenBitmap = captureWhiteRatio.second
            // Only ratios strictly above the configured threshold are reported. For example, with
            // a threshold of 0.9, a ratio of 0.95 is reported and a ratio of 0.9 is not.
            if (whiteScreenRatio > GlobalManualCenterConfig.getInstance().whiteScreenDetectConfig.whiteScreenDetectThreshold.value().toDouble()) {
                // With a bitmap and uploads enabled, the report waits for the upload callback.
                // Otherwise it is sent at once, without an image.
                if (whiteScreenBitmap != null && GlobalManualCenterConfig.getInstance().whiteScreenDetectConfig.whiteScreenDetectIsUploadImg.isTrue()) {
                    ImageUploader.uploadImage(
                        tracker.context, whiteScreenBitmap, false,
                        ScreenshotCallback(tracker, view, whiteScreenRatio)
                    )
                } else {
                    reportWhiteScreen(tracker, view, whiteScreenRatio, null)
                }
            }
        }

        /**
         * Sent as its own error event, separate from the load event, so reportSent does not limit
         * it.
         */
        private fun reportWhiteScreen(tracker: PageLoadTracker, view: BaseWebView, ratio: Float, imageUrl: String?) {
            val develLogEvent = AppErrorEvent("web_white_screen", "")
            develLogEvent.putString("white_screen_ratio", ratio.toString())
            if (imageUrl.isNullOrEmpty().not()) {
                develLogEvent.putString("white_screen_img", imageUrl)
            }
            develLogEvent.putString("origin_url", view.originalUrl)
            develLogEvent.putString("web_url", view.url)

            EventTracker.getInstance().track(develLogEvent)
        }
    }


    /**
     * Reports on either upload outcome, so a failed upload still records the white screen, only
     * without white_screen_img.
     */
    class ScreenshotCallback(private val tracker: PageLoadTracker, private val view: BaseWebView, private val ratio: Float) :
        ImageUploader.UploadCallback {
        override fun onSuccess(fileUrl: String) {
            reportWhiteScreen(tracker, view, ratio, fileUrl)
        }

        override fun onFailure() {
            reportWhiteScreen(tracker, view, ratio, null)
        }
    }
}
