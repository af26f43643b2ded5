/*
 * Creator-node provider; each invoke builds a new ImageBrowseRoute.
 */
package com.netease.cbg.react.xrouter

internal object PicViewerProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return ImageBrowseRoute()
    }
}
