/*
 * Starts a ResourceInitTask for the payload's game without a dialog and then replies to the caller
 * with an empty string.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.common.ResourceInitTask
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class GameTaskHandler : RouteRequestHandler{
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 7170)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 7170)
                return
            }
        }
        ThunderUtil.canTrace(7170)
        val game = dispatchInfo.passObj.optString("game")
        val task = ResourceInitTask(dispatchInfo.context, game)
        // The dialog setting is applied before execute, so the task is already configured when it
        // starts.
        task.setShowDialog(false)
        task.execute()
        // The empty reply holds no task result; it only follows the execute call.
        dispatchInfo.callback?.invoke("")
    }

}
