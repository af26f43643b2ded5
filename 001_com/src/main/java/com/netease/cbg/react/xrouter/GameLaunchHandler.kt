/*
 * Checks whether a named game is available. It passes the payload's game, force and silent values
 * to RnGameCheckHelper.checkGameAvailable. The answer reaches the caller through a
 * GameLaunchCallback that wraps this same request and forwards the boolean to the request's
 * callback.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.helper.RnGameCheckHelper

class GameLaunchHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 7041)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 7041)
                return
            }
        }
        ThunderUtil.canTrace(7041)
        val gameName = dispatchInfo.passObj.optString("game")
        val forceUpdate = dispatchInfo.passObj.optBoolean("force")
        val silent = dispatchInfo.passObj.optBoolean("silent")
        val context = dispatchInfo.context
        // dispatch sends nothing back itself. Only the callback object's onResult reaches
        // dispatchInfo.callback, and only if checkGameAvailable calls it.
        RnGameCheckHelper.checkGameAvailable(context, gameName, forceUpdate, silent,
            GameLaunchCallback(dispatchInfo))
    }

}
