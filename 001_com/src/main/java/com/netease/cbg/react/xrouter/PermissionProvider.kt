/*
 * Creator-node provider; each invoke builds a new PermissionRouter.
 */
package com.netease.cbg.react.xrouter

internal object PermissionProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return PermissionRouter()
    }
}
