/*
 * Wraps the WeChat open SDK in one app-wide instance. registerWxReceiver resolves the app ID,
 * creates the API and listens for the SDK refresh broadcast so the app is registered again;
 * unregisterWxReceiver should be paired with it on the same activity. sendAuthRequest starts a
 * WeChat login with a fresh random state, and randomStateValue returns that state so a reply can
 * be matched to it.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.text.TextUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.ps.unisharer.ShareUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.security.SecureRandom
import kotlin.LazyThreadSafetyMode

class WechatSdkHelper {
    /**
     * This is assigned only when registerWxReceiver finds a non-empty app ID, and reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var wxApi: IWXAPI
        private set
    var appId: String? = null
        private set
    private var refreshReceiver: BroadcastReceiver? = null
    private var state = ""
    private fun randomState(): String {
        val random = SecureRandom()
        val sb = StringBuilder()
        // Ten draws in 0..30 are concatenated as decimal text, so the suffix is 10 to 20 digits
        // long.
        for (i in 0..9) {
            sb.append(random.nextInt(31))
        }
        return sb.toString()
    }

    fun registerWxReceiver(activity: Activity) {
        try {
            appId = ShareUtils.getWeixinAppId(activity)
            if (!TextUtils.isEmpty(appId)) {
                wxApi = WXAPIFactory.createWXAPI(activity, appId)
                // The existing receiver object is reused across calls and is dropped only in
                // unregisterWxReceiver.
                if (refreshReceiver == null) {
                    refreshReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            wxApi.registerApp(appId)
                        }
                    }
                }
                activity.registerReceiver(refreshReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    fun sendAuthRequest(context: Context) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state is stored before the app ID check, so randomStateValue reflects this call even
        // when no request goes out. Since appId is set only by registerWxReceiver, nothing is sent
        // until that has run.
        state = "bind_we_chat" + randomState()
        req.state = state
        if (!TextUtils.isEmpty(appId)) {
            val api = WXAPIFactory.createWXAPI(context, appId)
            if (!api.isWXAppInstalled) {
                ToastUtils.showToastText(context, "请先安装微信")
                return
            }
            api.sendReq(req)
        }
    }

    fun unregisterWxReceiver(activity: Activity) {
        try {
            if (refreshReceiver != null) {
                activity.unregisterReceiver(refreshReceiver)
            }
        } catch (e: Exception) {
            //no operation
        }
        // The receiver is cleared even if unregistering threw, so the next registerWxReceiver
        // builds a new one.
        refreshReceiver = null
    }

    fun randomStateValue(): String {
        return state
    }

    companion object {
        /**
         * The synchronized lazy mode makes concurrent first calls to getInstance share one object.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WechatSdkHelper()
        }
        fun getInstance(): WechatSdkHelper {
            return instance.value
        }
    }
}
