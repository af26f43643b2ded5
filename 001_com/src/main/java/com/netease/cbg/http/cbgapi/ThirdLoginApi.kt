/*
 * Sends the three requests of an SMS-based third-channel login as suspend POST calls through
 * suspendPostResult. Each call returns its ApiResult to the caller and passes a fixed loading
 * message. The mobile number is the common parameter: the account-list request adds the SMS code,
 * and the token request adds both the code and an aid. As in the subscription calls, each method
 * first lets the shared `$thunder` hook take over through ThunderUtil.drop, whose result is cast
 * to ApiResult.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.ApiResult
import com.netease.cbg.network.suspendPostResult
import params.paramMap

object ThirdLoginApi {
    @JvmField
    var `$thunder`: Thunder? = null


    /**
     * Posts mobile and sms_code to list the accounts tied to that number. The builder block
     * carries its own trace id, separate from the method's.
     */
    suspend fun getThirdLoginMobileAccountList(
        context: Context,
        productContext: ProductContext,
        mobile: String,
        smsCode: String,
    ): ApiResult {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(context, productContext, mobile, smsCode), arrayOf(Context::class.java, ProductContext::class.java, String::class.java, String::class.java), this, `$thunder`, false, 2686)) {
            // drop's result is cast to ApiResult, so a replacement has to return one or the cast
            // throws.
            return ThunderUtil.drop(arrayOf(context, productContext, mobile, smsCode), arrayOf(Context::class.java, ProductContext::class.java, String::class.java, String::class.java), this, `$thunder`, false, 2686) as ApiResult
        } else {
        ThunderUtil.canTrace(2686)
        val params = paramMap {
            ThunderUtil.canTrace(2803)
            add("mobile", mobile)
            add("sms_code", smsCode)
        }
        val url = "cgi/api/extra_channel_account_list"
        return productContext.http.suspendPostResult(context, url, params, loadingMessage = "请稍后...")

        }
    }

    /**
     * Posts only the mobile number, with no SMS code, unlike the other two methods.
     */
    suspend fun requestThirdLoginSmsCode(
        context: Context,
        productContext: ProductContext,
        mobile: String,
    ): ApiResult {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(context, productContext, mobile), arrayOf(Context::class.java, ProductContext::class.java, String::class.java), this, `$thunder`, false, 2685)) {
            return ThunderUtil.drop(arrayOf(context, productContext, mobile), arrayOf(Context::class.java, ProductContext::class.java, String::class.java), this, `$thunder`, false, 2685) as ApiResult
        } else {
        ThunderUtil.canTrace(2685)
        val params = paramMap {
            ThunderUtil.canTrace(2702)
            add("mobile", mobile)
        }
        val url = "cgi/api/send_extra_channel_login_sms_code"
        return productContext.http.suspendPostResult(context, url, params, loadingMessage = "请稍后...")

        }
    }

    /**
     * Posts mobile, sms_code and aid together in one map to get a login token, and suspends until
     * the result is back.
     */
    suspend fun requestThirdLoginTokenByAccount(
        context: Context,
        productContext: ProductContext,
        mobile: String,
        smsCode: String,
        aid: String,
    ): ApiResult {
        if (`$thunder` != null && ThunderUtil.canDrop(arrayOf(context, productContext, mobile, smsCode, aid), arrayOf(Context::class.java, ProductContext::class.java, String::class.java, String::class.java, String::class.java), this, `$thunder`, false, 2687)) {
            return ThunderUtil.drop(arrayOf(context, productContext, mobile, smsCode, aid), arrayOf(Context::class.java, ProductContext::class.java, String::class.java, String::class.java, String::class.java), this, `$thunder`, false, 2687) as ApiResult
        } else {
        ThunderUtil.canTrace(2687)
        val params = paramMap {
            ThunderUtil.canTrace(2742)
            add("mobile", mobile)
            add("sms_code", smsCode)
            add("aid", aid)
        }
        val url = "cgi/api/extra_channel_login_token"
        return productContext.http.suspendPostResult(
            context, url, params, loadingMessage = "请稍后..."
        )

        }
    }

}
