/*
 * Creates a fresh NeedRsyncHandler on every invocation for route registration.
 */
package com.netease.cbg.react.xrouter

internal object NeedRsyncHandlerFactory : () -> BaseRouteHandler {
    override fun invoke(): BaseRouteHandler {
        return NeedRsyncHandler()
    }
}
