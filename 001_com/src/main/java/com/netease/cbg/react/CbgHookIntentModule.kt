/*
 * Replaces React Native's IntentAndroid module so that openURL calls from JavaScript go through
 * the app's WebNavigator instead of the base IntentModule behaviour. canOverrideExistingModule
 * lets this class take the place of the module already registered under that name. openURL first
 * offers the call to the static thunder hook. If the hook takes the call, nothing else here runs
 * and the promise is left to that path.
 */
package com.netease.cbg.react

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.intent.IntentModule
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.LogHelper

/**
 * **RN模块之IntentModule路由相关Hook模块**
 * openURL 交由客户端内部路由打开
 */
@ReactModule(name = "IntentAndroid", canOverrideExistingModule = true)
class CbgHookIntentModule(private val reactContext: ReactApplicationContext) : IntentModule(reactContext) {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun openURL(url: String?, promise: Promise?) {
        // 热修复拦截入口
        val thunder = CbgHookIntentModule.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                    String::class.java,
                    Promise::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(url, promise), cs, this, thunder, false, 6580)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(url, promise), cs, this, CbgHookIntentModule.thunder, false, 6580)
                return
            }
        }
        ThunderUtil.canTrace(6580)
        LogHelper.h("dtt","openURL hook: $url")
        // hook的核心：交由内部路由处理
        val activity: Activity = reactContext.currentActivity ?: run {
            promise?.reject("E_NO_ACTIVITY", "No current activity to open URL: $url")
            return
        }
        WebNavigator.openUrl(activity, url)
        // The promise resolves to true as soon as WebNavigator.openUrl returns. A null url is
        // passed through unchanged.
        promise?.resolve(true)
    }
}
