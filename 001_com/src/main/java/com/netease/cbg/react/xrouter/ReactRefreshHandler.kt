/*
 * Calls CbgReactNativeManager.scheduleModuleLoaded on each request. It ignores the payload and
 * sends no callback.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactNativeManager

class ReactRefreshHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            // With thunder set and canDrop accepting the call, dropVoid runs and
            // scheduleModuleLoaded is not called.
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6816)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6816)
                return
            }
        }
        ThunderUtil.canTrace(6816)
        CbgReactNativeManager.scheduleModuleLoaded()
    }
}
