/*
 * Creator-node provider; each invoke builds a new AndroidShowPickerHandler.
 */
package com.netease.cbg.react.xrouter

internal object ShowPickerProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return AndroidShowPickerHandler()
    }
}
