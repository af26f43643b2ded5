/*
 * Asks the package helper for install info about the app behind the url, using the request's
 * scheme field as third-party package names, and returns it as a string.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.util.PackageIntentHelper

internal class ResolveUrlHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        val url = dispatchInfo.passObj.optString("url")
        val thirdPartyPkgNames = dispatchInfo.passObj.optString("scheme")

        val installInfo = PackageIntentHelper.getAppInstallInfo(dispatchInfo.context, url, thirdPartyPkgNames)
        dispatchInfo.callback?.invoke(installInfo.toString())
    }
}
