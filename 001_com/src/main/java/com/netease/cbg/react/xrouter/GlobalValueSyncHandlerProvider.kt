/*
 * Copies one value from a React Native request into CbgRnValuableHelper. The provider builds a
 * fresh handler on each call, and the handler reads "key" and stores that entry of the "map"
 * object. Failures are logged and answered with an empty string, while success sends no callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.react.helper.CbgRnValuableHelper
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject

object GlobalValueSyncHandlerProvider : () -> RouterHandler {
    override fun invoke(): RouterHandler {
        return GlobalValueSyncHandler()
    }

    private class GlobalValueSyncHandler : RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            extraCallback: Callback?
        ) {
            try {
                // A missing or non-object "map" makes this cast throw, which sends control to the
                // catch block.
                val map = passObj.opt("map") as JSONObject
                val key = passObj.optString("key")
                if (key.isNotEmpty()) {
                    CbgRnValuableHelper.setValue(key, map.opt(key))
                }
            } catch (e: Exception) {
                LogHelper.k("SYN_NATIVE_GLOBAL_VALUE", e.message)
                callback?.invoke("")
            }
        }
    }
}
