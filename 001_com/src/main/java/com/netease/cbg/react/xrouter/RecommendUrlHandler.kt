/*
 * Turns a URL into a recommended URL by asking the URS SDK for a web ticket using the caller's
 * ursToken. RecommendUrlCallback reports back through the same React callback with a boolean flag
 * first: on success the ticket's recommendUrl follows it, and on failure a map with code and
 * message follows it.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.loginapi.expose.vo.WebTicket
import org.json.JSONObject

class RecommendUrlHandler : RouterHandler() {

    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?,
                        errorCallback: Callback?) {
        val ursToken = passObj.optString("ursToken")
        val recommendUrl = passObj.optString("url")
        URSdkHelper.getInstance().requestWebTicket(recommendUrl, "", "", ursToken, RecommendUrlCallback(callback))
    }

    class RecommendUrlCallback(private val callback: Callback?) : URSdkHelper.WebTicketCallback {
        override fun onSuccess2(ticket: WebTicket?) {
            // The URL may be null if the SDK returns no ticket.
            callback?.invoke(true, ticket?.recommendUrl)
        }

        override fun onFailure(code: Int, message: String?) {
            val errorData = Arguments.createMap()
            errorData.putInt("code", code)
            // A null message becomes an empty string, so the React side always gets a string
            // field.
            errorData.putString("message", message ?: "")

            callback?.invoke(false, errorData)
        }

    }
}
