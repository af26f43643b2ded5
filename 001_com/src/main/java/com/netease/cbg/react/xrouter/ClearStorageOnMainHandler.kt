/*
 * Posts a web view cache clear to the main thread and calls back with true from that same task,
 * after the clear.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbgbase.utils.ThreadUtils
import app.webview.WebViewHelper

internal class ClearStorageOnMainHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        ThreadUtils.getMainHandler().post {
            WebViewHelper.clearCache(dispatchInfo.context, true)
            dispatchInfo.callback?.invoke(true)
        }
    }
}
