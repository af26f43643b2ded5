/*
 * Bridges an authorization-login request from the React side into native login: it reads the
 * credentials from passObj, maps authType to one of three fixed app labels, and hands everything
 * to the activity's router helper, which is expected to report the outcome through callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.react.activity.CbgReactActivity
import org.json.JSONObject

class AuthLoginRouterDispatcher : RouterDispatcher() {
    override fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, errorCallback: Callback?
    ) {
        val urs = passObj.optString("urs")
        val pid = passObj.optString("pid")
        val uuid = passObj.optString("uuid")
        val sign = passObj.optString("sign")
        val clientType = passObj.optInt("clientType")
        val authType = passObj.optInt("authType")
        // optInt yields 0 when authType is absent, so a missing field picks the first label; only
        // 2 picks the second, and every other value, such as 1 or -1, picks the third.
        val packageSelectName: String = when (authType) {
            0 -> "手机将军令"
            2 -> "网易大神极速版"
            else -> "网易大神"
        }

        // Only a CbgReactActivity context with a non-null router helper starts login; in every
        // other case neither callback is invoked.
        if (context is CbgReactActivity) {
            context.getRouterHelper()?.login(urs, pid, uuid, sign, clientType, packageSelectName, callback)
        }
    }
}
