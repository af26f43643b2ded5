/*
 * Cancels CbgReactNativeManager's white-page check on each router request. It ignores the payload
 * and sends no callback.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactNativeManager

class ReactResetHandler: RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            // If canDrop accepts the call, dropVoid runs instead and the white-page check is not
            // cancelled.
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6730)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6730)
                return
            }
        }
        ThunderUtil.canTrace(6730)
        //成功加载不再进行定时器检测白页
        CbgReactNativeManager.cancelWhitePageCheck()
    }

}
