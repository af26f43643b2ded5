/*
 * Exposes one JavaScript entry point to pages in a BaseWebView, turning a method name plus a JSON
 * parameter string into native navigation, SPA pre-render status updates or a status-bar-height
 * reply. The bridge calls loadMethod, which hops to the main thread. realLoadMethod then parses
 * and URL-decodes the parameters and dispatches by name. Replies reach the page through
 * callbackToH5, which runs the page's named callback function.
 */
package com.netease.cbg.h5appcore

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import com.netease.cbg.h5appcore.spa.SPAPagePreRender
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.BaseWebView

import h5core.H5Navigator
import logging.CbgLog

import java.net.URLDecoder

import org.json.JSONObject

@Keep
class H5AppJsInterface(val webView: BaseWebView) {

    private fun callbackToH5(paramsJson: JSONObject, result: JSONObject?) {
        val callback = paramsJson.optString("js_callback")
        if (callback.isNullOrEmpty()) {
            return
        }
        // Example: js_callback "onH" with result {"height":72} gives
        // javascript:window.onH&&onH({"height":72}); the window check skips the call if the page
        // never defined it, and a null result is passed as 0.
        val js = String.format("javascript:window.%s&&%s(%s);", callback, callback, result ?: 0)
        webView.post { webView.loadDataWithCallback(js, null) }
    }

    private fun openH5AppPage(paramsJson: JSONObject) {
        val url = paramsJson.optString("url")
        val title = paramsJson.optString("title")
        if (!url.isNullOrEmpty()) {
            H5Navigator.navigator().openPage(webView.context, url, title)
        }
    }

    private fun realLoadMethod(method: String?, params: String?) {
        CbgLog.log("loadMethod: method-$method,params-$params")
        // Missing or malformed params fall back to an empty object, so each branch reads default
        // empty strings instead of failing.
        val paramsJson = try {
            if (params != null) JSONObject(params) else JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
        // Any exception from decoding or dispatch is swallowed here, so a bad call from the page
        // simply does nothing.
        runCatching {
            paramsJson.keys().forEach { key ->
                val value = paramsJson.optString(key)
                if (value.isNullOrEmpty().not()) {
                    // Each non-empty value is URL-decoded as UTF-8 in place, so the page can send
                    // encoded strings.
                    paramsJson.put(key, URLDecoder.decode(value, "utf-8"))
                }
            }
            when (method) {
                "goHome" -> {
                    H5Navigator.accountRouter()?.onGoHome(null)
                    openH5AppPage(paramsJson)
                }
                "navigate" -> {
                    openH5AppPage(paramsJson)
                }
                "goBack" -> {
                    H5Navigator.navigator().goBack()

                }
                "updateSPAPreloadStatus" -> {
                    val status = paramsJson.optString("status")
                    val callback = paramsJson.optString("callback")
                    val url = paramsJson.optString("url")
                    // Ready is only accepted from a WebView with no parent, that is one still
                    // pre-rendering off screen; it is then handed to the pool with the page's
                    // callback name.
                    if ("ready" == status && webView.parent == null) {
                        SPAPagePreRender.notifyReady(webView, callback)
                    } else if ("error" == status && url.isNullOrEmpty().not()) {
                        // On error the same view loads the given url itself, with one tag set
                        // before the load and another after it.
                        webView.setTag(R.id.prerender_spa_tag, true)
                        webView.loadUrl(url)
                        webView.setTag(R.id.clear_web_history_when_page_finish, true)
                    }
                }
                "getStatusBarHeight" -> {
                    val result = JSONObject().apply {
                        put("height", ScreenUtils.getStatusBarHeight(H5Navigator.appContext()))
                    }
                    callbackToH5(paramsJson, result)
                }
                "resetPage" -> {
                    H5Navigator.navigator().reset()
                    openH5AppPage(paramsJson)
                }
            }
        }
    }

    @JavascriptInterface
    fun loadMethod(method: String?, params: String?) {
        ThreadUtils.getMainHandler().post {
            realLoadMethod(method, params)
        }
    }
}
