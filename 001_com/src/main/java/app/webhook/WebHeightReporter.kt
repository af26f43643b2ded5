/*
 * Logs a snapshot of the web view's size and state 5 seconds after each navigation starts. One
 * stats map is shared by all callbacks: lifecycle hooks set flags in it, and the report task adds
 * size fields, then logs the whole map under "get_web_height_tag". A new navigation start cancels
 * any pending report and restarts the wait, and detaching the web view cancels it too.
 */
package app.webhook

import android.app.Activity
import android.view.View
import app.webview3.DefaultWebHandler
import com.netease.cbg.R
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.BaseWebView

/**
 * 汇报web view高度
 */
class WebHeightReporter : DefaultWebHandler() {
    /**
     * The two flags start as "0" and only ever become "1"; entries are never removed, so keys
     * written for one report stay in later ones.
     */
    private val stats = hashMapOf<String, String?>(Pair("webview_is_finish", "0"),
            Pair("activity_is_destroy", "0"))

    private val reportTask = Runnable {
        //汇报高度
        webView?.let { webView ->
            if (webView.parent == null) {
                // A web view without a parent is not reported.
                return@let
            }
            stats.put("last_url", webView.lastUrl)
            stats.put("url", webView.url)
            stats.put("height", webView.height.toString())
            webView.getTag(R.id.tag_local_web_page_equip_detail_set_max_height)?.let { maxHeight ->
                if (maxHeight is Int) {
                    stats.put("equip_detail_max_height", maxHeight.toString())
                    // Compares content height scaled by the zoom factor with the max height:
                    // contentHeight 500 at scale 2.0 gives 1000, which is at least 900, so "true".
                    stats.put("is_equip_detail_max_height_now", (webView.contentHeight * webView.scale >= maxHeight).toString())
                }
            }
            stats.put("content_height", webView.contentHeight.toString())
            stats.put("measured_height", webView.measuredHeight.toString())
            stats.put("webview_scale", webView.scale.toString())
            (context as? Activity)?.let { activity ->
                stats.put("activity_is_finish", if (activity.isFinishing) "1" else "0")
            }
            stats.put("local_web_title", webView.getTag(R.id.tag_local_web_page_title)?.toString())
            LogHelper.N("get_web_height_tag", "webview高度统计", stats)
        }
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {

        }

        override fun onViewDetachedFromWindow(v: View) {
            // Detaching cancels a pending report so no snapshot is logged for a removed view.
            ThreadUtils.getMainHandler().removeCallbacks(reportTask)
        }
    }

    override fun onPageFinished(u: String?) {
        super.onPageFinished(u)
        stats["webview_is_finish"] = "1"
    }

    override fun onNavigationStart(url: String?) {
        stats["origin_url"] = url
        // Removing before posting keeps at most one pending report, restarting the 5-second delay.
        ThreadUtils.getMainHandler().removeCallbacks(reportTask)
        ThreadUtils.getMainHandler().postDelayed(reportTask, 5000)
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        stats["activity_is_destroy"] = "1"
    }

    override fun canHandleBack(): Boolean {
        return true
    }

    override fun setWebView(webView: BaseWebView?) {
        super.setWebView(webView)
        stats["webview_address"] = identityHash(webView)
        // The attach listener is added each time a non-null web view is set here.
        webView?.addOnAttachStateChangeListener(attachListener)
    }
}
