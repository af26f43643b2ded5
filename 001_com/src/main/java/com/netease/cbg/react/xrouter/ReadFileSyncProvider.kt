/*
 * Creator-node provider; each invoke builds a new FileContentHandler.
 */
package com.netease.cbg.react.xrouter

internal object ReadFileSyncProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return FileContentHandler()
    }
}
