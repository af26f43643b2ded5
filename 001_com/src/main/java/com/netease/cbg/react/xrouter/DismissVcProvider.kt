/*
 * Creator-node provider; each invoke builds a new ActivityFinishRouter.
 */
package com.netease.cbg.react.xrouter

internal object DismissVcProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return ActivityFinishRouter()
    }
}
