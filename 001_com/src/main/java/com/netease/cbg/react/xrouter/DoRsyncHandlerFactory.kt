/*
 * Creates a fresh DoRsyncHandler on every invocation for route registration.
 */
package com.netease.cbg.react.xrouter

internal object DoRsyncHandlerFactory : () -> BaseRouteHandler {
    override fun invoke(): BaseRouteHandler {
        return DoRsyncHandler()
    }
}
