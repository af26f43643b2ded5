/*
 * Requests a web ticket for the given ursToken and relays the result to the caller.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.loginapi.expose.vo.WebTicket
import org.json.JSONObject

class UrsTicketHandler : RouterHandler() {

    override fun handle(
        context: Context, url: String, passObj: JSONObject,
        callback: Callback?, errorCallback: Callback?
    ) {
        // optString gives "" when ursToken is absent; the request is still made.
        val ursToken = passObj.optString("ursToken")
        URSdkHelper.getInstance()
            .requestWebTicket("", "", "", ursToken, UrsTicketCallback(callback))
    }

    /**
     * Success invokes callback with true and the ticket, which is null when result is null;
     * failure invokes it with false and a map of code and message, with a null message sent as "".
     */
    class UrsTicketCallback(private val callback: Callback?) : URSdkHelper.WebTicketCallback {
        override fun onSuccess2(result: WebTicket?) {
            callback?.invoke(true, result?.ticket)
        }

        override fun onFailure(code: Int, message: String?) {
            callback?.invoke(false, Arguments.createMap().apply {
                putInt("code", code)
                putString("message", message ?: "")
            })
        }
    }
}
