/*
 * Returns the WebView user agent string through callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject
import app.webview.WebViewHelper

/**
 * 获取WebView UserAgent
 */
class WebViewUaHandler : RouterHandler() {
    override fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, errorCallback: Callback?
    ) {
        val userAgent = WebViewHelper.getUserAgent(context)
        // With no callback the user agent is only logged as missing, not returned.
        if (callback != null) {
            callback.invoke(userAgent)
        } else {
            LogHelper.warn("GetWebViewUA", "callback is null")
        }
    }
}
