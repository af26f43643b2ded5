/*
 * Builds a new DialogVisibleHandler on each invoke. The exception is when thunder is set and
 * canDrop accepts the call; then the RouterHandler returned by ThunderUtil.drop is used.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * describe: 每次调用获取新的Handler
 */
object DialogVisibleHandlerProvider: Function0<RouterHandler> {
    @JvmField
    var thunder: Thunder? = null
    override fun invoke(): RouterHandler {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 6803)) {
            return (ThunderUtil.drop(arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                6803) as RouterHandler)
        }
        ThunderUtil.canTrace(6803)
        return DialogVisibleHandler()
    }
}
