/*
 * Answers which of the requested packages are installed, returning a map from each package name to
 * a boolean.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import com.facebook.react.bridge.Arguments
import com.netease.cbg.util.PackageIntentHelper

internal class PackageInstalledDispatcher : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        // Throws ClassCastException if the context is not an Activity.
        val activity = dispatchInfo.context as Activity
        val packageNameList = dispatchInfo.passObj.optJSONArray("package_name_list")
        val map = Arguments.createMap()
        // A missing or empty list yields an empty map, and duplicate names collapse into one key.
        if (packageNameList != null && packageNameList.length() > 0) {
            for (i in 0 until packageNameList.length()) {
                val packageName = packageNameList.optString(i)
                map.putBoolean(packageName, PackageIntentHelper.isPackageInstalled(activity, packageName))
            }
        }
        dispatchInfo.callback?.invoke(map)
    }
}
