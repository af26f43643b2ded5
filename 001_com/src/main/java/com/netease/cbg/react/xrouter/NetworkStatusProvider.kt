/*
 * Creator-node provider; each invoke builds a new NetworkStatusHandler.
 */
package com.netease.cbg.react.xrouter

internal object NetworkStatusProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return NetworkStatusHandler()
    }
}
