package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * On success, resumes the getAuthConfig coroutine with the "auth_list" object; a null json or a
 * missing key gives null, and so does a failed request that no interceptor takes. thunder is
 * shared by all instances.
 */
class AuthConfigCallback(private val continuation: CancellableContinuation<JSONObject?>, context: Context,showLoading:Boolean) : BaseHttpCallback(context,showLoading) {
    override fun onSuccess(json: JSONObject) {
        if (thunder != null) {
            val clsArray: Array<Class<*>?> = arrayOf(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(json), clsArray, this, thunder, false, 17904)) {
                ThunderUtil.dropVoid(arrayOf(json), clsArray, this, thunder, false, 17904)
                return
            }
        }

        continuation.resume(json?.optJSONObject("auth_list"))
    }

    // A server error that no interceptor takes (an interceptor may run the request again) and a network
    // failure resume with null once the base error handling ran.
    override fun onErrorWithoutIntercepted(json: JSONObject?) {
        super.onErrorWithoutIntercepted(json)
        continuation.resume(null)
    }

    override fun handleException(errorInfo: ApiResponse) {
        super.handleException(errorInfo)
        continuation.resume(null)
    }



    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
