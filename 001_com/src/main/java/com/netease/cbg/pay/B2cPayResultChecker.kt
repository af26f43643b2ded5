/*
 * Checks the pay result of an order, using a b2c endpoint for channel 1 and a general one for the
 * other channels, and turns the server's reply into payItem updates, a callback and screen
 * changes. The base PayResultChecker polls getCheckUrl with createCheckParams while isPayPending
 * is true. It then passes the final reply to handleCheckResult, or an error to onCheckFailed.
 * handleCheckResult writes verification, try-fit and seller-type data into the shared payItem
 * before it decides success, so callbacks see them. Non-trial results and errors end with an
 * orderInvalidAction local broadcast, and trial results skip it.
 */
package com.netease.cbg.pay

import account.login.PayResultChecker.PayResultCallback
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.netease.cbg.activities.PaySuccessActivity
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.LocalBroadcastUtil
import com.netease.cbg.util.OrderReceiverHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.pay.PayItem
import org.json.JSONObject
import java.util.HashMap

class B2cPayResultChecker(activity: Activity, payInfo: PayItem, productFactory: ProductFactory) :
        PayResultChecker(activity, payInfo, productFactory) {

    override fun createCheckParams(payInfo: PayItem): Map<String, String> {
        // When the thunder hook is set and canDrop accepts the call, the map comes from
        // ThunderUtil.drop and the code below is skipped; every other method here opens with the
        // same guard.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(payInfo), arrayOf<Class<*>>(PayItem::class.java), this, thunder, false, 1182)) {
            return ThunderUtil.drop(arrayOf<Any>(payInfo), arrayOf<Class<*>>(PayItem::class.java), this, thunder, false, 1182) as Map<String, String>
        }
        ThunderUtil.canTrace(1182)
        val fastJsonParam = HashMap<String, String>()
        // Channel 1 sends the epay order id, and every other channel sends the order ids under the same
        // key.
        fastJsonParam["orderid_to_epay_list"] = if (payInfo.channel == 1) payInfo.epayOrderId else payInfo.orderIds
        return fastJsonParam
    }

    override fun getCheckUrl(): String {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 1181)) {
            return ThunderUtil.drop(arrayOfNulls(0), null, this, thunder, false, 1181) as String
        }
        ThunderUtil.canTrace(1181)
        // This must stay in step with createCheckParams: channel 1 pairs this endpoint with
        // epayOrderId, and the other channels pair the general endpoint with orderIds.
        return if (payItem.channel == 1) "user_trade.py?act=check_b2c_order_pay_result"
        else "user_trade.py?act=check_order_pay_result"
    }

    override fun isPayPending(result: JSONObject): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 1184)) {
            return ThunderUtil.drop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 1184) as Boolean
        }
        ThunderUtil.canTrace(1184)
        // A reply lacking is_pay_finished reads as false, so it counts as pending and polling goes
        // on until the base class runs out of rounds.
        return !result.optBoolean("is_pay_finished")
    }

    override fun onCheckFailed(response: ApiResponse?, onCheckResultListener: PayResultCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(response, onCheckResultListener), arrayOf<Class<*>>(ApiResponse::class.java, PayResultCallback::class.java), this, thunder, false, 1185)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(response, onCheckResultListener), arrayOf<Class<*>>(ApiResponse::class.java, PayResultCallback::class.java), this, thunder, false, 1185)
            return
        }
        ThunderUtil.canTrace(1185)
        // This path has no trial check, so the broadcast goes out for trial orders too, unlike in
        // handleCheckResult.
        onCheckResultListener.onFail()
        LocalBroadcastUtil.sendBroadcast2(
                activity,
                Intent(ActionBroadcasts.orderInvalidAction)
        )
    }

    override fun handleCheckResult(result: JSONObject, onCheckResultListener: PayResultCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result, onCheckResultListener), arrayOf<Class<*>>(JSONObject::class.java, PayResultCallback::class.java), this, thunder, false, 1183)) {
            ThunderUtil.dropVoid(arrayOf<Any>(result, onCheckResultListener), arrayOf<Class<*>>(JSONObject::class.java, PayResultCallback::class.java), this, thunder, false, 1183)
            return
        }
        ThunderUtil.canTrace(1183)
        val payResult = result.optString("pay_result")
        val sucNum = result.optInt("suc_num", 0)
        val allNum = result.optInt("all_num", 0)
        // Success needs every order in the reply paid: all_num 2 with suc_num 2 succeeds, 2 with 1
        // fails, and 0 with 0 also fails because of the allNum > 0 test.
        val suc = allNum > 0 && allNum == sucNum

        val randomDrawBuyers = result.optJSONArray("random_draw_buyer_no")
        val tryFitInfo = result.optJSONObject("try_fit_info")
        // needVerify is only ever set here, never cleared; a missing random_draw_time_limit sets
        // payItem.retryCount to 0, and this is the item's field, not the checker's own counter.
        if (result.has("random_draw_buyer_no") && randomDrawBuyers != null && randomDrawBuyers.length() > 0) {
            payItem.needVerify = true
            payItem.retryCount = result.optInt("random_draw_time_limit")
        }
        if (tryFitInfo != null) {
            payItem.bizExtra = tryFitInfo.optString("try_fit_id")
        }

        val sellerTypeList = result.optJSONArray("extra_tips")
        if (sellerTypeList != null && sellerTypeList.length() > 0) {
            // Seller types are replaced only when extra_tips is non-empty, so an absent or empty
            // array keeps any earlier value.
            payItem.sellerTypes = JsonBundleUtils.parseList(sellerTypeList.toString(), Array<String>::class.java)
        }

        // Trial orders return here, before the home navigation, the success screen and the
        // orderInvalidAction broadcast.
        if (payItem.isTrial) {
            if (suc) {
                onCheckResultListener.onSuccess(result)
            } else {
                if (!TextUtils.isEmpty(payResult)) {
                    ToastUtils.showToastText(activity, payResult)
                }
                onCheckResultListener.onFail()
            }
            return
        }

        if (suc) {
            // The home stack is reset first, and PaySuccessActivity is then started over it.
            HomeActivity.backToHome(activity)
            val intent = Intent(activity, PaySuccessActivity::class.java)
            intent.putExtra("key_pay_item", payItem)
            val promotionInfo: CharSequence? = OrderReceiverHelper.buildPriceText(result)
            if (!promotionInfo.isNullOrEmpty()) {
                intent.putExtra("KEY_PROMOTION_INFO", promotionInfo)
            }
            intent.putExtra("KEY_IS_OPEN_PASSWORD_FREE_PAY", result.optBoolean("is_open_epay_passwd_free_suc"))
            // handlePayResult runs before startActivity, so anything it puts on the intent reaches
            // PaySuccessActivity.
            handlePayResult(intent, result)
            activity.startActivity(intent)
            onCheckResultListener.onSuccess(result)
        } else {
            if (!TextUtils.isEmpty(payResult)) {
                ToastUtils.showToastText(activity, payResult)
            }
            onCheckResultListener.onFail()
        }
        // This is sent after both success and failure of a non-trial check.
        LocalBroadcastUtil.sendBroadcast2(
                activity,
                Intent(ActionBroadcasts.orderInvalidAction)
        )
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

    }
}
