/*
 * Starts the SDK's uePay flow for the "url" in passObj with the configured platform, and turns the
 * resulting event into a callback result. A failure is first reported to the event tracker, then
 * sent to the callback with code, bizType and info. Success sends invoke(false, null).
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ChannelConfig
import com.netease.cbgbase.common.LogHelper
import com.netease.epay.sdk.base.event.EpayEvent
import com.netease.epay.sdk.core.EpayHelper
import org.json.JSONObject

class UePayHandler : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        failCallback: Callback?,
    ) {
        EpayHelper.uePay(
            context,
            passObj.optString("url"),
            ChannelConfig.getInstance().platform
        ) { event ->
            onUePayResult(callback, event)
        }
    }

    companion object {
        /**
         * 处理ePay下单结果
         */
        private fun onUePayResult(callback: Callback?, event: EpayEvent) {
            // The tracker label joins code and description as "h5_pay_<code>:<desp>"; for example,
            // code "E1" with desp "x" gives "h5_pay_E1:x".
            if (!event.isSucc) {
                EventTracker.getInstance().trackException(
                    "app_epay_sdk",
                    String.format("h5_pay_%s:%s", event.code, event.desp)
                )
                callback?.let {
                    val resultMap = Arguments.createMap().apply {
                        putString("code", event.code)
                        putInt("bizType", event.biztype)
                        putString("info", event.desp)
                    }
                    it.invoke(true, resultMap)
                }
            } else {
                callback?.invoke(false, null)
            }
            // This runs after either branch, so both success and failure leave a log line with the
            // description.
            LogHelper.log("suntest", "EpayUEPayWebHook:" + event.desp)
        }
    }
}
