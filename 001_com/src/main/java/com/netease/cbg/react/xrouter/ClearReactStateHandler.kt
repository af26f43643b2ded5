/*
 * Signals the bundle reloader through its strategy-received hook and always answers the caller
 * with true.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.react.helper.RnBundleReloader

internal class ClearReactStateHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        RnBundleReloader.onStrategyReceived()
        dispatchInfo.callback?.invoke(true)
    }
}
