/*
 * Base class that polls a server until a payment's result is settled. Callers register a callback
 * with onResult and then call check. Each round shows the loading dialog, waits getDelayCheckTime
 * on the main handler, then requests getCheckUrl with createCheckParams(payItem). A pending reply
 * schedules another round until retryCount reaches maxCheckCount. A settled or final reply closes
 * the dialog and goes to handleCheckResult, while a network error closes it after onCheckFailed
 * and is not retried. Subclasses supply the endpoint, the parameters, the pending test and both
 * outcome handlers.
 */
package com.netease.cbg.pay

import account.login.BasePayResultHandler
import account.login.PayResultChecker.PayResultCallback
import android.app.Activity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.widget.LoadingDialog
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import org.json.JSONObject

abstract class PayResultChecker(protected val activity: Activity, protected val payItem: PayItem, private val productFactory: ProductFactory) : BasePayResultHandler() {
    private var checkListener: PayResultCallback? = null
    /**
     * One dialog is shared by every round; it stays up across retries and is cancelled only when
     * polling ends.
     */
    val loadingDialog: LoadingDialog = LoadingDialog(activity, "支付确认中")
    /**
     * Counts pending replies across rounds and is not reset in this class, so a second check on
     * the same instance starts with the rounds already used.
     */
    var retryCount = 0

    override fun onResult(l: PayResultCallback?) {
        checkListener = l
    }

    override fun check() {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 1158)) {
            ThunderUtil.dropVoid(arrayOfNulls(0), null, this, thunder, false, 1158)
            return
        }
        ThunderUtil.canTrace(1158)
        // Without a callback from onResult, no request is made and nothing is reported, so
        // onResult must be called first.
        val listener = checkListener ?: return
        scheduleCheck(listener)
    }

    abstract fun createCheckParams(payInfo: PayItem): Map<String, String>
    abstract fun isPayPending(result: JSONObject): Boolean
    abstract fun getCheckUrl(): String
    abstract fun onCheckFailed(
            response: ApiResponse?,
            onCheckResultListener: PayResultCallback,
    )

    abstract fun handleCheckResult(result: JSONObject, onCheckResultListener: PayResultCallback)

    fun scheduleCheck(onCheckResultListener: PayResultCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(onCheckResultListener), arrayOf<Class<*>>(PayResultCallback::class.java), this, thunder, false, 1159)) {
            ThunderUtil.dropVoid(arrayOf<Any>(onCheckResultListener), arrayOf<Class<*>>(PayResultCallback::class.java), this, thunder, false, 1159)
            return
        }
        ThunderUtil.canTrace(1159)
        // Retries call this again while the dialog is still up, so the test keeps it from being
        // shown twice.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
        // Even the first request waits getDelayCheckTime; the runnable has its own hook,
        // delayRunnableThunder, because its `this` is the Runnable, not the checker.
        ThreadUtils.getMainHandler().postDelayed(object : Runnable {
            override fun run() {
                if (delayRunnableThunder != null) {
                    if (ThunderUtil.canDrop(arrayOfNulls(0), null, this, delayRunnableThunder, false, 1188)) {
                        ThunderUtil.dropVoid(arrayOfNulls(0), null, this, delayRunnableThunder, false, 1188)
                        return
                    }
                }
                ThunderUtil.canTrace(1188)
                startCheck(onCheckResultListener)
            }
        }, getDelayCheckTime())
    }

    private fun startCheck(onCheckResultListener: PayResultCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(onCheckResultListener), arrayOf<Class<*>>(PayResultCallback::class.java), this, thunder, false, 1160)) {
            ThunderUtil.dropVoid(arrayOf<Any>(onCheckResultListener), arrayOf<Class<*>>(PayResultCallback::class.java), this, thunder, false, 1160)
            return
        }
        ThunderUtil.canTrace(1160)
        // The URL and params are rebuilt for every request from the current payItem.
        productFactory.getNetworkClient().request(
                getCheckUrl(),
                createCheckParams(payItem),
                object : BaseHttpCallback(activity) {
                    override fun onError(errorInfo: ApiResponse) {
                        if (httpCallbackThunder != null) {
                            if (ThunderUtil.canDrop(arrayOf<Any>(errorInfo), arrayOf<Class<*>>(ApiResponse::class.java), this, httpCallbackThunder, false, 1187)) {
                                ThunderUtil.dropVoid(arrayOf<Any>(errorInfo), arrayOf<Class<*>>(ApiResponse::class.java), this, httpCallbackThunder, false, 1187)
                                return
                            }
                        }
                        ThunderUtil.canTrace(1187)
                        super.onError(errorInfo)
                        // onCheckFailed runs before the dialog is cancelled, and no further round
                        // is scheduled after an error.
                        onCheckFailed(errorInfo, onCheckResultListener)
                        loadingDialog.cancel()
                    }

                    override fun onSuccess(result: JSONObject) {
                        if (httpCallbackThunder != null) {
                            if (ThunderUtil.canDrop(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, httpCallbackThunder, false, 1186)) {
                                ThunderUtil.dropVoid(arrayOf<Any>(result), arrayOf<Class<*>>(JSONObject::class.java), this, httpCallbackThunder, false, 1186)
                                return
                            }
                        }
                        ThunderUtil.canTrace(1186)
                        // These two base-class calls run on every reply, pending or not, before
                        // the pending test.
                        checkPasswdFreeCancelSupport(result)
                        disableAutoCheck()
                        if (isPayPending(result)) {
                            // With a limit of 3, the first pending reply makes retryCount 1 and
                            // the second makes it 2, and each reschedules; the third makes it 3,
                            // and 3 < 3 fails, so it falls through.
                            retryCount++
                            if (retryCount < maxCheckCount) {
                                scheduleCheck(onCheckResultListener)
                                return
                            }
                        }
                        // This is reached when the reply is settled or the limit is hit, so
                        // handleCheckResult may receive a reply that is still pending.
                        loadingDialog.cancel()
                        handleCheckResult(result, onCheckResultListener)
                    }

                }
        )
    }

    companion object {
        // Thunder hooks; when set, ThunderUtil may take over the calls above
        @JvmField
        var thunder: Thunder? = null
        /**
         * The runnable and the HTTP callback each have a separate hook because their calls run on
         * those objects rather than on the checker.
         */
        @JvmField
        var delayRunnableThunder: Thunder? = null
        @JvmField
        var httpCallbackThunder: Thunder? = null

    }
}
