/*
 * Checks, for each package name in passObj.list, whether it is installed, and returns true plus a
 * name-to-boolean map.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableMap
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 根据包名查询是否已经安装的应用
 */
class PackageInstalledHandler : RouterHandler() {

    override fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, errorCallback: Callback?
    ) {
        // A missing or non-array list answers false with no map.
        val list: JSONArray = passObj.optJSONArray("list") ?: run {
            callback?.invoke(false)
            return
        }
        val map: WritableMap = Arguments.createMap()
        if (!JsonBundleUtils.isEmpty(list)) {
            for (i in 0 until list.length()) {
                // Each element must itself be an array whose first item is the package name, so
                // [["a.b"],["c.d"]] yields {"a.b": true/false, "c.d": true/false}.
                val key: String = list.optJSONArray(i).getString(0)
                val value: Boolean = PackageIntentHelper.isPackageInstalled(context, key)
                map.putBoolean(key, value)
            }
        }
        // An empty list still answers true with an empty map.
        callback?.invoke(true, map)
    }
}
