/*
 * Creator-node provider; each invoke builds a new ScanEntryHandler.
 */
package com.netease.cbg.react.xrouter

internal object OcrScanProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return ScanEntryHandler()
    }
}
