/*
 * Stores a test bundle version and triggers a bundle update check. dispatch reads appVersion and
 * forceUpdate from the payload, saves the version in AppSettings, and calls
 * BundleResourceHandler.checkUpdate. It then replies with an empty string.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.config.BundleResourceHandler
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.LogHelper

/**
 * describe: 更改bundle版本
 */
class BundleVersionHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            // When thunder is set and canDrop accepts the call, dropVoid runs in place of this
            // body, so the version is not saved. The same number goes to canDrop, dropVoid and
            // canTrace.
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6773)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6773)
                return
            }
        }
        ThunderUtil.canTrace(6773)
        val version = dispatchInfo.passObj.optString("appVersion")
        // The default is true, so a payload without forceUpdate forces the check.
        val force = dispatchInfo.passObj.optBoolean("forceUpdate", true)
        LogHelper.log("更新测试环境bundle version:---$version")
        AppSettings.getInstance().testBundleVersion.set(version)
        //触发检查更新
        BundleResourceHandler.checkUpdate(force)
        //回调
        dispatchInfo.callback?.invoke("")
    }
}
