/*
 * Opens the phone dialer with the request's "phone" value filled in, through a handler that the
 * provider creates on each call. The user still has to place the call. Errors are logged and
 * answered with an empty string, while success sends no callback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.Callback
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject

object PhoneCallHandlerProvider : () -> RouterHandler {
    override fun invoke(): RouterHandler {
        return PhoneCallHandler()
    }

    private class PhoneCallHandler : RouterHandler() {
        override fun handle(
            context: Context,
            url: String,
            passObj: JSONObject,
            callback: Callback?,
            extraCallback: Callback?
        ) {
            try {
                val phone = passObj.optString("phone")
                val intent = Intent(Intent.ACTION_DIAL)
                // An absent phone field gives a bare "tel:" URI with no number.
                intent.data = Uri.parse("tel:$phone")
                context.startActivity(intent)
            } catch (e: Exception) {
                LogHelper.k("CALL_PHONE", e.message)
                callback?.invoke("")
            }
        }
    }
}
