/*
 * Turns the product's callback-based http client into suspend calls for reading and writing the
 * auth config, and also sends one share request that still uses a callback. Each suspend function
 * builds a path and parameters, then passes getApi a private handler that holds the coroutine's
 * continuation. The caller stays suspended until that handler resumes it: with the response's
 * "auth_list" object on success, or with null on an error or exception. The three handlers differ
 * only in the flag they give BaseHttpCallback. shareToGamePyq returns at once, and the caller's
 * own callback receives the result.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

object AuthConfigApi {

    /**
     * Sends no parameters. isXyq only reaches the handler's base class and defaults to true.
     */
    suspend fun getAuthConfig(context: Context, productFactory: ProductContext, isXyq: Boolean = true): JSONObject? =
        suspendCancellableCoroutine { cont ->
            val mApi = "cgi/api/get_auth_config"
            val apiClient = productFactory.http
            // The request starts inside the suspend block, so the handler's callbacks are what end
            // the suspension.
            apiClient.getApi(mApi, HashMap(), GetAuthConfigHandler(context, isXyq, cont))
        }

    suspend fun setAuthConfig(
        context: Context,
        productFactory: ProductContext,
        key: String,
        value: JSONObject
    ): JSONObject? = suspendCancellableCoroutine { cont ->
        val mApi = "cgi/api/set_auth_config"
        val apiClient = productFactory.http
        // Sends a single parameter named by key, holding the JSON text. For example, key "k" with
        // value {"on":1} sends k={"on":1}.
        val mParams = HashMap<String, String?>().apply {
            put(key, value.toString())
        }
        apiClient.getApi(mApi, mParams, SetAuthConfigHandler(context, cont))
    }

    suspend fun setAuthConfigFlag(
        context: Context,
        productFactory: ProductContext,
        key: String,
        value: Boolean
    ): JSONObject? = suspendCancellableCoroutine { cont ->
        val mApi = "cgi/api/set_auth_config"
        val apiClient = productFactory.http
        // Uses the same path as setAuthConfig, but Boolean.toString sends the literal text "true"
        // or "false" under key.
        val mParams = HashMap<String, String>().apply {
            put(key, value.toString())
        }
        apiClient.getApi(mApi, mParams, SetAuthConfigFlagHandler(context, cont))
    }

    fun shareToGamePyq(
        productFactory: ProductContext,
        eid: String,
        serverId: String,
        authorizeType: String,
        responseHandler: BaseHttpCallback
    ) {
        // The action is part of the path's query string. authorizeType goes out under the name
        // msg_type.
        val mApi = "app-api/game_op.py?act=share_to_game_pyq"
        val apiClient = productFactory.http
        val mParams: MutableMap<String, String> = HashMap()
        mParams["eid"] = eid
        mParams["serverid"] = serverId
        mParams["msg_type"] = authorizeType
        apiClient.getApi(mApi, mParams, responseHandler)
    }

    /**
     * Resumes the continuation once on whichever callback the base class calls.
     */
    private class SetAuthConfigFlagHandler(
        context: Context,
        private val continuation: CancellableContinuation<JSONObject?>
    ) : BaseHttpCallback(context, true) {

        override fun onSuccess(result: JSONObject) {
            // optJSONObject gives null when auth_list is missing or is not an object, so a
            // successful call can still produce null.
            continuation.resume(result.optJSONObject("auth_list"))
        }

        override fun onErrorWithoutIntercepted(result: JSONObject) {
            // The base class's error handling runs before the caller is resumed.
            super.onErrorWithoutIntercepted(result)
            continuation.resume(null)
        }

        // A network failure (status 2) does not reach onErrorWithoutIntercepted: it too resumes with null.
        override fun handleException(errorInfo: ApiResponse) {
            super.handleException(errorInfo)
            continuation.resume(null)
        }
    }

    /**
     * Behaves the same as SetAuthConfigFlagHandler, and the base class gets true.
     */
    private class SetAuthConfigHandler(
        context: Context,
        private val continuation: CancellableContinuation<JSONObject?>
    ) : BaseHttpCallback(context, true) {

        override fun onSuccess(result: JSONObject) {
            continuation.resume(result.optJSONObject("auth_list"))
        }

        override fun onErrorWithoutIntercepted(result: JSONObject) {
            super.onErrorWithoutIntercepted(result)
            continuation.resume(null)
        }

        override fun handleException(errorInfo: ApiResponse) {
            super.handleException(errorInfo)
            continuation.resume(null)
        }
    }

    /**
     * Passes isXyq through to BaseHttpCallback, while both set handlers always pass true. On
     * error the base class behaviour runs, then the caller gets null.
     */
    private class GetAuthConfigHandler(
        context: Context,
        isXyq: Boolean,
        private val continuation: CancellableContinuation<JSONObject?>
    ) : BaseHttpCallback(context, isXyq) {

        override fun onSuccess(result: JSONObject) {
            continuation.resume(result.optJSONObject("auth_list"))
        }

        override fun onErrorWithoutIntercepted(result: JSONObject) {
            super.onErrorWithoutIntercepted(result)
            continuation.resume(null)
        }

        override fun handleException(errorInfo: ApiResponse) {
            super.handleException(errorInfo)
            continuation.resume(null)
        }
    }
}
