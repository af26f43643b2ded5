/*
 * Calls AppLifecycleManager.finishAllActivities with false; passObj and the callback are not used.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.common.AppLifecycleManager

class PrivacyFlagResetHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        AppLifecycleManager.finishAllActivities(false)
    }
}
