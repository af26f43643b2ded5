/*
 * Lets a page loaded from a local file ask the app to call a proxy API and get the JSON reply
 * through the event's callback. execute checks where the page came from and decodes the "path" and
 * "params" arguments. It turns the JSON params into a flat string map and checks the path against
 * the product's allow list. It then sends the request with an HttpRequestCallback, which passes
 * the result on success, or null after the base error handling on failure. The companion exposes
 * one shared instance.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.UrlUtils
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import java.net.URLDecoder
import java.util.HashMap

class HttpRequestAction private constructor() : InnerAction("http_request_for_game", 20) {
    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        val instance: HttpRequestAction = HttpRequestAction()
    }


    /**
     * 游戏内请求接口
     * path 必须，需配置
     */
    class HttpRequestCallback(context: Context?, private val event: ActionEvent) :
        BaseHttpCallback(context, false) {

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        /**
         * Runs the base class error handling first and then sends null to the page, so the page
         * still gets an answer when the request fails.
         */
        override fun onError(errorInfo: ApiResponse) {
            val thunder = HttpRequestCallback.thunder
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(ApiResponse::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(errorInfo), cs, this, thunder, false, 68)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo), cs, this, HttpRequestCallback.thunder, false, 68)
                    return
                }
            }
            ThunderUtil.canTrace(68)
            super.onError(errorInfo)
            InnerAction.sendCallback(event, null)
        }

        /**
         * The whole JSON response is forwarded unchanged to the callback that the event names.
         */
        override fun onSuccess(result: JSONObject) {
            val thunder = HttpRequestCallback.thunder
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), cs, this, thunder, false, 67)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), cs, this, HttpRequestCallback.thunder, false, 67)
                    return
                }
            }
            ThunderUtil.canTrace(67)
            InnerAction.sendCallback(event, result)
        }
    }


    override fun execute(context: Context?, event: ActionEvent?) {
        val thunder = HttpRequestAction.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, event), cs, this, thunder, false, 77)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, event), cs, this, HttpRequestAction.thunder, false, 77)
                return
            }
        }
        ThunderUtil.canTrace(77)
        val productFactory = event?.productFactory;
        // If the context, the event or its product factory is missing, nothing is sent and no
        // callback fires.
        if (context != null && event != null && productFactory != null) {
            val url = event.webUrl
            // Only pages whose URL starts with "file:" may make these requests. Any other page is
            // ignored and gets no callback.
            if (!url.startsWith("file:")) {
                return
            }
            val path = URLDecoder.decode(event.params["path"], "UTF-8")
            val params = URLDecoder.decode(event.params["params"], "UTF-8")
            // The decoded params must be a JSON object, or the constructor throws. Each value is
            // stored in its string form, so {"id":5,"ok":true} becomes the map id="5", ok="true".
            val paramJson = JSONObject(params)
            val paramSet = paramJson.keys()
            val map: MutableMap<String, String> = HashMap()
            while (paramSet.hasNext()) {
                val key = paramSet.next()
                val `val` = paramJson.opt(key)
                map[key] = `val`?.toString() ?: ""
            }
            // A path that requestForGameConfigGroup does not allow ends the call here with no
            // request and no callback. The check gets a fresh HashMap copy of the params.
            if (!productFactory.productConfig.requestForGameConfigGroup.isPathAllowed(path, HashMap<String?, String?>(map))) return

            // 请求交易服务后台
            event.productFactory.networkClient.request(
                UrlUtils.joinUrl(
                    event.productFactory.productConfig.getProxyApiUrl(),
                    path
                ), map, HttpRequestCallback(context, event)
            )
        }
    }
}
