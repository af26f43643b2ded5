/*
 * Wraps the Alipay SDK for payment and account authorization, and pairs each SDK call with a
 * request to the app's own server. For payment, pay fetches order parameters from the server, runs
 * PayTask on a new thread and posts the outcome to the main handler, where the PayCallback gets
 * onSuccess or onError. For user info, the server first supplies an auth string, AuthTask runs on
 * a new thread, and the auth code parsed from its result is sent back to the server to obtain an
 * AlipayUserInfo. AlipayResult decides success in both flows, accepting only resultStatus "9000".
 */
package com.netease.cbg.pay

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.AlipayUserInfo
import com.netease.cbg.network.ApiClient
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import java.util.HashMap

/**
 * Description: 支付宝sdk调用封装
 *
 *
 * CbgAlipayUtil.pay()
 * CbgAlipayUtil.getAlipayUserInfo()
 *
 */
object CbgAlipayUtil {

    /**
     * Starts a plain thread because payV2 blocks until the Alipay flow returns; runAlipayPay hands
     * the result back on the main thread.
     */
    private fun payAsync(
        activity: Activity,
        orderInfo: String,
        callback: (AlipayResult?) -> Unit
    ) {
        Thread(Runnable { runAlipayPay(activity, orderInfo, callback) }).start()
    }

    private fun runAlipayPay(
        activity: Activity,
        orderInfo: String,
        callback: (AlipayResult?) -> Unit
    ) {
        val alipay: PayTask = PayTask(activity)
        // Blocks this worker thread until the SDK returns its result map, which carries the
        // resultStatus that AlipayResult reads.
        val result = alipay.payV2(orderInfo, true)
        LogHelper.g("alipay result:$result")
        // Posting to the main handler means callers can update UI directly from the callback.
        ThreadUtils.getMainHandler().post { deliverPayResult(callback, result) }
    }

    private fun deliverPayResult(callback: (AlipayResult?) -> Unit, result: Map<String, String>?) {
        callback(AlipayResult(result!!))
    }

    /**
     * Asks the server for the auth string that AuthTask needs; a server error reports null, which
     * getAlipayUserInfo treats as failure.
     */
    private fun fetchAuthAccount(
        activity: Activity,
        productFactory: ProductFactory,
        callback: (AlipayResult?) -> Unit
    ) {
        val params = HashMap<String, String>()
        val apiClient = productFactory.networkClient
        apiClient.getApi(
            "cgi/api/get_alipay_account_auth",
            params,
            object : BaseHttpCallback(activity, true) {
                override fun onError(errorInfo: ApiResponse) {
                    callback(null)
                }

                override fun onSuccess(result: JSONObject) {
                    val authInfo = result.optString("auth")
                    authAlipay(activity, authInfo, callback)
                }
            })
    }

    private fun runAlipayAuth(
        activity: Activity,
        authInfo: String,
        callback: (AlipayResult?) -> Unit
    ) {
        val authTask: AuthTask = AuthTask(activity)
        // Blocks the worker thread until the auth flow returns; only resultStatus is logged, not
        // the auth code.
        val result = authTask.authV2(authInfo, true)
        LogHelper.g("alipay auth result:${result?.get("resultStatus")}")
        ThreadUtils.getMainHandler().post { deliverAuthResult(callback, result) }
    }

    private fun deliverAuthResult(callback: (AlipayResult?) -> Unit, result: Map<String, String>?) {
        callback(AlipayResult(result!!))
    }

