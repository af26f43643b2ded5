/*
 * Serves the "cbg_request" route by turning the request's JSON params into an HTTP call and
 * passing the response JSON back through the route callback. Params are split into body params for
 * "post" and query params for every other method. The URL comes from full_url, else global_url
 * through the global config's network client, else product_url through a product factory. A
 * product that is unknown or disabled is rejected with an error_msg, and no request is sent. The
 * request's callback reports onResult(true, result) or onResult(false, errorInfo.json).
 */
package app.request

import xrouter.XRouter.RouteCallback
import app.router.BaseRouter
import android.annotation.SuppressLint
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.net.HttpClient
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import xrouter.RouteRequest as AccountRouter
import app.router.Router

object CbgRequestHandler : BaseRouter("cbg_request", "xrouter") {
    @SuppressLint("JSONGetValueError")
    override fun handleRequest(request: AccountRouter, callback: RouteCallback?) {
        val responseJson = JSONObject()
        val requestJson = request.params
        val product = requestJson.optString("product")
        val fullUrl = requestJson.optString("full_url")
        val globalUrl = requestJson.optString("global_url")
        val productUrl = requestJson.optString("product_url")
        var urlParams: JSONObject
        // params may arrive as a JSON object or as a string holding JSON; a missing or unparsable
        // string gives an empty object, and so no params.
        urlParams = if (requestJson.optJSONObject("params") != null) {
            requestJson.optJSONObject("params")
        } else {
            try {
                JSONObject(requestJson.optString("params"))
            } catch (e: Exception) {
                JSONObject()
            }
        }
        // The method name is matched case-sensitively against lowercase names, and "get" is the
        // default.
        val method = requestJson.optString("method", "get")
        val isJsonBody = requestJson.optBoolean("is_json")
        val urlParamsMap: MutableMap<String, String> = HashMap()
        val bodyParamsMap: MutableMap<String, Any> = HashMap()
        if (urlParams.length() > 0) {
            val iterator = urlParams.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Example: params {"a":1} with "post" put a→1 into the body map with its original
                // type; with "get" they become the query param a→"1".
                if (method == "post") {
                    bodyParamsMap[key] = urlParams[key]
                } else {
                    urlParamsMap[key] = urlParams.optString(key)
                }
            }
        }

        val url: String
        var productFactory: ProductContext? = null
        // full_url takes precedence over global_url; the product path runs only when both are
        // empty.
        if (fullUrl.isEmpty() && globalUrl.isEmpty()) {
            productFactory = ProductContext.getDefaultFactory()
            // With no product named, the default factory is used, and a null default ends the
            // request as a failure.
            if (product.isEmpty()) {
                if (ProductContext.getDefaultFactory() == null) {
                    responseJson.put("error_msg", "")
                    callback?.onResult(false, responseJson)
                    return
                }
            } else {
                val gameInfo = GameListConfig.getInstance().getGameInfo(product)
                if (gameInfo == null) {
                    responseJson.put("error_msg", "")
                    callback?.onResult(false, responseJson)
                    return
                }
                if (!EquipUtil.isProductEnabled(gameInfo.identifier)) {
                    responseJson.put("error_msg", gameInfo.name + "")
                    callback?.onResult(false, responseJson)
                    return
                }
                // The product-specific factory replaces the default one for building the URL.
                productFactory = ProductContext.getOrCreateFactory(product)
            }
            url = productFactory!!.networkClient.getHttpUrl(productUrl)
        } else if (fullUrl.isEmpty()) {
            url = GlobalManualCenterConfig.getInstance().networkClient.getHttpUrl(globalUrl)
        } else {
            url = fullUrl
        }
        val showLoading = requestJson.optBoolean("show_loading")
        var loadingTips = requestJson.optString("show_loading_tips")
        // When show_loading is set without tips, the tips string is left empty before it is passed
        // to BaseHttpCallback.
        if (showLoading && loadingTips.isEmpty()) {
            loadingTips = ""
        }
        val cbgHttpRequest = CbgHttpRequest(url, urlParamsMap, object :
            BaseHttpCallback(request.context, loadingTips) {
            override fun onError(errorInfo: ApiResponse) {
                // The base error handling runs before the caller receives the error JSON.
                super.onError(errorInfo)
                callback?.onResult(false, errorInfo.json)
            }

            override fun onSuccess(result: JSONObject) {
                callback?.onResult(true, result)
            }
        })
        // Only "post" attaches body params; the other methods send the query map given to the
        // constructor, and unlisted names leave CbgHttpRequest's default method.
        when (method) {
            "get" -> cbgHttpRequest.setMethod(HttpClient.Method.GET)
            "post" -> {
                cbgHttpRequest.putBodyParams(bodyParamsMap)
                cbgHttpRequest.setMethod(HttpClient.Method.POST)
            }
            "put" -> cbgHttpRequest.setMethod(HttpClient.Method.PUT)
            "delete" -> cbgHttpRequest.setMethod(HttpClient.Method.DELETE)
            "head" -> cbgHttpRequest.setMethod(HttpClient.Method.HEAD)
        }
        // is_json falls back to false when it is absent.
        cbgHttpRequest.setJsonBody(isJsonBody)
        cbgHttpRequest.execute()
    }
}
