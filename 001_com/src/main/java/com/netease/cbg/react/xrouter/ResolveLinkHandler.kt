/*
 * Tries to open the request's url as a deep link and returns the helper's result to the caller
 * converted to a string.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.util.PackageIntentHelper

internal class ResolveLinkHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        val url = dispatchInfo.passObj.optString("url")

        val installInfo = PackageIntentHelper.openDeepLink(dispatchInfo.context, url)
        dispatchInfo.callback?.invoke(installInfo.toString())
    }
}
