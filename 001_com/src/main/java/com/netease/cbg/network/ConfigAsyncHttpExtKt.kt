/*
 * Wraps the callback-based ApiClient requests as suspend functions. Each helper builds a request
 * with a BaseHttpCallback whose onSuccess or onErrorEnd resumes the waiting coroutine, sets the
 * method where one is given, executes the request and then ties request cancellation to coroutine
 * cancellation. Helpers built on newRequest take a full url, and those built on newApiRequest take
 * a path. Depending on the helper, a failure comes back as null, an ApiResult.Failure or the error
 * json. Error dialogs are suppressed by overriding showErrorDialog and not calling super.
 */
package com.netease.cbg.network

import android.content.Context
import com.netease.cbgbase.net.HttpClient
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * Fixes the method to GET and passes every flag unchanged to suspendFullUrlRequest.
 */
suspend fun ApiClient.suspendFullUrlGet(context: Context, path: String, params: HashMap<String, String>, tag: String? = null, canceledOnCancellation: Boolean = true, showErrorDailog: Boolean = true): JSONObject?{
return suspendFullUrlRequest(context, path, HttpClient.Method.GET, params, tag, canceledOnCancellation, showErrorDailog)
}
suspend fun ApiClient.suspendFullUrlRequest(context: Context, path: String, method: HttpClient.Method = HttpClient.Method.GET, params: HashMap<String, String>, tag: String? = null, canceledOnCancellation: Boolean = true, showErrorDailog: Boolean = true): JSONObject?{
// The callback captures cont before execute runs, so a callback can never fire before the
// continuation exists.
return suspendCancellableCoroutine { cont ->
        val newRequest = this.newRequest(path, params, object : BaseHttpCallback(context, tag) {
            override fun onSuccess(result: JSONObject) {
                cont.resume(result)
            }

            // Not calling super here is what suppresses the error dialog when showErrorDailog is
            // false.
            override fun showErrorDialog(result: JSONObject) {
                if (showErrorDailog) {
                    super.showErrorDialog(result)
                }
            }

            override fun onErrorEnd(error: ApiResponse) {
                // Base error handling runs first, then the caller gets null; onSuccess only
                // delivers a non-null JSONObject, so null from this helper signals a failure.
                super.onErrorEnd(error)
                cont.resume(null)
            }
        })
        newRequest.setMethod(method)
        newRequest.execute()
        // With the flag false, the request keeps running after the coroutine is cancelled, and the
        // callback's later resume on the cancelled continuation is ignored.
        if (canceledOnCancellation) {
            // This is registered after execute; if the coroutine is already cancelled by then, the
            // handler runs at once, so the request still gets cancelled.
            cont.invokeOnCancellation {
                newRequest.cancel()
            }
        }
    }
}
/**
 * Always issues a GET through suspendRequest; named arguments stop the several Boolean flags from
 * landing in the wrong parameter slots.
 */
suspend fun ApiClient.suspendRequestWithOptions(context: Context, path: String, params: HashMap<String, String>, tag: String? = null, canceledOnCancellation: Boolean = true, showLoading : Boolean = false, showErrorDailog: Boolean = true): JSONObject?{
return suspendRequest(
    context = context,
    path = path,
    params = params,
    tag = tag,
    canceledOnCancellation = canceledOnCancellation,
    showLoading = showLoading,
    showErrorDailog = showErrorDailog,
    method = HttpClient.Method.GET,
)
}
suspend fun ApiClient.suspendRequest(context: Context, path: String, params: HashMap<String, String>, tag: String? = null, canceledOnCancellation: Boolean = true, showLoading : Boolean = false, method: HttpClient.Method = HttpClient.Method.GET, showErrorDailog: Boolean = true): JSONObject?{
return suspendCancellableCoroutine { cont ->
        // Without an explicit tag, a loading request falls back to the default loading text
        val tagStr = if (tag == null && showLoading) "加载中..." else tag
        // Uses newApiRequest where the full-url helpers use newRequest.
        val newRequest = newApiRequest(path, params, object : BaseHttpCallback(context, tagStr) {
            override fun onSuccess(result: JSONObject) {
                cont.resume(result)
            }

            override fun showErrorDialog(result: JSONObject) {
                if (showErrorDailog) {
                    super.showErrorDialog(result)
                }
            }

            override fun onErrorEnd(error: ApiResponse) {
                // Unlike the other helpers, this does not call super.onErrorEnd, so ending an
                // error only resumes with null.
                cont.resume(null)
            }
        })
        newRequest.setMethod(method)
        newRequest.execute()
        if (canceledOnCancellation) {
            cont.invokeOnCancellation {
                newRequest.cancel()
            }
        }
    }
}
/**
 * Returns Success or Failure instead of null so callers can read the ApiResponse of a failure; no
 * method is set, so the request keeps whatever newApiRequest sets by default.
 */
