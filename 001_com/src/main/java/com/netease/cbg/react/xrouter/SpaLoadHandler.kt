/*
 * Hands the whole request payload to CbgReactSPAManager.instance.init. The handler reads no field
 * itself and sends no callback.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactSPAManager

class SpaLoadHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            // With thunder set and canDrop accepting the call, dropVoid runs and init is skipped.
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6890)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6890)
                return
            }
        }
        ThunderUtil.canTrace(6890)
        CbgReactSPAManager.instance.init(dispatchInfo.passObj)
    }

}
