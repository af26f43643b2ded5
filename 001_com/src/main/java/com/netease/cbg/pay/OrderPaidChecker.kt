/*
 * Polls one order's paid state through the base PayResultChecker. createCheckParams sends
 * payInfo.bizOrderId as order_id, and isPayPending keeps polling going while is_paid is false. The
 * final reply is then passed on without being read. Errors only report onFail, with no broadcast
 * and no change to payItem.
 */
package com.netease.cbg.pay

import account.login.PayResultChecker.PayResultCallback
import android.app.Activity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.pay.PayItem
import org.json.JSONObject
import java.util.HashMap

/**
 * Asks whether a single order, keyed by biz_order_id, has been paid. Every result that reaches
 * handleCheckResult goes to onSuccess.
 */
class OrderPaidChecker(activity: Activity, payInfo: PayItem, productFactory: ProductFactory)
    : PayResultChecker(activity, payInfo, productFactory) {
    /**
     * startCheck calls this on every request, so a fresh map is built for each poll.
     */
    override fun createCheckParams(payInfo: PayItem): Map<String, String> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(payInfo), arrayOf<Class<*>>(PayItem::class.java), this, thunder, false, 1175)) {
            return ThunderUtil.drop(arrayOf<Any>(payInfo), arrayOf<Class<*>>(PayItem::class.java), this, thunder, false, 1175) as Map<String, String>
        }
        ThunderUtil.canTrace(1175)
        val fastJsonParam = HashMap<String, String>()
        fastJsonParam["order_id"] = payInfo.bizOrderId
        return fastJsonParam
    }

    override fun isPayPending(result: JSONObject): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 1177)) {
            return ThunderUtil.drop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 1177) as Boolean
        }
        ThunderUtil.canTrace(1177)
        // A missing is_paid counts as unpaid, so the order is polled again until the retry limit.
        return !result.optBoolean("is_paid")
    }

    override fun getCheckUrl(): String {
        // Unlike the other methods, this one has no thunder guard, so it always returns this fixed
        // path.
        return "app-api/trade_history.py?act=is_order_paid"
    }

    override fun onCheckFailed(response: ApiResponse?, onCheckResultListener: PayResultCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(response, onCheckResultListener), arrayOf<Class<*>>(ApiResponse::class.java, PayResultCallback::class.java), this, thunder, false, 1178)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(response, onCheckResultListener), arrayOf<Class<*>>(ApiResponse::class.java, PayResultCallback::class.java), this, thunder, false, 1178)
            return
        }
        ThunderUtil.canTrace(1178)
        // No orderInvalidAction broadcast is sent here, unlike in B2cPayResultChecker.
        onCheckResultListener.onFail()
    }

    override fun handleCheckResult(result: JSONObject, onCheckResultListener: PayResultCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(result, onCheckResultListener), arrayOf<Class<*>>(JSONObject::class.java, PayResultCallback::class.java), this, thunder, false, 1176)) {
            ThunderUtil.dropVoid(arrayOf<Any>(result, onCheckResultListener), arrayOf<Class<*>>(JSONObject::class.java, PayResultCallback::class.java), this, thunder, false, 1176)
            return
        }
        ThunderUtil.canTrace(1176)
        // This is reached when the order is paid, and also when polling stops while it is still
        // pending. Both cases go to onSuccess with the raw result, so the callback must read
        // is_paid itself.
        onCheckResultListener.onSuccess(result)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

    }
}
