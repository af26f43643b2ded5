/*
 * Starts a WeChat authorization request, waits for the authorization code on BikeHelper's
 * "wechat_authorize_login" channel, and sends that code with the app id to "wx/app_bind". An empty
 * code or a request error counts as failure; a successful response counts as success. Each outcome
 * is shown as a toast. When the page gave a cbg_callback name and the event has a callback, the
 * outcome is also reported as {action, callback, result:{wechat_bind_status}}. The observer field
 * lets the lambda unregister itself.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.WechatSdkHelper
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONException
import org.json.JSONObject

class BindWechatAction : InnerAction("bind_wechat", 20) {

    /**
     * Assigned in execute before it is registered, and read inside the lambda to remove itself;
     * each execute overwrites the previous reference.
     */
    private lateinit var observer: Observer<String>
    override fun execute(context: Context, event: ActionEvent) {
        // The request goes out here, and the reply is picked up by the observer registered at the
        // end of this method.
        WechatSdkHelper.getInstance().sendAuthRequest(context)
        val resultJson = JSONObject()
        val result = JSONObject()
        // Null when the URL has no cbg_callback; then the outcome is only toasted and no JSON
        // callback is sent.
        val callbackName = Uri.parse(event.url).getQueryParameter("cbg_callback")
        val outer = this@BindWechatAction
        observer = Observer {
            LogHelper.log("Bike", "wechat_authorize_login event");
            // Removing on the first delivery makes the observer handle exactly one value; later
            // posts on the channel no longer reach it.
            BikeHelper.removeObserver("wechat_authorize_login", observer)
            // A null or empty value is treated as failure and reported with wechat_bind_status
            // false.
            if (TextUtils.isEmpty(it)) {
                ToastUtils.showToastText(context, "账号绑定失败，请重试！")
                resultJson.put("wechat_bind_status", false)
                try {
                    result.put("action", action)
                    result.put("callback", callbackName)
                    result.put("result", resultJson)
                    if (event?.callBack != null && !TextUtils.isEmpty(callbackName)) {
                        event?.callBack?.onCallback(callbackName, result)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return@Observer
            }
            val requestParams = hashMapOf<String, String>()
            val appId = WechatSdkHelper.getInstance().appId
            requestParams["appid"] = appId.orEmpty()
            // The non-null assertion holds because isEmpty returned false above.
            requestParams["code"] = it!!
            // The callback receives the same resultJson and result objects, so success and error
            // fill the same JSON shape as the empty-code path.
            GlobalManualCenterConfig.getInstance()
                .networkClient
                .request("wx/app_bind", requestParams, BindWechatCallback(context, resultJson, result, outer, callbackName, event))
        }
        BikeHelper.observeForever("wechat_authorize_login", observer)
    }

    /**
     * Reports the bind request's outcome to the page; outer is used only to read the action name.
     */
    private class BindWechatCallback(
        private val context: Context,
        private val resultJson: JSONObject,
        private val result: JSONObject,
        private val outer: BindWechatAction,
        private val callbackName: String?,
        private val event: ActionEvent?
    ) : BaseHttpCallback(context, "绑定中...") {
        /**
         * Runs the base error handling first, then builds the same failure payload as the
         * empty-code branch.
         */
        override fun onError(errorInfo: ApiResponse) {
            super.onError(errorInfo)
            ToastUtils.showToastText(context, "账号绑定失败，请重试！")
            resultJson.put("wechat_bind_status", false)
            try {
                result.put("action", outer.action)
                result.put("callback", callbackName)
                result.put("result", resultJson)
                if (event?.callBack != null && !TextUtils.isEmpty(callbackName)) {
                    event?.callBack?.onCallback(callbackName, result)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The response body is not read; only wechat_bind_status true is reported.
         */
        override fun onSuccess(res: JSONObject) {
            ToastUtils.showToastText(context, "账号绑定成功")
            resultJson.put("wechat_bind_status", true)
            try {
                result.put("action", outer.action)
                result.put("callback", callbackName)
                result.put("result", resultJson)
                if (event?.callBack != null && !TextUtils.isEmpty(callbackName)) {
                    event?.callBack?.onCallback(callbackName, result)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
