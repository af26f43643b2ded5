/*
 * Returns a new ImageSaveRouterHandler each time the provider is invoked.
 */
package com.netease.cbg.react.xrouter

object ImageSaveHandlerProvider : ()-> RouterHandler {
    override fun invoke(): RouterHandler {
        return ImageSaveRouterHandler()
    }
}
