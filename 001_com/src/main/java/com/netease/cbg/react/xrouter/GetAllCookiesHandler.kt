/*
 * Answers a router call by passing every cookie from the shared AppCookieJar instance to the first
 * callback. When the companion thunder is set and ThunderUtil.canDrop accepts, dropVoid takes over
 * the whole call instead.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject
import cookie.AppCookieJar

class GetAllCookiesHandler : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        callback1: Callback?
    ) {
        val thunder = GetAllCookiesHandler.thunder
        if (thunder != null) {
            // The types are listed in parameter order and must line up with the argument array
            // built below.
            val classes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, callback, callback1), classes, this, thunder, false, 7127)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, callback, callback1), classes, this,
                        GetAllCookiesHandler.thunder, false, 7127)
                // Returning here skips canTrace and leaves both callbacks uncalled.
                return
            }
        }
        ThunderUtil.canTrace(7127)
        // With no callback the jar is never read and only a log line is written.
        if (callback != null) {
            callback.invoke(AppCookieJar.getInstance().getAllCookies())
        } else {
            LogHelper.log("ANDROID_GET_ALL_COOKIES", "callback is null")
        }
    }

    companion object {

        @JvmField
        var thunder: Thunder? = null
    }
}
