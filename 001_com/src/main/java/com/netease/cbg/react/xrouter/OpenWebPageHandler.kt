/*
 * Starts a plain web page activity with the request's url and initial user agent; non-Activity
 * contexts are ignored and the callback is never invoked.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import com.netease.cbg.react.activity.PureWebActivity

internal class OpenWebPageHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        if (dispatchInfo.context !is Activity) return

        val url = dispatchInfo.passObj.optString("url")
        val initialUA = dispatchInfo.passObj.optString("initialUA")

        PureWebActivity.start(dispatchInfo.context, url, initialUA, true)
    }
}
