/*
 * Runs WeChat authorization login for a router request and reports the auth code through the
 * callback. handle checks that WeChat is installed, sends the auth request through
 * WechatSdkHelper, and subscribes to the wechat_authorize_login event on BikeHelper with an
 * observer stored in the dispatcher's observer field. When the event arrives, handleAuthResult
 * removes that observer and calls back with the outcome. Only one observer is kept, so a new
 * request removes the previous one before subscribing.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.facebook.react.bridge.Callback
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.WechatSdkHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * 微信授权登录Handler
 *
 * @param callback
 * callback(success:boolean,reason:string?,code:string,appId:string)
 */
class WechatAuthorizeHandler(private val dispatcher: ShareActivityRouterDispatcher) :
    RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        callback1: Callback?
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(context, url, passObj, callback, callback1)
            val paramArrayOfClass = arrayOf<Class<*>>(
                Context::class.java,
                String::class.java,
                JSONObject::class.java,
                Callback::class.java,
                Callback::class.java
            )
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 7164)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 7164)
                return
            }
        }
        ThunderUtil.canTrace(7164)
        if (callback == null) {
            LogHelper.h("WECHAT_AUTH", "callback is null")
            return
        }
        //请先检查微信是否有安装
        val appId = WechatSdkHelper.getInstance().appId?:""
        // A null appId from WechatSdkHelper is replaced by an empty string, both here and in the
        // reported result.
        val isInstallWechat = WXAPIFactory.createWXAPI(context, appId).isWXAppInstalled
        if (!isInstallWechat) {
            // Calls back with false and a message asking the user to install WeChat. No auth
            // request is sent.
            callback.invoke(false, "请先安装微信")
            return
        }

        //触发微信授权
        WechatSdkHelper.getInstance().sendAuthRequest(context);
        // Removes an earlier request's observer, so only the newest request receives the event and
        // any older pending callback is never invoked.
        dispatcher.observer?.let { BikeHelper.removeObserver("wechat_authorize_login", it) }
        dispatcher.observer = (Observer<String> { authCode ->
            handleAuthResult(dispatcher, callback, appId, authCode)
        })
        // observeForever is not tied to a lifecycle owner, so the observer stays subscribed until
        // handleAuthResult or a later request removes it.
        BikeHelper.observeForever("wechat_authorize_login", dispatcher.observer!!)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        private fun handleAuthResult(
            dispatcher: ShareActivityRouterDispatcher,
            callback: Callback,
            appId: String,
            code: String?
        ) {
            if (thunder != null) {
                val paramArrayOfObject = arrayOf<Any?>(
                    dispatcher,
                    callback,
                    appId,
                    code
                )
                val paramArrayOfClass = arrayOf<Class<*>>(
                    ShareActivityRouterDispatcher::class.java,
                    Callback::class.java,
                    String::class.java,
                    String::class.java
                )
                // This method is static, so the hook receives no instance and the flag true,
                // unlike the instance handlers.
                if (ThunderUtil.canDrop(
                        paramArrayOfObject,
                        paramArrayOfClass,
                        null as Any?,
                        thunder,
                        true,
                        7165
                    )
                ) {
                    ThunderUtil.dropVoid(
                        paramArrayOfObject,
                        paramArrayOfClass,
                        null as Any?,
                        thunder,
                        true,
                        7165
                    )
                    return
                }
            }
            ThunderUtil.canTrace(7165)
            LogHelper.h("Bike", "wechat_authorize_login event");
            // Removes whichever observer the dispatcher holds at this moment, so each subscription
            // fires once.
            BikeHelper.removeObserver(
                "wechat_authorize_login",
                dispatcher.observer!!
            );
            // A null or empty code reports only false. Otherwise the callback gets true, a null
            // reason, the code and the appId.
            if (TextUtils.isEmpty(code)) {
                callback.invoke(false)
            } else {
                callback.invoke(true, null, code, appId)
            }
        }
    }
}
