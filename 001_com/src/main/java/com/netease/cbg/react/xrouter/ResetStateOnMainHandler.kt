/*
 * Clears web view cookies on the main thread by posting to its handler, then answers true from
 * that same posted task.
 */
package com.netease.cbg.react.xrouter

import app.webview.WebViewHelper
import com.netease.cbgbase.utils.ThreadUtils

internal class ResetStateOnMainHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        ThreadUtils.getMainHandler().post {
            WebViewHelper.clearCookies()
            dispatchInfo.callback?.invoke(true)
        }
    }
}
