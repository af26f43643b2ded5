/*
 * Exposes network operations as sub-routes of the "network" group: HTTP requests, clearing and
 * reading cookies from AppCookieJar, a connectivity check, and a file-download route. Each
 * sub-route reads its arguments from request.params and answers through the optional RouteCallback
 * with a success flag and a JSON payload. HTTP calls go through sendRequest, which builds a
 * CallbackHttpRequest and hands it to the default HttpClient queue. The request object itself
 * completes the caller's callback when a response or exception arrives, so the result is
 * asynchronous.
 */
package bridge.handlers

import android.text.TextUtils
import android.util.Log
import app.router.BaseRouter
import app.router.GroupRouter
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.net.request.HttpRequest
import com.netease.cbgbase.utils.NetworkUtils
import com.netease.cbgbase.utils.UrlUtils
import cookie.AppCookieJar
import xrouter.RouteRequest as BridgeRequest
import xrouter.XRouter.RouteCallback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DownloadFileHandler

object NetworkHandler : GroupRouter("network", "xrouter") {
    /**
     * Carries the caller's callback so the outcome can be returned as JSON: {"response": body}
     * when isSuccess is true, {"response": ""} when it is false, and {"http_code": code} when
     * handling the response throws.
     */
    class CallbackHttpRequest : HttpRequest {
        private val callback: RouteCallback?

        constructor(callback: RouteCallback?, url: String) : super(url) {
            this.callback = callback
        }

        /**
         * super.onResponse runs inside the try, so an exception from it or from building the JSON
         * becomes a failed completion carrying the response status code.
         */
        override fun onResponse(response: Response) {
            try {
                super.onResponse(response)
                if (isSuccess) {
                    if (callback != null) {
                        callback.complete(
                            isSuccess,
                            JSONObject().put(
                                "response",
                                this.responseString
                            )
                        )
                    }
                } else {
                    if (callback != null) {
                        callback.complete(isSuccess, JSONObject().put("response", ""))
                    }
                }
            } catch (e: Exception) {
                if (callback != null) {
                    callback.complete(false, JSONObject().put("http_code", response.code))
                }
            }
        }

        /**
         * The callback gets false with an empty object, or with http_code when the exception is a
         * BadHttpCodeException.
         */
        override fun onException(e: Throwable) {
            super.onException(e)
            val collect = JSONObject()
            if (e is HttpRequest.BadHttpCodeException) {
                collect.put("http_code", e.httpCode)
            }
            if (callback != null) {
                callback.complete(false, collect)
            }
        }
    }

    init {
        addHandler(object : BaseRouter("request") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                sendRequest(request, callback)
            }
        })
        addHandler(object : BaseRouter("clear_cookie") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                AppCookieJar.getInstance().clear()
                callback?.complete(true, null);
            }
        })
        addHandler(object : BaseRouter("get_cookie") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                // getString throws JSONException when "url" is absent, so the call ends before any
                // callback is made.
                val url = request.params.getString("url")
                val list = AppCookieJar.getInstance().getCookies(url)
                val cookies = JSONArray()
                // A null cookie list still succeeds, with an empty cookie_list array.
                if(list != null) {
                    for (cookie in list) {
                        cookies.put(JSONObject().put("name", cookie.name).put("value", cookie.value))
                    }
                }
                callback?.complete(true, JSONObject().put("cookie_list", cookies));
            }
        })
        addHandler(object : BaseRouter("is_available") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val state = NetworkUtils.isNetworkAvailable(request.context)
                callback?.complete(true, JSONObject().put("is_available", state));
            }
        })
        addHandler(DownloadFileHandler())
    }

    /**
     * Reads "url" (required), "method" (default "GET"), "params", "body" and "headers". Only "GET"
     * and "POST" get special handling; any other method string neither appends params nor posts.
     */
    fun sendRequest(request: BridgeRequest, callback: RouteCallback?) {
        var url = request.params.getString("url")
        val method = request.params.optString("method", "GET")
        val requestParams = request.params.optJSONObject("params")
        val httpBody = request.params.optString("body")
        val headers = request.params.optJSONObject("headers")

        //params
        val params = HashMap<String, String>()
        // getString coerces non-string values, so {"page": 2} becomes the string "2".
        if(requestParams != null) {
            val keys = requestParams.keys()
            if (keys != null) {
                for (key in keys) {
                    params[key] = requestParams.getString(key)
                }
            }
        }
        // For GET the flattened params go into the query string; for POST they become the form
        // body only when no raw body is given.
        if(method == "GET") url = UrlUtils.appendParams(url, params);
        Log.d("flutter", "handRequest$url")
        val httpRequest = CallbackHttpRequest(callback, url)
        if(method == "POST"){
            // A non-empty body takes precedence over params. Its content type comes from headers:
            // "" when that header is missing, and null when headers itself is absent.
            if(!TextUtils.isEmpty(httpBody)){
                httpRequest.post(
                    headers?.optString("Content-Type"),
                    httpBody)
            }else {
                httpRequest.post(params)
            }
        }
        //headers
        if(headers != null){
            // optString stringifies each header value, so numbers and booleans are sent as text.
            for (key in headers.keys()) {
                httpRequest.addHeader(key, headers.optString(key))
            }
        }
        // The request is only enqueued, so sendRequest returns before the callback fires.
        HttpClient.getDefault().enqueue(httpRequest)
    }
}
