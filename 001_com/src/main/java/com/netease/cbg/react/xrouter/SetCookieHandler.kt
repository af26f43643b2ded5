/*
 * Stores one cookie described by the request's data object in the shared AppCookieJar, then
 * signals completion by calling the first callback with no arguments. A set thunder that
 * ThunderUtil.canDrop accepts handles the call through dropVoid instead. A null callback means
 * nothing is stored.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject
import cookie.AppCookieJar

class SetCookieHandler : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        callback1: Callback?
    ) {
        val thunder = SetCookieHandler.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, callback, callback1), classes, this, thunder, false, 6707)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, callback, callback1), classes, this,
                        SetCookieHandler.thunder, false, 6707)
                return
            }
        }
        ThunderUtil.canTrace(6707)
        if (callback != null) {
            // If data is absent or not a JSON object, the method returns silently, so the callback
            // is never invoked and the caller gets no reply.
            val data = passObj.optJSONObject("data") ?: return
            // Each missing field becomes an empty string, so the map always carries all five keys.
            val origin = data.optString("origin")
            val domain = data.optString("domain")
            val name = data.optString("name")
            val value = data.optString("value")
            val path = data.optString("path")
            val map = mapOf(
                "origin" to origin,
                "domain" to domain,
                "name" to name,
                "value" to value,
                "path" to path,
            )
            AppCookieJar.getInstance().setCookie(map)
            // This runs only after setCookie returns; if setCookie throws, no completion is
            // signalled.
            callback.invoke()
        } else {
            LogHelper.log("ANDROID_SET_COOKIE", "callback is null")
        }
    }

    companion object {

        @JvmField
        var thunder: Thunder? = null
    }
}
