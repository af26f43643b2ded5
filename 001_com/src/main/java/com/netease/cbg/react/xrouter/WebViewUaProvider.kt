/*
 * Creator-node provider; each invoke builds a new WebViewUaHandler.
 */
package com.netease.cbg.react.xrouter

internal object WebViewUaProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return WebViewUaHandler()
    }
}
