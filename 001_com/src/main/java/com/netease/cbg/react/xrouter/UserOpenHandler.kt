/*
 * Starts an upgrade check through UpgradeHelper.checkAndUpgrade. It passes the payload's isByUser
 * flag, which tells whether the user asked for the check.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import com.netease.cbg.helper.UpgradeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class UserOpenHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6733)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6733)
                return
            }
        }
        ThunderUtil.canTrace(6733)
        val isByUser = dispatchInfo.passObj.optBoolean("isByUser")
        val context = dispatchInfo.context
        // The request context is cast to Activity, so any other Context makes this line throw
        // ClassCastException.
        UpgradeHelper.checkAndUpgrade(context as Activity, isByUser)
    }

}
