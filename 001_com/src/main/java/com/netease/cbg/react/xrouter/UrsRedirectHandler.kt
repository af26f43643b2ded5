/*
 * Requests a URS web ticket for the redirect and error URLs sent from React Native and answers
 * through WebTicketCallback. On success it passes true with the ticket's recommendUrl; on failure
 * it passes false with a map holding code and message.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.net.Uri
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.loginapi.expose.vo.WebTicket
import org.json.JSONObject

class UrsRedirectHandler : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        openIntentCallback: Callback?
    ) {
        // "data" is read with getJSONObject, which throws JSONException when the key is missing,
        // while optString gives empty strings for the other absent fields.
        val obj = passObj.getJSONObject("data")
        val urstoken = passObj.optString("ursToken")
        val redirectUrl = Uri.decode(obj.optString("redirectUrl"))
        val errorUrl = Uri.decode(obj.optString("errorUrl"))
        URSdkHelper.getInstance()
            .requestWebTicket(redirectUrl, errorUrl, "", urstoken, WebTicketCallback(callback))
    }

    class WebTicketCallback(private val callback: Callback?) : URSdkHelper.WebTicketCallback {
        override fun onSuccess2(ticket: WebTicket?) {
            if (callback != null) {
                callback.invoke(true, ticket?.recommendUrl)
            }
        }

        override fun onFailure(code: Int, message: String?) {
            if (callback != null) {
                val output = Arguments.createMap()
                output.putInt("code", code)
                // A null message becomes an empty string so the map always holds both keys.
                output.putString("message", message ?: "")
                callback.invoke(false, output)
            }
        }
    }
}
