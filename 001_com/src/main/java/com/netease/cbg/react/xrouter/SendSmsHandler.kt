/*
 * Opens the SMS composer with the requested phone number and message body, answering true once the
 * activity starts; non-Activity contexts get no answer.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.netease.cbgbase.utils.ToastUtils

internal class SendSmsHandler : RouteRequestHandler {
    override fun dispatch(dispatchInfo: DispatchInfo) {
        if (dispatchInfo.context !is Activity) return

        val phone = dispatchInfo.passObj.optString("phone")
        val content = dispatchInfo.passObj.optString("content")

        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            // The smsto scheme addresses the message to the phone number, while the sms_body extra
            // carries the prefilled text.
            val data = Uri.parse("smsto:" + phone)
            intent.data = data
            intent.putExtra("sms_body", content)
            dispatchInfo.context.startActivity(intent)
            dispatchInfo.callback?.invoke(true)
        } catch (e: Exception) {
            ToastUtils.showCenterToast(dispatchInfo.context, "发送失败")
            dispatchInfo.callback?.invoke(false)
        }
    }
}
