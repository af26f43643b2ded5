/*
 * Passes the request payload as it is to CbgReactSPAManager.instance.reset. It sends no callback,
 * so the caller learns nothing of the outcome.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactSPAManager

class SpaOpenHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            // With thunder set and canDrop accepting the call, dropVoid runs and reset is skipped.
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 7144)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 7144)
                return
            }
        }
        ThunderUtil.canTrace(7144)
        CbgReactSPAManager.instance.reset(dispatchInfo.passObj)
    }
}
