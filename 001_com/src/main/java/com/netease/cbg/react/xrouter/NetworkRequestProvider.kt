/*
 * Creator-node provider; each invoke builds a new HttpRequestRoute.
 */
package com.netease.cbg.react.xrouter

internal object NetworkRequestProvider : () -> BaseRouteHandler {
    override fun invoke(): BaseRouteHandler {
        return HttpRequestRoute()
    }
}
