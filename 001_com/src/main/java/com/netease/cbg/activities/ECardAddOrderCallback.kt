/*
 * Handles the reply to the new-bill request and starts the second payment step. onResponse checks
 * the status, then builds a trade number from bill_id and user data through buildTradeNo. It
 * passes that number to activity.fetchSignature together with the activity's prepare method for
 * the current payType, so the signed reply goes on to the matching Union, Weixin, Alipay or Epay
 * step. Epay needs account info; without it the trade number stays empty, no signature is fetched
 * and a retry is posted to the main thread instead.
 */
package com.netease.cbg.activities

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.pay.PayType
import com.netease.cbg.pay.PayType.PAY_TYPE_ALI_PAY
import com.netease.cbg.pay.PayType.PAY_TYPE_EPAY
import com.netease.cbg.pay.PayType.PAY_TYPE_UP_PAY
import com.netease.cbg.pay.PayType.PAY_TYPE_WX
import com.netease.cbgbase.common.LogHelper
import account.login.LoginManager
import com.netease.cbgbase.utils.HandlerUtil
import org.json.JSONObject

class ECardAddOrderCallback(private val activity: TimeCardDeskActivity, url: String) :
    PayErrorCallback(url) {

    private fun buildTradeNo(type: PayType, jsonObject: JSONObject): String {
        // When thunder is set and canDrop accepts these arguments, drop supplies the result and
        // the code below is skipped.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(type ,jsonObject), arrayOf<Class<*>>(PayType::class.java,JSONObject::class.java), this, thunder, false, 13442)) {
            return ThunderUtil.drop(arrayOf<Any>(type ,jsonObject), arrayOf<Class<*>>(PayType::class.java,JSONObject::class.java), this, thunder, false, 13442) as String
        }
        var tradeNo = ""
        // Each branch joins its parts with no separator. For example, user name "u" and bill_id
        // "B7" give "cbg_newuB7" for Union Pay, while urs "u" gives "cbg_newuB71utf8" for Weixin
        // and Alipay.
        when (type) {
            PAY_TYPE_UP_PAY -> tradeNo = StringBuffer()
                .append("cbg_new")
                .append(activity.getUserName())
                .append(jsonObject.optString("bill_id"))
                .toString()

            PAY_TYPE_WX, PAY_TYPE_ALI_PAY -> tradeNo =
                StringBuffer()
                    .append("cbg_new")
                    .append(activity.urs)
                    .append(jsonObject.optString("bill_id"))
                    .append("1")
                    .append("utf8")
                    .toString()

            PAY_TYPE_EPAY -> {
                val user = LoginManager.getInstance().getUrsAccountInfo(activity.context)
                // Without account info the trade number stays empty
                if (user == null) {
                    // The retry is posted to the main handler so that it runs on the main thread,
                    // apart from this call.
                    val handler = HandlerUtil.getMainHandler()
                    handler.post { retryAfterEpayError(activity) }
                } else {
                    tradeNo = StringBuffer()
                        .append("cbg_new")
                        .append(activity.getUserName())
                        .append(jsonObject.optString("bill_id"))
                        .append(user.ursDevId)
                        .append(user.token)
                        .toString()
                }
            }

            else -> {}
        }
        return tradeNo
    }

    /**
     * Receives the activity as a parameter and hands ThunderUtil a null target, unlike the other
     * methods here, which pass this; the fallback asks the activity to retry the payment.
     */
    private fun retryAfterEpayError(activity: TimeCardDeskActivity) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(activity), arrayOf<Class<*>>(TimeCardDeskActivity::class.java), null, thunder, true, 13443)) {
            ThunderUtil.dropVoid(arrayOf<Any>(activity), arrayOf<Class<*>>(TimeCardDeskActivity::class.java), null, thunder, true, 13443)
            return
        }
        activity.retryPay()
    }

    override fun onResponse(jsonObject: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13441)) {
            ThunderUtil.dropVoid(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13441)
            return
        }
        LogHelper.h(activity.tag, "ecardAddOrder--> $jsonObject")
        if (!activity.isStatusOk200(jsonObject)) {
            // Loading is dismissed here only on failure; on success it is left to the later steps.
            activity.dismissLoading()
            activity.showPayError(jsonObject)
            activity.reportPayError("/script/interface/new_bill", jsonObject)
            return
        }
        val tradeNo = buildTradeNo(activity.payType, jsonObject)
        when (activity.payType) {
            PAY_TYPE_UP_PAY -> activity.fetchSignature(
                tradeNo,
                activity::prepareUnionParams,
                jsonObject
            )

            PAY_TYPE_WX -> activity.fetchSignature(
                tradeNo,
                activity::prepareWeixinParams,
                jsonObject
            )

            PAY_TYPE_ALI_PAY -> activity.fetchSignature(
                tradeNo,
                activity::prepareAliParams,
                jsonObject
            )

            // Only Epay checks the trade number, because buildTradeNo leaves it empty when account
            // info is missing and has already posted a retry.
            PAY_TYPE_EPAY -> if (tradeNo.isNotEmpty()) activity.fetchSignature(
                tradeNo,
                activity::prepareEpayParams,
                jsonObject
            )

            else -> {}
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
