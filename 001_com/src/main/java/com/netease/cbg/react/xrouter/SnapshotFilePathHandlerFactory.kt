/*
 * Supplies a new SnapshotFilePathHandler on each invoke, acting as a no-argument factory function.
 * When the static thunder hook is set and canDrop accepts the call, the handler returned by
 * ThunderUtil.drop is used instead.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object SnapshotFilePathHandlerFactory : Function0<RouterHandler> {
    override fun invoke(): RouterHandler {
        if (thunder != null) {
            val arrayOfObject = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(arrayOfObject, null, this, thunder, false, 7003)) return ThunderUtil.drop(
                arrayOfObject,
                null,
                this,
                thunder,
                false,
                7003
            ) as RouterHandler
        }
        ThunderUtil.canTrace(7003)
        return SnapshotFilePathHandler()
    }

    @JvmField
    var thunder: Thunder? = null
}
