/*
 * Turns the callback-based getApi into a suspend call: a BaseHttpCallback resumes the coroutine
 * with the JSON on success or with null on an unintercepted error.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.network.ApiClient
import com.netease.xyqcbg.net.BaseHttpCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * 检查json api接口是否成功，如果成功直接返回的json。如果返回错误信息，
 * 也直接返回null
 * @receiver 网络请求的api实例
 * @param url 接口的url
 * @param params 接口的参数
 * @param message 传给回调的提示文字
 * @return 如果请求成功，直接返回json，否则返回null；context为空时也返回null
 */
suspend fun ApiClient.requestJson(
    url: String,
    params: HashMap<String,String>,
    context: Context?,
    message: String? = null
): JSONObject? {
    // Returns before any request is sent, so the callback is only built with a non-null context.
    if (context == null) return null
    return suspendCancellableCoroutine { continuation ->
        val callback = object : BaseHttpCallback(context, message) {
            override fun onSuccess(result: JSONObject) {
                continuation.resume(result)
            }

            // The superclass error handling runs first. Resuming with null then lets the caller
            // continue instead of staying suspended.
            override fun onErrorWithoutIntercepted(result: JSONObject?) {
                super.onErrorWithoutIntercepted(result)
                continuation.resume(null)
            }
        }
        getApi(url, params, callback)
    }
}
