/*
 * Replies with the string stored under key version in the private TargetVersion shared
 * preferences. The value is read again on every request.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class TargetVersionHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 7175)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 7175)
                return
            }
        }
        ThunderUtil.canTrace(7175)
        //获取SharedPreferences对象
        val sharedPreferences = dispatchInfo.context.getSharedPreferences("TargetVersion", Context.MODE_PRIVATE)
        // The empty default means the callback receives an empty string until a version has been
        // stored under that key.
        val target = sharedPreferences.getString("version", "")
        dispatchInfo.callback?.invoke(target)
    }
}
