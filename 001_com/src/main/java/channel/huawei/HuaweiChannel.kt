/*
 * Drives the Huawei mobile-number check through an HMS SDK wrapper class that is loaded by name.
 * Construction builds and initialises the wrapper. checkMobile then registers the caller's
 * AccountRouter as its result callback and posts the number to the server. On success the returned
 * client_params go to the wrapper's authorisation under request code 1000. The hosting activity
 * must forward onActivityResult, so that the wrapper handles the sign-in result with the same
 * params. Each reflective step catches its exception, logs it and reports it as a
 * huawei_bind_mobile event instead of throwing.
 */
package channel.huawei

import android.app.Activity
import android.content.Intent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ReflectUtils
import com.netease.xyqcbg.net.SilentSuccessCallback
import org.json.JSONObject
import p8.AccountRouter

class HuaweiChannel(private val activity: Activity) {
    private var hmsSdk: Any? = null
    /**
     * Starts empty, then is replaced by the server's client_params, which is null when that key is
     * missing or is not an object. onActivityResult reuses the latest value.
     */
    private var clientParams: JSONObject? = JSONObject()

    init {
        // The HMS SDK wrapper is only reachable through reflection
        try {
            hmsSdk = SdkLoader.loadSdkClass().getConstructor(Activity::class.java).newInstance(activity)
            ReflectUtils.invokeMethod(SdkLoader.loadSdkClass(), "initHms", hmsSdk)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.h("ChannelCbgHuawei", e.message)
            SdkLoader.reportBindMobile("init_error:" + e.localizedMessage)
        }
    }

    fun checkMobile(mobile: String, callback: AccountRouter) {
        try {
            ReflectUtils.invokeMethodWithParams(SdkLoader.loadSdkClass(), "setResultCallBack", hmsSdk, arrayOf(callback), AccountRouter::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.h("ChannelCbgHuawei", e.message)
            SdkLoader.reportBindMobile("checkMobile_error:" + e.localizedMessage)
        }
        // The server request is sent even if registering the callback failed.
        prepareClientCheck(mobile, authCallback)
    }

    private fun prepareClientCheck(mobile: String, callback: SilentSuccessCallback) {
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = mobile
        GlobalManualCenterConfig.getInstance().networkClient.doPost("mobile/prepare_client_check_mobile", params, LoadingRequestCallback(callback, activity))
    }

    private val authCallback: SilentSuccessCallback = object : SilentSuccessCallback(activity) {
        public override fun onSuccess(result: JSONObject) {
            LogHelper.h("ChannelCbgHuawei", "requestCheckMobile-->$result")
            clientParams = result.optJSONObject("client_params")

            try {
                // 1000 is the request code that onActivityResult waits for
                ReflectUtils.invokeMethodWithParams(SdkLoader.loadSdkClass(), "invokeHmsAuthorize", hmsSdk, arrayOf<Any?>(1000, clientParams), Int::class.java, JSONObject::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                LogHelper.h("ChannelCbgHuawei", e.message)
                SdkLoader.reportBindMobile("invokeHmsAuthorize_error:" + e.localizedMessage)
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is only logged.
        if (1000 == requestCode) {
            try {
                ReflectUtils.invokeMethodWithParams(SdkLoader.loadSdkClass(), "handleSignInResult", hmsSdk, arrayOf<Any?>(data, clientParams), Intent::class.java, JSONObject::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                LogHelper.h("ChannelCbgHuawei", e.message)
                SdkLoader.reportBindMobile("onActivityResult_error:" + e.localizedMessage)
            }
        } else {
            LogHelper.k("ChannelCbgHuawei", "unknown requestCode in onActivityResult")
        }
    }

    companion object SdkLoader {
        @Throws(ClassNotFoundException::class)
        private fun loadSdkClass(): Class<*> {
            // Throws ClassNotFoundException when the wrapper is not in the app, and every caller
            // catches it.
            return Class.forName("com.netease.cbg.channel.ChannelCbgHuaweiSdk")
        }

        fun reportBindMobile(info: String) {
            EventTracker.getInstance().trackException("huawei_bind_mobile", info)
        }
    }
}
