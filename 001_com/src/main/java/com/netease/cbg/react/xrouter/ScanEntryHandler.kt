/*
 * Opens the scan entry after getting a URS web ticket for the caller's ursToken. TicketCallback
 * passes a non-empty ticket to CbgOcrManager.checkTicket and tells React whether the ticket step
 * succeeded. The outcome of the OCR check itself reaches the user only as a toast on failure,
 * through ScanResultCallback.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.loginapi.expose.vo.WebTicket
import app.ocr.CbgOcrManager
import app.permission.ResultCallback
import org.json.JSONObject

class ScanEntryHandler : RouterHandler() {

    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?,
                        errorCallback: Callback?) {
        val ursToken = passObj.optString("ursToken")
        // No target URL is needed here; only the ticket string is used.
        URSdkHelper.getInstance().requestWebTicket("", "", "", ursToken, TicketCallback(callback, context))
    }

    class TicketCallback(private val callback: Callback?, private val context: Context) : URSdkHelper.WebTicketCallback {

        override fun onSuccess2(ticket: WebTicket?) {
            val ticketStr = ticket?.ticket
            // A null or empty ticket counts as failure, and checkTicket is not called.
            if (ticketStr.isNullOrEmpty()) {
                callback?.invoke(false)
                return
            }
            CbgOcrManager.checkTicket(ticketStr, ScanResultCallback(context))
            // true is reported right after checkTicket is called, not after its result, so a later
            // OCR failure shows only the toast.
            callback?.invoke(true)
        }

        override fun onFailure(code: Int, message: String?) {
            callback?.invoke(false)
        }

        class ScanResultCallback(val context: Context) : ResultCallback<Boolean> {
            override fun onResult(result: Boolean) {
                if (!result) {
                    // Only a false result gives feedback; success is silent here.
                    ToastUtils.showToastText(context, "进入扫一扫失败")
                }
            }

        }
    }
}
