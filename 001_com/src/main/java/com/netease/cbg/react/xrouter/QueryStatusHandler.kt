/*
 * Reports whether notifications are enabled, as read from the notify helper at call time.
 */
package com.netease.cbg.react.xrouter

import message.bus.NotifyHelper

internal class QueryStatusHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        val enabled = NotifyHelper.isNotificationEnabled()
        dispatchInfo.callback?.invoke(enabled)
    }
}
