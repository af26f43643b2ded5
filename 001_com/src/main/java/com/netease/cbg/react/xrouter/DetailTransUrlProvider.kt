/*
 * Creator-node provider returning a new DetailTransUrlHandler from the detailurl package.
 */
package com.netease.cbg.react.xrouter

import detailurl.DetailTransUrlHandler

internal object DetailTransUrlProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return DetailTransUrlHandler()
    }
}
