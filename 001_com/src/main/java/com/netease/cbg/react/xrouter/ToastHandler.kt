/*
 * Shows the payload's msg as a native toast. It is centered when showInCenter is true and in the
 * default position otherwise. No callback is invoked.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ToastUtils

/**
 * describe: 显示Android原生吐司
 */
class ToastHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6856)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6856)
                return
            }
        }
        ThunderUtil.canTrace(6856)
        // Only msg reaches ToastUtils; no other option from the payload is used. The two calls
        // differ only in where the toast appears.
        if (dispatchInfo.passObj.optBoolean("showInCenter")) {
            ToastUtils.showCenterToast(dispatchInfo.context, dispatchInfo.passObj.optString("msg"))
        } else {
            ToastUtils.showToastText(dispatchInfo.context, dispatchInfo.passObj.optString("msg"))
        }
    }

}
