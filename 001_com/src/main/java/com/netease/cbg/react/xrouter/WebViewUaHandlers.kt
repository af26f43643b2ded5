/*
 * Registers two WebView user-agent routes with the dispatcher. As shown, each handler only logs
 * the passed object and changes no user agent.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbgbase.common.LogHelper

class WebViewUaHandlers : RouterDispatcher() {

    init {
        // The keys are the route paths that requests are matched against.
        addSimpleNode("common/append_webview_ua", AppendWebViewUaHandler())
        addSimpleNode("common/set_webview_ua", SetWebViewUaHandler())
    }

    class AppendWebViewUaHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: DispatchInfo) {
            // Only the log line is produced; dispatchInfo is not otherwise used.
            LogHelper.h("WebViewUADispatcher", "appendWebViewUA:${dispatchInfo.passObj}")
        }
    }

    class SetWebViewUaHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: DispatchInfo) {
            LogHelper.h("WebViewUADispatcher", "setWebViewUA:${dispatchInfo.passObj}")
        }
    }
}
