/*
 * Gives page scripts one JavaScript-callable entry, loadMethod, for reporting the preload status
 * of a single-page app in the given WebView. Each call is posted to the main handler.
 * realLoadMethod then parses the params JSON, URL-decodes each non-empty value and acts on an
 * updateSPAPreloadStatus status of ready, error or finished.
 */
package com.reactnativecommunity.webview.cbg.spa

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import com.reactnativecommunity.webview.R
import com.reactnativecommunity.webview.RNCWebView
import org.json.JSONObject
import app.webview.prerender.PreRenderLog
import app.webview.prerender.PreRenderManager
import app.ext.MainHandler
import java.net.URLDecoder

@Keep
class H5AppJsInterface(val webView: WebView) {

   private fun realLoadMethod(method: String?, params: String?) {
        PreRenderLog.log("loadMethod: method-$method,params-$params")

        // Missing or malformed params fall back to an empty object, so the code below finds no
        // keys and no status.
        val paramsJSONObject = try {
            if (params != null) JSONObject(params) else JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
        // Any exception from decoding or dispatching is swallowed by runCatching, so a bad call
        // from the page does nothing instead of crashing the main thread.
        runCatching {
            val keys = paramsJSONObject.keys()!!
            while (keys.hasNext()) {
                val key = keys.next()
                val value = paramsJSONObject.optString(key)
                if (value != null && value.isNotEmpty()) {
                    paramsJSONObject.put(key, URLDecoder.decode(value, "utf-8"))
                }
            }
            if ("updateSPAPreloadStatus" == method) {
                val status = paramsJSONObject.optString("status")
                val callback = paramsJSONObject.optString("callback")
                val targetUrl = paramsJSONObject.optString("url")

                // ready only counts while an SPARNCWebView is still pre-rendering, so a ready
                // status from any other view matches no branch and is ignored.
                if ("ready" == status && webView is SPARNCWebView && webView.isPreRendering()) {
                    //web端加载完毕
                    PreRenderManager.onPreRenderReady(webView as RNCWebView, callback!!)
                } else if ("error" == status && !targetUrl.isNullOrEmpty() && isWebUrl(targetUrl)) {
                    //web端报告异常，webView上直接加载targetUrl，页面加载完成后清空history
                    webView.setTag(R.id.rnc_prerender_spa_tag, true)
                    webView.loadUrl(targetUrl)
                    webView.setTag(R.id.rnc_clear_web_history_when_page_finish, true)
                } else if ("finished" == status) {
                    webView.clearHistory()
                }
            }
        }

    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    @JavascriptInterface
    fun loadMethod(method: String?, params: String?) {
        // JavascriptInterface methods are called on a WebView background thread, so the work is
        // posted to the main thread before the WebView is touched.
        MainHandler.handler.post {
            realLoadMethod(method, params)
        }
    }
}
