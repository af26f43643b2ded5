/*
 * Bridges JavaScript login requests to the URS SDK. Each entry point attaches a purpose-built
 * callback to URSdk and starts one SDK call, and that callback answers the JavaScript Callback.
 * Success paths share createAccountMap to build the WritableMap. Failures share
 * UrsBaseCallback.onError, which builds an error JSON, logs it and calls back with false. router
 * is shared state and must be set before a callback is constructed, because the constructor moves
 * it into the callback and clears it.
 */
package com.netease.cbg.react.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableMap
import com.netease.cbg.react.xrouter.RouterRequest
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.urssdk.model.UrsAccountInfo
import com.netease.cbg.util.CrashReportManager
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.URSAPICallback
import com.netease.loginapi.expose.URSException
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.loginapi.expose.vo.SmsUnlockCode
import com.netease.loginapi.expose.vo.URSErrorInfo
import org.json.JSONObject

object UrsLoginBridge {

    /**
     * Reaches only the next UrsBaseCallback built; its init copies this value and sets it to null,
     * so any callback built after that sees null.
     */
    @SuppressLint("StaticFieldLeak")
    var router: RouterRequest? = null

    /**
     * The context is cast to Activity for the captcha configuration, so a non-Activity context
     * throws ClassCastException before any SDK call.
     */
    fun requestSmsCode(context: Context, mobile: String, callback: Callback?) {
        URSdk.attach(URSdkHelper.appId, SmsCodeCallback(callback))
            .aquireSmsCode(mobile, URSdkHelper.createCaptchaConfiguration(context as Activity))
    }

    fun verifySmsCode(mobile: String, smsCode: String, callback: Callback?) {
        URSdk.attach(URSdkHelper.appId, SmsVerifyCallback(callback, mobile)).vertifySmsCode(
            mobile, smsCode,
            LoginOptions(LoginOptions.AccountType.MOBILE))
    }

    /**
     * Passes null for both code and options, unlike verifySmsCode, and answers through
     * MobileVerifyCallback.
     */
    fun checkMobileSms(mobile: String, callback: Callback?) {
        URSdk.attach(
            URSdkHelper.appId,
            MobileVerifyCallback(callback, mobile)).vertifySmsCode(mobile, null, null)
    }

    /**
     * The account type is not known here; CrossAppTicketCallback takes it from the response.
     */
    fun exchangeCrossAppTicket(sourceProduct: String, ticket: String, callback: Callback?) {
        URSdk.attach(URSdkHelper.appId, CrossAppTicketCallback(callback))
            .exchangeTokenByCrossAppTicket(sourceProduct, ticket)
    }

    fun loginWithOnePassTicket(callback: Callback?) {
        MobileQuickLoginHelper.onePassSdk
            .getOnePassLoginTicket(OnePassTicketCallback(callback))
    }

    fun login(
        context: Context, account: String, password: String, accountType: String,
        callback: Callback?
    ) {
        // Only "normal" and "mobile" are accepted; any other value, including a different case,
        // fails at once with false and an empty map, and no SDK call is made.
        if (accountType != "normal" && accountType != "mobile") {
            callback?.invoke(false, Arguments.createMap())
            return
        }
        val accType = if (accountType == "normal") {
            LoginOptions.AccountType.EMAIL
        } else {
            LoginOptions.AccountType.MOBILE
        }
        val loginOptions = LoginOptions(accType)
        val configuration = URSdkHelper.createCaptchaConfiguration(context as Activity)
        URSdk.attach(URSdkHelper.appId, LoginCallback(callback, loginOptions, account))
            .requestURSLogin(
                account,
                password,
                loginOptions,
                configuration
            )
    }

