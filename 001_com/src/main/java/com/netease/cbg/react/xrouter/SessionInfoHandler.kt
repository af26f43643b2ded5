/*
 * Returns the current session id and an expiry time to the caller in one map.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.EventTracker
import com.netease.cbg.setting.AppSettings
import org.json.JSONObject

/**
 * 获取登录信息
 */
class SessionInfoHandler : RouterHandler() {
    companion object {

        private fun getSessionId(): String {
            return EventTracker.getInstance().sessionId
        }

        fun getExpireTime(): Long {
            // 5 * 60 * 60 * 1000 = 18,000,000 ms, so expiry is five hours after the stored
            // touch-screen timestamp; a timestamp of 1,000 gives 18,001,000.
            return AppSettings.getInstance().touchScreenTimeStamp.get() + 5 * 60 * 60 * 1000
        }
    }

    override fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, errorCallback: Callback?
    ) {
        val result = Arguments.createMap()
        result.putString("sid", getSessionId())
        // Sent as a decimal string rather than a number.
        result.putString("expireTime", getExpireTime().toString())
        callback?.invoke(result)
    }
}
