/*
 * Hands the request's url to the external intent handler's apk-download interception; only an
 * Activity context is served, and no callback is made.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import app.webview3.ExternalIntentHandler

internal class OpenUrlHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        if (dispatchInfo.context !is Activity) return

        val url = dispatchInfo.passObj.optString("url")
        ExternalIntentHandler().interceptApkDownload(dispatchInfo.context, url)
    }
}