suspend fun ApiClient.suspendGetResult(context: Context, path: String, params: HashMap<String, String>, tag: String? = null, canceledOnCancellation: Boolean = true): ApiResult{
return suspendCancellableCoroutine { cont ->
        val newRequest = this.newApiRequest(path, params, object : BaseHttpCallback(context, tag) {
            override fun onSuccess(result: JSONObject) {
                cont.resume(ApiResult.Success(result))
            }

            override fun onErrorEnd(error: ApiResponse) {
                super.onErrorEnd(error)
                cont.resume(ApiResult.Failure(error))
            }
        })
        newRequest.execute()
        if (canceledOnCancellation) {
            cont.invokeOnCancellation {
                newRequest.cancel()
            }
        }
    }
}
/**
 * setMethod is chained on the built request, and its return value is the object that gets executed
 * and cancelled.
 */
suspend fun ApiClient.suspendPost(context: Context, path: String, params: HashMap<String, String>, tag: String? = null, canceledOnCancellation: Boolean = true): JSONObject?{
return suspendCancellableCoroutine { cont ->
        val newRequest = this.newApiRequest(path, params, object : BaseHttpCallback(context, tag) {
            override fun onSuccess(result: JSONObject) {
                cont.resume(result)
            }

            override fun onErrorEnd(error: ApiResponse) {
                super.onErrorEnd(error)
                cont.resume(null)
            }
        }).setMethod(HttpClient.Method.POST)
        newRequest.execute()
        if (canceledOnCancellation) {
            cont.invokeOnCancellation {
                newRequest.cancel()
            }
        }
    }
}

/**
 * Like suspendFullUrlRequest with the method last; null when the request failed.
 */
suspend fun ApiClient.suspendFullUrlGetResultWithMethod(context: Context, url: String, params: HashMap<String, String>, method: HttpClient.Method = HttpClient.Method.GET): JSONObject? {
    // Only reorders the arguments; tag, cancellation and error-dialog flags stay at the defaults
    // of suspendFullUrlRequest.
    return suspendFullUrlRequest(context, url, method, params)
}

/**
 * GETs a full url and always returns the answer's json: the result on success, the server's
 * error (status and message) otherwise, or {} when nothing came back. The error tip is shown
 * only with showErrorTip.
 */
suspend fun ApiClient.suspendFullUrlGetResult(context: Context, url: String, params: HashMap<String, String>, showErrorTip: Boolean = true): JSONObject {
    return suspendCancellableCoroutine { cont ->
        val newRequest = this.newRequest(url, params, object : BaseHttpCallback(context, null) {
            override fun onSuccess(result: JSONObject) {
                cont.resume(result)
            }

            override fun showErrorDialog(result: JSONObject) {
                if (showErrorTip) {
                    super.showErrorDialog(result)
                }
            }

            override fun onErrorEnd(error: ApiResponse) {
                super.onErrorEnd(error)
                // Falls back to an empty object when the error has no json, which keeps the return
                // type non-null.
                cont.resume(error.json ?: JSONObject())
            }
        })
        newRequest.execute()
        // There is no opt-out flag here, so cancelling the coroutine always cancels the request.
        cont.invokeOnCancellation {
            newRequest.cancel()
        }
    }
}

/**
 * POSTs and returns Success with the result or Failure with the answer, like suspendGetResult;
 * loadingMessage, when given, is shown while the request runs.
 */
suspend fun ApiClient.suspendPostResult(context: Context, path: String, params: Map<String, String?>, loadingMessage: String? = null): ApiResult {
    return suspendCancellableCoroutine { cont ->
        val newRequest = this.newApiRequest(path, params, object : BaseHttpCallback(context, loadingMessage) {
            override fun onSuccess(result: JSONObject) {
                cont.resume(ApiResult.Success(result))
            }

            override fun onErrorEnd(error: ApiResponse) {
                super.onErrorEnd(error)
                cont.resume(ApiResult.Failure(error))
            }
        }).setMethod(HttpClient.Method.POST)
        newRequest.execute()
        cont.invokeOnCancellation {
            newRequest.cancel()
        }
    }
}
