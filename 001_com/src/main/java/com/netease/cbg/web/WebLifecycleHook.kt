package com.netease.cbg.web

import android.app.Activity
import app.webview3.DefaultWebHandler
import com.netease.cbgbase.web.BaseWebView
import com.netease.ps.unisharer.ShareProvider
import org.json.JSONObject

/**
 * Tells the page of each web view its host's lifecycle and share outcomes as window events
 * ("cbg:page_pause", "cbg:page_destroy", "cbg:share_result", "cbg:share_finished"), and hands on
 * any other event that native code sends to a page.
 */
class WebLifecycleHook : DefaultWebHandler() {

    override fun attach(activity: Activity, enabled: Boolean) {
        super.attach(activity, enabled)
        synchronized(attached) { attached.add(this) }
    }

    override fun onPause() {
        webView?.let { dispatch(it, "cbg:page_pause", null) }
    }

    override fun onActivityDestroy() {
        webView?.let { dispatch(it, "cbg:page_destroy", null) }
        synchronized(attached) { attached.remove(this) }
    }

    /** The web views of the hooks attached to this activity. */
    private fun webViewsOf(host: Activity): List<BaseWebView> = synchronized(attached) {
        attached.filter { it.activity === host }.mapNotNull { it.webView }
    }

    fun onShareResult(host: Activity?, provider: ShareProvider, result: Int) {
        host ?: return
        val data = JSONObject().put("channel", provider.javaClass.simpleName).put("result", result)
        webViewsOf(host).forEach { dispatch(it, "cbg:share_result", data) }
    }

    fun onShareFinished(host: Activity?, provider: ShareProvider) {
        host ?: return
        val data = JSONObject().put("channel", provider.javaClass.simpleName)
        webViewsOf(host).forEach { dispatch(it, "cbg:share_finished", data) }
    }

    companion object {
        private val attached = mutableListOf<WebLifecycleHook>()

        /** Share outcomes go through this one; it finds the pages of the activity that shared. */
        @JvmField
        val INSTANCE = WebLifecycleHook()

        fun dispatch(webView: BaseWebView, eventName: String, data: JSONObject?) {
            webView.sendEventToJs(eventName, data, null)
        }

        fun dispatchEvent(webView: BaseWebView, eventName: String, data: JSONObject?) = dispatch(webView, eventName, data)
    }
}
