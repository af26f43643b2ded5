/*
 * Sends login-related requests through the http client that ProductContext exposes. These cover
 * center auth, a role detail lookup handed off to UserRoleApi, and a role list fetch. getRoleList
 * passes the response's "role_info" JSON object to Gson as a string-keyed map of Role. It then
 * flattens the map's values into a list for the success lambda. Both a parsing exception and a
 * request error end in the error lambda, so each fetch reports through exactly one of the two
 * lambdas.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.netease.cbg.common.ProductContext
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.model.LoginRole
import com.netease.xyqcbg.model.Role
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

object LoginApi {
    fun requestCenterAuth(
        productFactory: ProductContext,
        responseHandler: BaseHttpCallback
    ) {
        val url = "cgi/api/login/center_auth"
        productFactory.http.getApi(url, HashMap(), responseHandler)
    }

    fun requestRoleDetail(
        productFactory: ProductContext, role: LoginRole,
        responseHandler: BaseHttpCallback
    ) {
        // Only the role's server id and role field are forwarded; the remaining parameters of
        // requestChooseRole keep their defaults.
        UserRoleApi.requestChooseRole(
            productFactory,
            role.server.serverid,
            role.role,
            responseHandler = responseHandler
        )
    }

    fun createCenterAuthRequest(productFactory: ProductContext): CbgHttpRequest {
        // Targets the same endpoint as requestCenterAuth but returns the request without sending
        // it, so the caller decides when to run it.
        return productFactory.http.newApiRequest("cgi/api/login/center_auth", HashMap(), null)
    }

    fun getRoleList(
        context: Context,
        productFactory: ProductContext,
        onSuccess: (List<Role>) -> Unit,
        onError: () -> Unit
    ): BaseHttpCallback {
        val methodParams = HashMap<String, String>()
        // The callback is built first so the same instance is both registered with getApi and
        // returned to the caller.
        return RoleListCallback(context, onSuccess, onError).also {
            productFactory.http.getApi("login.py?act=get_role_list", methodParams, it)
        }
    }

    private class RoleListCallback(
        context: Context,
        private val successCallback: (List<Role>) -> Unit,
        private val errorCallback: () -> Unit
    ) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            // A failure anywhere in parsing or copying, including Gson yielding a null map, is
            // caught and reported through errorCallback instead of successCallback.
            try {
                val roleInfo = result.optString("role_info")
                val roleInfoMap = JsonBundleUtils.getGson()
                    .fromJson<Map<String, Role>>(
                        roleInfo,
                        object : TypeToken<Map<String, Role>>() {}.type
                    )
                val ret: MutableList<Role> =
                    java.util.ArrayList()
                // Only the values are kept and the map keys are dropped; list order follows the
                // map's iteration order.
                for (entry in roleInfoMap.entries) {
                    ret.add(entry.value)
                }
                successCallback(ret)
            } catch (e: Exception) {
                errorCallback()
            }
        }

        override fun onErrorEnd(response: ApiResponse?) {
            // The base handling runs before errorCallback, so the lambda sees any side effects of
            // the default error handling.
            super.onErrorEnd(response)
            errorCallback()
        }
    }
}
