/*
 * Acknowledges the request by invoking its callback with no arguments, if one is set.
 */
package com.netease.cbg.react.xrouter

// 无参数的回调
class VoidCallbackHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        dispatchInfo.callback?.invoke()
    }

}
