/*
 * Gives React Native fixed device constants under the module name CBGDeviceInfo, with the status
 * bar height converted from pixels to density-independent units.
 */
package com.netease.cbg.react.turbomodules

import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.netease.cbg.CbgApp
import com.netease.cbgbase.utils.ScreenUtils
import kotlin.math.ceil

class CBGDeviceInfoTurboModule : ReactContextBaseJavaModule() {

    override fun getName(): String {
        return "CBGDeviceInfo"
    }

    override fun getConstants(): MutableMap<String, Any> {
        val density = CbgApp.getContext().resources.displayMetrics.density.toDouble()
        // Rounds up after dividing by density; for example, 75 px at density 2.75 gives 27.27,
        // which is reported as 28.
        val statusBarHeight = ceil(ScreenUtils.getStatusBarHeight(CbgApp.getContext()) / density)
        return mutableMapOf<String, Any>().apply {
            put("isIPhoneX_deprecated", false)
            put("isIPad", false)
            put("safeAreaInsetTop", 0)
            put("statusBarHeight", statusBarHeight.toInt())
        }
    }
}
