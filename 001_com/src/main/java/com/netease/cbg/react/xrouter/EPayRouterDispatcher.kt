/*
 * Maps pay action strings from the router to handlers, and runs the wallet SDK actions itself. The
 * init block registers a creator for each action: most actions get an EasyPayHandler that calls
 * back into dispatch, three go to AggregatePayHandler, and two get their own handlers. dispatch
 * checks the request data, sets up the SDK credentials, and creates an SDK helper whose events
 * sendEpayResult turns into callback results. It then calls the SDK method chosen by the action.
 * handleAggregateResult and errorCode are shared with AggregatePayHandler, so both paths report
 * results in the same code/info shape.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.pay.EpayPayHelper
import com.netease.epay.sdk.base.event.EpayEvent
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult
import org.json.JSONObject

class EPayRouterDispatcher: RouterDispatcher() {
    /**
     * Code sent back when the request has no data object; AggregatePayHandler uses it too,
     * including for a non-Activity context.
     */
    val errorCode: String = "-999991"

    /**
     * Every action given to addEasyPay has a matching branch in dispatch. A new action needs both
     * a registration here and a branch there; without the branch, the SDK is set up but no action
     * runs and the callback never fires.
     */
    init {
        addEasyPay("common/pay_general")
        addEasyPay("common/pay_quick_card")
        addEasyPay("common/show_bank_manager")
        addEasyPay("common/add_card_and_pay")
        addEasyPay("common/recommend_card_pay")
        addEasyPay("common/bank_desk")
        addEasyPay("common/pre_auth_pay")
        addEasyPay("common/password_free_open_and_pay")
        addEasyPay("common/password_free_pay")
        addEasyPay("common/open_password_free_pay")
        addEasyPay("common/open_password_free_pay_without_ui")
        addEasyPay("common/password_free_pay_sequence_set")
        addEasyPay("common/password_free_pay_limit_set")
        addEasyPay("common/open_wallet")
        addEasyPay("common/change_protect_phone")
        addEasyPay("common/add_card")
        addEasyPay("common/association_account_pay")
        addEasyPay("common/validate_cbg_sms")
        addEasyPay("common/face_tracer")
        addEasyPay("common/do_scan_pay")
        addEasyPay("common/epay_draw_cash")
        addEasyAggregatePay("common/up_pay")
        addEasyAggregatePay("common/wechat_pay")
        addEasyAggregatePay("common/ali_pay")
        addCreatorNode("common/do_native_pay") { UePayHandler() }
        addCreatorNode("common/check_epay_scan_link_valid") { ScanLinkHandler() }
    }

    /**
     * Each created handler holds this dispatcher, so its union and WeChat results come back
     * through handleAggregateResult.
     */
    private fun addEasyAggregatePay(payAction: String) {
        addCreatorNode(payAction) { AggregatePayHandler(payAction, this@EPayRouterDispatcher) }
    }

    /**
     * The created handler only forwards to dispatch with the action it was built for, so all
     * wallet SDK calls stay in this class.
     */
    private fun addEasyPay(payAction: String) {
        addCreatorNode(payAction) { EasyPayHandler(this@EPayRouterDispatcher, payAction) }
    }

    /**
     * Only PayCode.SUCCESS reports success, with a null map. Any other code sends payCode as a
     * string, with channelDesc as info, or an empty string when channelDesc is null.
     */
    internal fun handleAggregateResult(result: NEPAggregatePayResult, callback: Callback?) {
        if (result.code == NEPAggregatePayResult.PayCode.SUCCESS) {
            callback?.invoke(false, null)
        } else {
            callback?.let {
                val resultMap = Arguments.createMap().apply {
                    putString("code", result.code.payCode.toString())
                    putString("info", result.channelDesc ?: "")
                }
                it.invoke(true, resultMap)
            }
        }
    }

    /**
     * epay发送结果给rn
     */
    private fun sendEpayResult(event: EpayEvent, callback: Callback?) {
        // Unlike the aggregate path, success passes a map, not null. The map is empty unless the
        // event's biztype is 912; then event.obj as text is added as verifyId, on both success and
        // failure.
        val map = Arguments.createMap()
        if (event.biztype == 912) {
            map.putString("verifyId", event.obj?.toString() ?: "")
        }
        if (event.isSucc) {
            callback?.invoke(false, map)
        } else {
            map.putString("code", event.code)
            map.putString("info", event.desp ?: "")
            callback?.invoke(true, map)
        }
    }

    /**
     * 初始化epay所需参数
     */
    private fun initEpaySdk(context: Context, data: JSONObject) {
        UrsLoginManager(context)
        val credentials = EpayPayHelper.buildCredentialsFromResponse(context, data)
        EpayPayHelper.initWalletParams(credentials, data)
    }

    fun dispatch(context: Context, payAction: String, passObj: JSONObject, callback: Callback?) {
        val data = passObj.optJSONObject("data")
        if (data == null) {
            callback?.let {
                val resultMap = Arguments.createMap().apply {
                    putString("code", errorCode)
                    putString("info", "data参数丢失")
                }
                it.invoke(true, resultMap)
            }
            return
        }
        // Setup runs for every action before the helper is created and before any action call
        // below.
        initEpaySdk(context, data)
        // The callback is only invoked from this listener, so each branch below only starts an SDK
        // flow and returns.
        val api = EpayPayHelper.createEpayHelper(context) { event -> sendEpayResult(event, callback) }
        when (payAction) {
            "common/bank_desk" -> {
                // optString gives an empty string for a missing key, so a missing order id reaches
                // the SDK as "" instead of failing here.
                val orderId = data.optString("orderid_from_epay")
                api.openH5OnLineBankPay(context, null, orderId)
            }

            "common/pay_quick_card" -> {
                val orderId = data.optString("orderid_from_epay")
                val quickPayId = data.optString("quickPayId")
                // The trailing 1 goes to the SDK unchanged, here and in the other cashier and pay
                // calls.
                api.cashier_payQuickCard(context, orderId, quickPayId, 1)
            }

            "common/show_bank_manager" -> {
                api.manageBankCard(context)
            }

            "common/add_card_and_pay" -> {
                val orderId = data.optString("orderid_from_epay")
                api.cashier_AddCard(context, orderId, 1)
            }

            "common/recommend_card_pay" -> {
                val orderId = data.optString("orderid_from_epay")
                val bankId = data.optString("bankId")
                // Example: no bankId, or {"bankId": ""}, picks the three-argument overload, while
                // {"bankId": "B1"} passes "B1" as a fourth argument.
                if (bankId.isNotEmpty()) {
                    api.cashier_AddCard(context, orderId, 1, bankId)
                } else {
                    api.cashier_AddCard(context, orderId, 1)
                }
            }

            "common/pay_general" -> {
                val orderId = data.optString("orderid_from_epay")
                api.pay(context, orderId, 1)
            }

            "common/open_password_free_pay_without_ui" -> {
                api.openPasswdFreePayWithoutUI(context)
            }

            "common/open_password_free_pay" -> {
                api.openPasswdFreePay(context)
            }

            "common/password_free_pay" -> {
                val orderId = data.optString("orderid_from_epay")
                api.passwdFreePay(context, orderId)
            }

            "common/password_free_open_and_pay" -> {
                val orderId = data.optString("orderid_from_epay")
                api.passwdFreeOpenAndPayWithoutUI(context, orderId)
            }

            "common/pre_auth_pay" -> {
                val orderId = data.optString("orderid_from_epay")
                api.preAuthPay(context, orderId)
            }

            "common/password_free_pay_sequence_set" -> {
                val payId = data.optString("passwd_free_payid")
                api.setPasswdFreePaySequence(context, payId)
            }

            "common/password_free_pay_limit_set" -> {
                val payId = data.optString("passwd_free_payid")
                api.setPasswdFreePayLimit(context, payId)
            }

            "common/open_wallet" -> {
                api.manageCBGAccountDetail(context)
            }

            "common/change_protect_phone" -> {
                api.cbgRePhone(context)
            }

            "common/add_card" -> {
                api.addCard(context, false, null)
            }

            "common/association_account_pay" -> {
                val orderId = data.optString("orderid_from_epay")
                api.bindAccountPay(context, orderId)
            }

            "common/validate_cbg_sms" -> {
                val uuid = data.optString("uuid")
                api.cbgCombinedVerifySms(context, uuid)
            }

            "common/face_tracer" -> {
                val idNum = data.optString("id_num")
                val name = data.optString("name")
                api.verifyFace(context, idNum, name)
            }

            "common/do_scan_pay" -> {
                val url = data.optString("scanUrl")
                api.scanPay(context, url)
            }

            "common/epay_draw_cash" -> {
                api.withdraw(context)
            }
        }
    }
}
