/*
 * Copies the "data" string from the passed JSON to the clipboard, passing it as both arguments of
 * the copy helper, then signals completion through the first callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.MediaIntentUtils
import org.json.JSONObject

class ClipboardRouteHandler : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, callback1: Callback?) {
        // Nothing is copied when no callback is given, and the second callback is never used.
        if(callback != null){
            val value = passObj.optString("data")
            MediaIntentUtils.copyToClipboard(context, value, value)
            callback.invoke()
        } else {
            LogHelper.h("SET_CLIPBOARD", "callback is null")
        }
    }
}