    fun getAlipayUserInfo(
        activity: Activity,
        productFactory: ProductFactory,
        listener: AuthCallback
    ) {
        fetchAuthAccount(
            activity,
            productFactory
        ) { authResult ->
            if (authResult?.isSuccess == true) {
                // Reached only after authorization returned status 9000; the parsed auth code is
                // exchanged with the server for the user's details.
                val params = HashMap<String, String>()
                params["from_client"] = "app"
                params["auth_token"] = authResult.getAuthCode()
                productFactory.networkClient.getApi(
                    "cgi/api/get_alipay_user_info",
                    params,
                    object : BaseHttpCallback(activity, true) {
                        override fun onError(errorInfo: ApiResponse) {
                            listener.onError()
                        }

                        override fun onSuccess(result: JSONObject) {
                            val userInfo =
                                JsonBundleUtils.fromJsonObject<AlipayUserInfo>(
                                    result,
                                    AlipayUserInfo::class.java
                                )
                            listener.onUserInfo(userInfo!!)
                        }
                    })
            } else {
                // Covers both a failed auth-string request, which produces null, and an auth
                // result whose status is not 9000.
                listener.onError()
            }
        }
    }

    /**
     * product selects the ProductFactory whose network client sends the request; orderIdList is
     * passed as orderid_to_epay.
     */
    fun pay(
        activity: Activity,
        product: String,
        orderIdList: String,
        listener: PayCallback
    ) {
        val apiClient: ApiClient =
            ProductFactory.getOrCreateFactory(product).networkClient
        val params = HashMap<String, String>()
        params["orderid_to_epay"] = orderIdList
        apiClient.getApi(
            "app-api/user_trade.py?act=get_alipay_sdk_params",
            params,
            object : BaseHttpCallback(activity, true) {
                // Calls super first so the base callback's own error handling still runs before
                // the listener is told.
                override fun onErrorWithoutIntercepted(result: JSONObject?) {
                    super.onErrorWithoutIntercepted(result)
                    listener.onError()
                }

                override fun onSuccess(result: JSONObject) {
                    val appPayParams = result.optString("app_pay_params")
                    // A missing or empty app_pay_params leaves nothing to pay with, so the SDK is
                    // never started and onError is reported instead.
                    if (appPayParams != null && !appPayParams.isEmpty()) {
                        // onSuccess requires resultStatus 9000; every other status, or a null
                        // result, goes to onError.
                        payAsync(activity, appPayParams) { payResult ->
                            if (payResult?.isSuccess?:false) {
                                listener.onSuccess()
                            } else {
                                listener.onError()
                            }
                        }
                    } else {
                        listener.onError()
                    }
                }
            })
    }

    /**
     * Used by fetchAuthAccount's server callback; a new thread is needed because authV2 blocks
     * until the user finishes.
     */
    fun authAlipay(
        activity: Activity,
        authInfo: String,
        callback: (AlipayResult?) -> Unit
    ) {
        Thread(Runnable { runAlipayAuth(activity, authInfo, callback) }).start()
    }

    /**
     * Reads the SDK's raw result map; resultStatus is captured once in init, so later changes to
     * the map are not seen.
     */
    class AlipayResult(private val rawResult: Map<String, String>) {
        private val resultStatus: String?

        fun getAuthCode(): String {
            // Scans the "&"-separated result string for the auth_code entry, e.g.
            // "success=true&auth_code=abc&user_id=1" gives "abc"; returns empty when result or the
            // key is absent.
            var authCode = ""
            val result = rawResult["result"]
            if (result != null) {
                val split = result.split("&")
                for (s in split) {
                    if (s.startsWith("auth_code=")) {
                        authCode = s.substring("auth_code=".length)
                        break
                    }
                }
            }
            return authCode
        }

        val isSuccess: Boolean
            get() {
                // Only "9000" counts as success; a missing resultStatus compares as false.
                return "9000" == resultStatus
            }

        init {
            resultStatus = rawResult["resultStatus"]
        }
    }

    /**
     * Receives the outcome of pay: server errors, empty parameters and non-9000 payments all
     * arrive as onError.
     */
    interface PayCallback {
        fun onSuccess()
        fun onError()
    }

    /**
     * Receives the outcome of getAlipayUserInfo; onError covers both server failures and failed
     * authorization.
     */
    interface AuthCallback {
        fun onUserInfo(userInfo: AlipayUserInfo)
        fun onError()
    }
}
