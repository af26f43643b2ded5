/*
 * Creator-node provider; each invoke builds a new AuthLoginRouterDispatcher.
 */
package com.netease.cbg.react.xrouter

internal object GlAuthorizeProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return AuthLoginRouterDispatcher()
    }
}
