/*
 * Answers whether a bundle is available: true at once when the bundle config reports ready,
 * otherwise the result of loading the named bundle.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.config.ReactBundleConfig

internal class BundleExistCheckHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        if (ReactBundleConfig.isReady) {
            dispatchInfo.callback?.invoke(true)
            return
        }

        val name = dispatchInfo.passObj.optString("name")

        // A requested name such as "home" is loaded as "home.bundle".
        val bundleName = "%s.bundle".format(name)
        val result = CbgReactNativeManager.loadBundle(bundleName)
        dispatchInfo.callback?.invoke(result)
    }
}
