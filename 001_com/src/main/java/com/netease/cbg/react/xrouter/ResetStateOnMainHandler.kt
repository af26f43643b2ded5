package com.netease.cbg.react.xrouter

import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.ThreadUtils

internal class ResetStateOnMainHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        // Reset runs on the main thread, with the callback right after it.
        ThreadUtils.getMainHandler().post {
            WebNavigator.reset(null)
            dispatchInfo.callback?.invoke(true)
        }
    }
}
