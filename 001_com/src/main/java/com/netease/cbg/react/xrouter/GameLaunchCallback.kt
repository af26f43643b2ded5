package com.netease.cbg.react.xrouter

import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * describe: 外部回调
 */
class GameLaunchCallback(private val request: RouterRequest) : ResultCallback2<Boolean> {
    companion object{
        @JvmField
        var thunder: Thunder? = null
    }
    /**
     * Forwards success as it is, so an available game reaches the callback as true. If the
     * request has no callback, the result is dropped.
     */
    override fun onResult(success: Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any>(success), classes, this, thunder, false, 6711)) {
                ThunderUtil.dropVoid(arrayOf<Any>(success), classes, this, thunder, false, 6711)
                return
            }
        }
        ThunderUtil.canTrace(6711)
        request.callback?.invoke(success)
    }

}
