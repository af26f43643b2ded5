/*
 * Resets React Native state. It clears the async-storage database through its supplier, tells JS
 * listeners that storage was cleared, blanks the test bundle version and forces a bundle update
 * check. It then calls back with no arguments.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.react.config.BundleResourceHandler
import com.netease.cbg.setting.AppSettings
import com.reactnativecommunity.asyncstorage.ReactDatabaseSupplier

internal class ClearRnCacheHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        ReactDatabaseSupplier.getInstance(dispatchInfo.context).l()
        CBGReactEventHelper.emit("clear_rct_asyncstorage", null)
        AppSettings.getInstance().testBundleVersion.set("")
        BundleResourceHandler.checkUpdate(true)
        dispatchInfo.callback?.invoke()
    }
}
