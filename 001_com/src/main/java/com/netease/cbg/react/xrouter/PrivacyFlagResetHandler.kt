package com.netease.cbg.react.xrouter

import com.netease.cbg.common.ActivityManager2

class PrivacyFlagResetHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        ActivityManager2.finishAllActivities(false)
    }
}
