/*
 * Looks up cookies for a value taken from the request's data field and passes the jar's result to
 * the first callback. A set thunder that ThunderUtil.canDrop accepts takes over the call through
 * dropVoid and ends it early.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject
import cookie.AppCookieJar

class GetCookiesWithUrlHandler : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        callback1: Callback?
    ) {
        val thunder = GetCookiesWithUrlHandler.thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            // When canDrop accepts, only dropVoid runs; canTrace and the lookup below are skipped.
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, callback, callback1), classes, this, thunder, false, 7101)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, callback, callback1), classes, this,
                        GetCookiesWithUrlHandler.thunder, false, 7101)
                return
            }
        }
        ThunderUtil.canTrace(7101)
        if (callback != null) {
            // When data is missing, optString yields an empty string rather than null, and that
            // string is still passed to getCookies.
            val data = passObj.optString("data")
            callback.invoke(AppCookieJar.getInstance().getCookies(data))
        } else {
            LogHelper.log("ANDROID_GET_COOKIES_WITH_URL", "callback is null")
        }
    }

    companion object {

        @JvmField
        var thunder: Thunder? = null
    }
}
