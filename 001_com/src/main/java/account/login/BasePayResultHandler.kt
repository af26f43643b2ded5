/*
 * Turns a payment result JSON into Intent extras and tunes how the result is polled.
 * handlePayResult copies the raw result, a cancel countdown built from the smallest remaining
 * seconds among successful orders, and any e-pay payment detail into the Intent.
 * checkPasswdFreeCancelSupport switches polling to a 1000 ms delay and 10 checks only when every
 * successful order supports password-free cancellation. disableAutoCheck turns auto checking off,
 * after which getDelayCheckTime returns the stored delay instead of the fixed 1000 ms. The polling
 * state lives in each instance and is shared by these methods.
 */
package account.login

import android.content.Intent
import android.os.SystemClock
import com.netease.cbg.models.attributes.order.PasswdFreePaySupportCancelOrderAttribute
import com.netease.cbgbase.common.LogHelper
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.min

/**
 * 基础支付结果解析
 */
abstract class BasePayResultHandler : ResultCallback {

    private val tag = javaClass.simpleName

    /**
     * Delay between result checks in milliseconds, 2000 by default; only returned once auto check
     * is disabled.
     */
    private var delayCheckTime = 2 * 1000L

    /**
     * Exposed as a plain field to subclasses and Java callers; starts at 5 and becomes 10 when all
     * orders support password-free cancellation.
     */
    @JvmField
    protected var maxCheckCount = 5

    private var autoCheckEnabled = true

    /**
     * 解析成功购买的订单信息，处理能够撤单的倒计时
     */
    private fun putCancelOrderExtras(intent: Intent, payResult: JSONObject) {
        LogHelper.h(tag, payResult.toString())
        intent.putExtra(
            "key_pay_result",
            payResult.toString()
        )
        val remainTime = computeMinRemainSeconds(payResult.optJSONArray("suc_order"))
        LogHelper.h(tag, "appendCancelOrderParams=remainTime=$remainTime")
        // A zero result means at least one order cannot be cancelled by countdown, so no countdown
        // extras are written.
        if (remainTime > 0) {
            // 有效期倒计时
            intent.putExtra("KEY_COUNT_DOWN_SECONDS", remainTime * 1000 + 300)
            // Monotonic start time, unaffected by wall-clock changes, so the reader can subtract
            // elapsed time from the countdown.
            intent.putExtra("KEY_COUNT_DOWN_START_TIME", SystemClock.elapsedRealtime())
        }
    }

    /**
     * 处理电子账号支付明细数据
     */
    private fun putEpayPaymentDetail(intent: Intent, payResult: JSONObject) {
        if (payResult.has("epay_payment_detail")) {
            intent.putExtra(
                "epay_payment_detail",
                payResult.optString("epay_payment_detail")
            )
        }
    }

    /**
     * Returns the smallest remaining seconds across successful orders, or 0 if the array is empty
     * or any parsed order is not in auto-confirm status or has no time left; e.g. 40 and 25 give
     * 25, while 40 and 0 give 0.
     */
    private fun computeMinRemainSeconds(sucOrders: JSONArray?): Long {
        if (sucOrders == null || sucOrders.length() <= 0) {
            return 0
        }
        var minRemainSec = 0L
        for (i in 0 until sucOrders.length()) {
            val sucOrderJson = sucOrders.optJSONObject(i)
            // Entries without an order object are skipped, not treated as zero.
            val orderJson = sucOrderJson?.optJSONObject("order") ?: continue
            val attribute = PasswdFreePaySupportCancelOrderAttribute().apply {
                parseOrderJSON(orderJson)
            }
            val remainSec = if (attribute.isInPasswdFreePayOrderAutoConfirmStatus) {
                attribute.remainSeconds
            } else {
                0L
            }
            if (remainSec <= 0) {
                return 0
            }
            minRemainSec = if (minRemainSec == 0L) {
                remainSec
            } else {
                min(remainSec, minRemainSec)
            }
        }
        return minRemainSec
    }

    private fun updateCheckTimeAndCount(delayTime: Long, count: Int) {
        LogHelper.g("updateCheckTimeAndCheckCount: delayCheckTime=$delayTime, maxCheckCount=$count")
        this.delayCheckTime = delayTime
        this.maxCheckCount = count
    }

    protected fun handlePayResult(intent: Intent, payResult: JSONObject) {
        putCancelOrderExtras(intent, payResult)
        putEpayPaymentDetail(intent, payResult)
    }

    /**
     * 仅当所有成功订单同时支持无密支付撤单时，启用自动查询订单逻辑
     */
    protected fun checkPasswdFreeCancelSupport(payResult: JSONObject) {
        if (!autoCheckEnabled) {
            return
        }
        val array = payResult.optJSONArray("suc_order")
        if (array == null || array.length() < 1) {
            return
        }
        var enablePasswdFreeCancel = true
        for (i in 0 until array.length()) {
            val orderJson = array.optJSONObject(i)?.optJSONObject("order")
            val infoJson = orderJson?.optJSONObject("passwd_free_pay_support_cancel_order_info")
            // Here, unlike the countdown, a missing order or info object makes the whole result
            // unsupported.
            enablePasswdFreeCancel = enablePasswdFreeCancel and (infoJson != null && infoJson.optBoolean("is_passwd_free_pay_support_cancel_order"))
        }
        if (enablePasswdFreeCancel) {
            updateCheckTimeAndCount(1000, 10)
        }
    }

    protected fun getDelayCheckTime(): Long {
        // While auto check is enabled the stored delay is ignored and 1000 ms is always returned.
        LogHelper.g("updateCheckTimeAndCheckCount: getDelayCheckTime=${if (autoCheckEnabled) 1000 else delayCheckTime}")
        return if (autoCheckEnabled) {
            1000
        } else {
            delayCheckTime
        }
    }

    /**
     * 关闭支付结果自动查询机制
     */
    protected fun disableAutoCheck() {
        autoCheckEnabled = false
    }
}
