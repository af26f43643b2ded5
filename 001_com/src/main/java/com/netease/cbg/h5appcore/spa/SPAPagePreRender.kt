/*
 * Keeps a small pool of WebViews that have already loaded a base SPA page, so a later page on the
 * same scheme and host can reuse one instead of starting cold. preRender builds a view on the
 * application context and starts the load. The page reports back through the JS bridge, and
 * notifyReady then moves that view into the pool, keyed by its url. getWebView hands out a pooled
 * view, rebinding it to the caller's context, and schedules a fresh pre-render of the same base
 * url to refill the pool.
 */
package com.netease.cbg.h5appcore.spa

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri

import androidx.annotation.Keep

import app.webview.WebViewListenerRegistry

import com.netease.cbg.h5appcore.R
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebView

import h5core.H5Navigator
import logging.CbgLog

@Keep
@SuppressLint("StaticFieldLeak")
object SPAPagePreRender {

    const val STATUS_READY = "ready"
    const val STATUS_ERROR = "error"
    const val STATUS_FINISHED = "finished"

    /**
     * 是否开启预加载
     */
    var isEnable = false

    /**
     * 已经预加载过的基础 spa 页面缓存池
     */
    private val spaBaseCachePool = LinkedHashMap<String, BaseWebView>()

    /**
     * 正在预加载的基础 spa 页面
     */
    private var preRenderingWebView: BaseWebView? = null

    /**
     * 获取预加载的 WebView
     */
    fun getWebView(context: Context, url: String?): BaseWebView? {
        if (!isEnable) {
            return null
        }
        // Only urls containing cgi/mweb qualify, and pool matching uses only scheme and host, so
        // path and query are ignored.
        if (url.isNullOrEmpty() || url.contains("cgi/mweb").not()) {
            return null
        }
        val urlSchema = Uri.parse(url).scheme
        val urlHost = Uri.parse(url).host
        if (urlSchema.isNullOrEmpty() || urlHost.isNullOrEmpty()) {
            return null
        }
        val targetUrl = spaBaseCachePool.keys.firstOrNull {
            urlSchema == Uri.parse(it).scheme && urlHost == Uri.parse(it).host
        }

        // Removing the view from the pool means each pre-rendered view is handed out at most once.
        var webView = targetUrl?.let { spaBaseCachePool.remove(it) }
        if (webView != null) {
            val contextWrapper = webView.context
            // Swapping the base context lets a view built on the app context run under the
            // caller's context.
            if (contextWrapper is MutableContextWrapper) {
                contextWrapper.baseContext = context
            }
        }
        // This runs 200 ms later even when nothing matched; targetUrl is then null and preRender
        // returns at once.
        ThreadUtils.getMainHandler().postDelayed({
            preRender(targetUrl)
        }, 200L)
        webView?.setTag(R.id.prerender_in_process, false)
        webView?.setTag(R.id.prerender_base_url, targetUrl)
        return webView
    }

    fun notifyReady(webView: BaseWebView, callback: String) {
        preRenderingWebView = null
        webView.url?.let {
            spaBaseCachePool[it] = webView
        }
        webView.setTag(R.id.prerender_webview_callback, callback)
        CbgLog.log("SPAPreRender Ready:${webView.url}")
    }

    fun preRender(basePage: String?) {
        if (isEnable == false || basePage.isNullOrEmpty()) {
            return
        }
        //清理之前缓存
        if (spaBaseCachePool.containsKey(basePage).not()) {
            val keys = spaBaseCachePool.keys
            // With three or more entries the earliest inserted one is released, so a pool of 3
            // drops to 2; the new view only joins the pool later, through notifyReady.
            if (keys.size > 2) {
                spaBaseCachePool.remove(keys.first())?.release()
            }
            val webView = CustomWebView(MutableContextWrapper(H5Navigator.appContext()))
            webView.setTag(R.id.prerender_spa_tag, true)
            webView.setTag(R.id.prerender_in_process, true)
            webView.setWebHookDispatcher(WebViewListenerRegistry.getInstance().buildGroup(true))
            webView.loadUrl(basePage)
            preRenderingWebView = webView
            CbgLog.log("SPAPreRender Start:${basePage}")
        }
    }

    fun stopWillPreRender() {
        try {
            CbgLog.log("SPAPagePreRender preRenderingWebView:$preRenderingWebView")
            // Release failures are ignored so that the reference below is cleared in every case.
            preRenderingWebView?.release()
        } catch (e: Exception) {
        }
        preRenderingWebView = null
    }

    fun clear() {
        spaBaseCachePool.clear()
    }
}
