/*
 * Resumes the setAuthConfig coroutine with the response's "auth_list" object on success, and with
 * null on an error that no interceptor takes or on an exception, always asking the base callback
 * to show loading. Before resuming, onSuccess and onErrorWithoutIntercepted check the shared
 * thunder, and they return early when ThunderUtil.canDrop accepts the call.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.coroutines.resume

class SetAuthConfigCallback(private val continuation:CancellableContinuation<JSONObject?>, context: Context) : BaseHttpCallback(context, true) {
    override fun onSuccess(json: JSONObject) {
        if (thunder != null) {
            val clsArray: Array<Class<*>?> = arrayOf(JSONObject::class.java)
            // When canDrop accepts, dropVoid runs instead and this method does not resume the
            // continuation.
            if (ThunderUtil.canDrop(arrayOf(json), clsArray, this, thunder, false, 17902)) {
                ThunderUtil.dropVoid(arrayOf(json), clsArray, this, thunder, false, 17902)
                return
            }
        }

        // A missing "auth_list" key also gives null, the same value the caller gets after a failed
        // request.
        continuation.resume(json?.optJSONObject("auth_list"))
    }

    override fun onErrorWithoutIntercepted(json: JSONObject?) {
        if (thunder != null) {
            val clsArray: Array<Class<*>?> = arrayOf(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(json), clsArray, this, thunder, false, 17903)) {
                ThunderUtil.dropVoid(arrayOf(json), clsArray, this, thunder, false, 17903)
                return
            }
        }
        // Base error handling runs first, so its effects happen before the suspended caller
        // continues.
        super.onErrorWithoutIntercepted(json)
        continuation.resume(null)
    }

    // A network failure (status 2) does not reach onErrorWithoutIntercepted: it too resumes with null.
    override fun handleException(errorInfo: ApiResponse) {
        super.handleException(errorInfo)
        continuation.resume(null)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
