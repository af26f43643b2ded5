/*
 * Wraps the URS OnePass SDK for one-tap phone login. The SDK is built lazily through
 * OnePassSdkProvider. getOperatorType maps the SIM carrier to an integer code. Phone-number
 * prefetch is asynchronous and reports through ResultCallback as (success, number), with an empty
 * string on failure. onRequestPermissionsResult finishes a callback held in pendingPhoneCallback
 * for request code 40, either by prefetching or by reporting failure.
 */
package com.netease.cbg.react.login

import com.netease.cbg.CbgApp
import com.netease.cbg.common.ResultCallback
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.PermissionHelper
import com.netease.urs.android.sfl.OnePassSdk
import com.netease.urs.android.sfl.SdkHelper
import com.netease.urs.android.sfl.URSPhoneNumber
import com.netease.urs.android.sfl.callback.Callback

/**
 * Helper for URS OnePass quick login (手机号一键登录).
 * Uses [Lazy] so SDK is not created until first access.
 */
object MobileQuickLoginHelper {

    /**
     * Kotlin's default lazy is synchronized, so the provider runs once even under concurrent first
     * access.
     */
    private val onePassSdkLazy: Lazy<OnePassSdk> = lazy(OnePassSdkProvider)

    /** 延迟初始化：仅在第一次访问 onePassSdk 时创建 SDK */
    val onePassSdk: OnePassSdk
        get() = onePassSdkLazy.value

    /**
     * Map SDK carrier to code: 0=未获取, 1=中国电信, 2=中国移动, 3=中国联通.
     */
    fun getOperatorType(): Int {
        val type = SdkHelper.getOperatorType(CbgApp.getContext())
        return when (type) {
            SdkHelper.OperatorType.CT -> 1
            SdkHelper.OperatorType.CM -> 2
            SdkHelper.OperatorType.CU -> 3
            else -> 0
        }
    }

    private var pendingPhoneCallback: ResultCallback<String>? = null

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        val callback = pendingPhoneCallback
        // Returns false for any other code or when nothing is pending, so the caller can route the
        // result elsewhere.
        if (callback != null && requestCode == 40) {
            if (PermissionHelper.isGrantResultOk(permissions, grantResults)) {
                prefetchPhoneNumber(callback)
            } else {
                callback.onResult(false, "")
            }
            // Consumed after one use, so a repeated permission result cannot invoke the callback
            // twice.
            pendingPhoneCallback = null
            return true
        }
        return false
    }

    /**
     * Prefetch phone number（异步）。
     */
    fun prefetchPhoneNumber(callback: ResultCallback<String>?) {
        // Captured only to log elapsed milliseconds in the callback.
        val startTime = System.currentTimeMillis()
        onePassSdk.prefetchPhoneNumbers(PrefetchCallback(startTime, callback))
    }

    /**
     * A null callback still lets the prefetch run; results are then only logged.
     */
    class PrefetchCallback(private val startTime: Long, private val callback: ResultCallback<String>?) :
        Callback<URSPhoneNumber> {

        override fun onSuccess(number: URSPhoneNumber) {
            LogHelper.trace(
                "OnePassSdk",
                "prefetchPhoneNumbers success:${number.getYdOnePassPhone()}:" +
                        "[耗时:${System.currentTimeMillis() - startTime}ms]"
            )
            // Success follows number.isValid(), and a null phone is passed on as "".
            callback?.onResult(number.isValid(), number.getYdOnePassPhone() ?: "")
        }

        override fun onError(code: Int, message: String?) {
            LogHelper.trace(
                "OnePassSdk",
                "prefetchPhoneNumbers error:$message:$code:" +
                        "[耗时:${System.currentTimeMillis() - startTime}ms]"
            )
            callback?.onResult(false, "")
        }
    }
}
