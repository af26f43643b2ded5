/*
 * Creator-node provider; each invoke builds a new ShortcutRouter.
 */
package com.netease.cbg.react.xrouter

internal object DesktopShortcutProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return ShortcutRouter()
    }
}
