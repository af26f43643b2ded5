/*
 * Sets the React Native restart-pending flag in CbgReactStateHelper to false; the request's data
 * and callback are not used.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.react.CbgReactStateHelper

/**
 * rn重启管理工具, 将重启状态重置为false
 */
class ReactStateResetHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        CbgReactStateHelper.setRestartPending(false)
    }
}
