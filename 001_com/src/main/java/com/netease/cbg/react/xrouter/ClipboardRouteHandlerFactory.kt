/*
 * Supplies a new ClipboardRouteHandler on every invoke, as a no-argument function.
 */
package com.netease.cbg.react.xrouter

object ClipboardRouteHandlerFactory : Function0<RouterHandler>{
    override fun invoke(): RouterHandler {
        return ClipboardRouteHandler()
    }
}
