/*
 * Looks up the current resource version info for the requested product and returns it as a React
 * map of version and update_time strings.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import com.facebook.react.bridge.Arguments
import com.netease.cbg.config.ProductResourceHandler

internal class ProductVersionHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        // A non-Activity context returns here without calling back, so such callers get no answer.
        if (dispatchInfo.context !is Activity) return

        val product = dispatchInfo.passObj.optString("product")
        val versionInfo = ProductResourceHandler.instance.getCurrentVersionInfo(product)
        dispatchInfo.callback?.invoke(Arguments.createMap().also {
            it.putString("version", versionInfo.optString("current_rc_version"))
            it.putString("update_time", versionInfo.optString("current_rc_update_time"))
        })
    }
}
