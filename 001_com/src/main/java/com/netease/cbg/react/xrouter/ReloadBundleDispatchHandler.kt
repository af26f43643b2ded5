/*
 * Schedules a React Native bundle reload from a router request and logs the applyBundleByRn value
 * for tests. The reload runs on the main thread 100 ms later, with "noLaunch" set unless
 * forceReload is true.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.ReactTestLogger
import com.netease.cbgbase.utils.ThreadUtils

class ReloadBundleDispatchHandler : RouteRequestHandler {
    override fun dispatch(request: RouterRequest) {
        val forceReload = request.passObj.optBoolean("forceReload")
        val applyBundleByRn = request.passObj.optString("applyBundleByRn")
        ReactTestLogger.logRNTest(true) { "applyBundleByRn:$applyBundleByRn" }
        val hashMap = hashMapOf<String, Any>()
        // Without a forced reload the bundle is reloaded but not launched
        if (!forceReload) {
            hashMap["noLaunch"] = true
        }
        var source = request.passObj.optString("source")
        if (source.isEmpty()) source = "reload_bundle"
        // The request's callback is never invoked, so the caller gets no reply.
        ThreadUtils.getMainHandler().postDelayed({ CbgReactNativeManager.reloadBundle(source, hashMap) }, 100)
    }
}
