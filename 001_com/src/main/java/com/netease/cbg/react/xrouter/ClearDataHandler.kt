/*
 * Opens the system notification settings for the request's context, then calls back with null.
 */
package com.netease.cbg.react.xrouter

import message.bus.NotifyHelper

internal class ClearDataHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        NotifyHelper.openNotificationSettings(dispatchInfo.context)
        dispatchInfo.callback?.invoke(null)
    }
}