    /**
     * Every success path builds its result here, re-reading token, ssn and device id from the raw
     * response with a fresh UrsAccountInfo of the given type.
     */
    internal fun createAccountMap(
        type: LoginOptions.AccountType,
        response: Any?,
        account: String?
    ): WritableMap {
        val ursAccountInfo = UrsAccountInfo(type)
        ursAccountInfo.update(response)
        val urs_token = ursAccountInfo.token
        val urs_mainaccount = ursAccountInfo.ssn
        val uid = ursAccountInfo.ursDevId
        val payMap = Arguments.createMap()
        payMap.putString("account", account)
        // Only MOBILE becomes "mobile"; EMAIL, UNKNOWN and every other type report "normal".
        payMap.putString("account_type", if (type == LoginOptions.AccountType.MOBILE) "mobile" else "normal")
        // The token is stored under two keys, and the device id under two keys below, so readers
        // of either name get the same value.
        payMap.putString("ursToken", urs_token)
        payMap.putString("extAccessToken", urs_token)
        payMap.putString("urs_device_id", uid)
        payMap.putString("ursDeviceId", uid)
        payMap.putString("urs_key", "DefaultLoginKey")
        payMap.putString("mainAccount", urs_mainaccount)
        // For MOBILE the account string is also stored as mobile, so both keys hold the number
        // that was passed in.
        if (type == LoginOptions.AccountType.MOBILE) {
            payMap.putString("mobile", account)
        }
        return payMap
    }

    fun checkToken(token: String, accountType: String, callback: Callback?) {
        // Only "mobile" selects MOBILE; unlike login, "normal" and any other value fall back to
        // EMAIL rather than failing.
        val type = if (accountType == "mobile") {
            LoginOptions.AccountType.MOBILE
        } else {
            LoginOptions.AccountType.EMAIL
        }
        URSdk.attach(URSdkHelper.appId, CheckTokenCallback(callback, type))
            .requestCheckToken(type, token)
    }

    abstract class UrsBaseCallback(private val callback: Callback?) : URSAPICallback {

        /**
         * Error payload sent to JavaScript by notifyFailure; it is filled in onError.
         */
        private var result = JSONObject()
        private var router: RouterRequest?

        init {
            // Taking and clearing the shared field ties the request to this callback alone, so a
            // later callback does not log it.
            router = UrsLoginBridge.router
            UrsLoginBridge.router = null
        }

        fun notifyFailure() {
            callback?.invoke(false, result)
        }

        override fun onError(
            api: URSAPI,
            errorType: Int,
            code: Int,
            subCode: Int,
            msg: String,
            errorDescription: Any,
            tag: Any?
        ) {
            result.put("code", code)
            result.put("msg", msg)
            // 同时以 message 字段返回同一条信息
            result.put("message", msg)
            // A URSErrorInfo description supplies url, btn and cnMsg directly as userInfo.
            if (errorDescription is URSErrorInfo) {
                val userInfo = JSONObject()
                userInfo.put("url", errorDescription.url)
                userInfo.put("btn", errorDescription.btn)
                userInfo.put("cnMsg", errorDescription.cnMsg)
                result.put("userInfo", userInfo)
            } else if (errorDescription is URSException) {
                val response = errorDescription.exposedErrorResponse
                val ursErrorInfo = errorDescription.ursErrorInfo
                // An SmsUnlockCode response takes precedence over ursErrorInfo; userInfo then
                // carries the unlock code and number instead.
                if (response is SmsUnlockCode) {
                    val userInfo = JSONObject()
                    userInfo.put("code", response.unlockCode)
                    userInfo.put("number", response.number)
                    result.put("userInfo", userInfo)
                } else if (ursErrorInfo != null) {
                    val userInfo = JSONObject()
                    userInfo.put("url", ursErrorInfo.url)
                    userInfo.put("btn", ursErrorInfo.btn)
                    userInfo.put("cnMsg", ursErrorInfo.cnMsg)
                    result.put("userInfo", userInfo)
                }
            }
            // The string round trip copies the result, so the router details added below go into
            // the log but not into the result sent to JavaScript.
            val perfLog = JSONObject(result.toString())
            // Any failure while adding router details is reported and swallowed, so logging and
            // notifyFailure still run.
            try {
                router?.also { router ->
                    val routerParams = JSONObject()
                    // Only these keys from the request's passObj are copied into the log; all
                    // others are left out.
                    val passKeys = listOf("mail", "phone", "phoneNumber", "ursToken", "account_type")
                    for (key in passKeys) {
                        if (router.passObj.has(key)) {
                            routerParams.put(key, router.passObj.opt(key))
                        }
                    }
                    perfLog.put("routerParams", routerParams.toString())
                    perfLog.put("routerAction", router.url)
                    perfLog.put("urs_login_id", URSdkHelper.getInstance().loginId)
                }
            } catch (e: Exception) {
                CrashReportManager.reportException(e)
            }
            URSdkHelper.logError(api, code, perfLog.toString(), errorType, msg)
            notifyFailure()
        }
    }
}
