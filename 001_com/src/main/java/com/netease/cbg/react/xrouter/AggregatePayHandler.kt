/*
 * Sends one of three pay actions (union pay, WeChat pay, Alipay) from a JSON request to the
 * aggregate pay SDK or to Alipay's PayTask, and reports the outcome through the callback. handle
 * checks the input and picks a branch by the payAction fixed at construction. Union and WeChat
 * results go back to the dispatcher's handleAggregateResult. Alipay runs on a new thread and
 * builds its own result map. Every reported outcome has the same shape: invoke(false, null) on
 * success, or invoke(true, map with code and info) on failure.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.nepaggregate.sdk.open.NEPAggregatePay
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult
import org.json.JSONObject

class AggregatePayHandler(
    private val payAction: String,
    private val dispatcher: EPayRouterDispatcher
) : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        failCallback: Callback?,
    ) {
        val data = passObj.optJSONObject("data")
        // A missing data object and a non-Activity context both end here with the dispatcher's
        // errorCode; runAlipay later casts the context to Activity, and that cast relies on this
        // check.
        if (data == null || context !is Activity) {
            callback?.let {
                val resultMap = Arguments.createMap().apply {
                    putString("code", dispatcher.errorCode)
                    putString("info", "data参数丢失")
                }
                it.invoke(true, resultMap)
            }
            return
        }
        // An action outside these three strings matches no branch, so nothing runs and the
        // callback is never invoked.
        when (payAction) {
            "common/up_pay" -> {
                val uppayParams = data.optString("uppayParams")
                val pay = NEPAggregatePay(context)
                pay.unionPay(uppayParams) { result ->
                    onUnionPayResult(
                        dispatcher,
                        callback,
                        result
                    )
                }
            }

            "common/wechat_pay" -> {
                val wechatParams = data.optString("wechatParams")
                val pay = NEPAggregatePay(context)
                pay.wxPay(wechatParams) { result -> onWxPayResult(dispatcher, callback, result) }
            }

            "common/ali_pay" -> {
                val alipayParams = data.optString("alipayParams")
                // payV2 returns its result synchronously, so it runs on a new thread, and the
                // callback for this branch fires from that thread.
                Thread { runAlipay(context, alipayParams, callback) }.start()
            }
        }
    }

    companion object {
        /**
         * 银联回调
         */
        private fun onUnionPayResult(
            dispatcher: EPayRouterDispatcher,
            callback: Callback?,
            result: NEPAggregatePayResult
        ) {
            dispatcher.handleAggregateResult(result, callback)
        }

        /**
         * 微信回调
         */
        private fun onWxPayResult(
            dispatcher: EPayRouterDispatcher,
            callback: Callback?,
            result: NEPAggregatePayResult
        ) {
            dispatcher.handleAggregateResult(result, callback)
        }

        /**
         * 支付宝下单
         */
        private fun runAlipay(context: Context, payArgs: String, callback: Callback?) {
            val alipay = PayTask(context as Activity)
            val aliResultMap = alipay.payV2(payArgs, true)
            // A missing key gives null, and the failure branch turns null into an empty string.
            // Only resultStatus "9000" counts as success; any other status, say "1234", goes back
            // as code with the memo as info.
            val code = aliResultMap["resultStatus"]
            val memo = aliResultMap["memo"]
            if ("9000" == code) {
                callback?.invoke(false, null)
            } else {
                callback?.let {
                    val resultMap = Arguments.createMap().apply {
                        putString("code", code ?: "")
                        putString("info", memo ?: "")
                    }
                    it.invoke(true, resultMap)
                }
            }
        }
    }
}
