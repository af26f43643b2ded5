/*
 * Creator-node provider; each invoke builds a new SessionInfoHandler.
 */
package com.netease.cbg.react.xrouter

internal object SessionInfoProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return SessionInfoHandler()
    }
}
