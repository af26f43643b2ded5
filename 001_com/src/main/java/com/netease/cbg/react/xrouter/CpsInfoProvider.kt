/*
 * Creator-node provider; each invoke builds a new GameApkDownloadDispatcher.
 */
package com.netease.cbg.react.xrouter

internal object CpsInfoProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return GameApkDownloadDispatcher()
    }
}
