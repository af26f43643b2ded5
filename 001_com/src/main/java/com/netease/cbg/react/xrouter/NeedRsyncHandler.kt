/*
 * Reports through the callback whether a full sync is needed, and when it is not, starts an update
 * check instead.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.BuildType
import com.netease.cbg.config.CbgAllResourceManager
import com.netease.cbg.config.FunctionConfigManager
import com.netease.cbg.react.setting.ReactSetting
import org.json.JSONObject

internal class NeedRsyncHandler : BaseRouteHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        extraCallback: Callback?
    ) {
        // True when a config update is pending or the stored RN config data is flagged invalid.
        val needRsync = FunctionConfigManager.hasPendingUpdate() ||
                !ReactSetting.getInstance().isRnConfigDataValid.isEnabled()
        if (!needRsync) {
            // Passes true for every build type except release.
            CbgAllResourceManager.checkUpdateForFunctionAndProductResource(!BuildType.isRelease())
        }
        callback?.invoke(needRsync)
    }
}
