/*
 * Performs a generic network request for a route call and hands the response body to resolve.
 * handle reads is_center_api, path and params from passObj, flattens params into a string map,
 * picks a base URL and sends the request with a ResponseCallback. ResponseCallback wraps each
 * outcome in a map with a success flag and, where one exists, the JSON text under data. As in the
 * other routes, the companion thunder fields let ThunderUtil take over a method before its body
 * runs.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.UrlUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * 提供一个通用网络请求实现
 */
class HttpRequestRoute : RouterHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, resolve: Callback?, reject: Callback?) {
        if (thunder != null) {
            val parameterTypes = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7111)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, resolve, reject), parameterTypes, this, thunder, false, 7111)
                return
            }
        }
        ThunderUtil.canTrace(7111)
        // The parent handle runs before any request is built.
        super.handle(context, url, passObj, resolve, reject)
        val isCenterApi = passObj.optBoolean("is_center_api", false)
        val path = passObj.optString("path", "")
        val params = passObj.optJSONObject("params")
        // Every param value is read with optString, so numbers and booleans become text. For
        // example, {"page":1,"hot":true} gives page "1" and hot "true". A missing params object
        // sends an empty map.
        val reqParams: MutableMap<String, String> = HashMap()
        if (params != null) {
            val iter = params.keys()
            if (iter != null) {
                while (iter.hasNext()) {
                    val key = iter.next()
                    reqParams[key!!] = params.optString(key)
                }
            }
        }
        val callback = ResponseCallback(context, resolve)
        // Center API paths are joined to the global config's proxy API URL and sent by its network
        // client. Other paths go to the default product factory's client, joined to that client's
        // own API base URL.
        if (isCenterApi) {
            GlobalManualCenterConfig.getInstance().networkClient.request(UrlUtils.joinUrl(GlobalManualCenterConfig.getInstance().getProxyApiUrl(), path), reqParams, callback)
        } else {
            ProductContext.getDefaultFactory().getNetworkClient().request(UrlUtils.joinUrl(ProductContext.getDefaultFactory().getNetworkClient().getApiBaseUrl(), path), reqParams, callback)
        }
    }

    /**
     * Turns BaseHttpCallback results into a single map argument for the route's resolve callback.
     * A null callback makes both handlers do nothing.
     */
    internal class ResponseCallback(context: Context?, private val callback: Callback?) : BaseHttpCallback(context, false) {
        override fun onError(errorInfo: ApiResponse) {
            if (thunder != null) {
                val parameterTypes = arrayOf<Class<*>>(ApiResponse::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(errorInfo), parameterTypes, this, thunder, false, 6808)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo), parameterTypes, this, thunder, false, 6808)
                    return
                }
            }
            ThunderUtil.canTrace(6808)
            // When the response still reports isSuccess, its JSON text is passed under data with
            // success set to false. Otherwise the map holds only success false.
            if (errorInfo.isSuccess) {
                if (callback != null) {
                    val result = Arguments.createMap()
                    result.putBoolean("success", false)
                    result.putString("data", errorInfo.json!!.toString())
                    callback.invoke(result)
                }
            } else {
                if (callback != null) {
                    val result = Arguments.createMap()
                    result.putBoolean("success", false)
                    callback.invoke(result)
                }
            }
        }

        override fun onSuccess(result: JSONObject) {
            if (thunder != null) {
                val parameterTypes = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), parameterTypes, this, thunder, false, 6807)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), parameterTypes, this, thunder, false, 6807)
                    return
                }
            }
            ThunderUtil.canTrace(6807)
            if (callback != null) {
                val writableMap = Arguments.createMap()
                writableMap.putBoolean("success", true)
                writableMap.putString("data", result.toString())
                callback.invoke(writableMap)
            }
        }

        companion object {
            @kotlin.jvm.JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var thunder: Thunder? = null
    }
}
