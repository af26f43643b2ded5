/*
 * Runs Alipay authorization with the request's "auth" string and answers the optional callback
 * with a map whose "authCode" is the returned code on success, or an empty string otherwise.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import com.facebook.react.bridge.Arguments
import com.netease.cbg.pay.CbgAlipayUtil

class AlipayAuthDispatchHandler : RouteRequestHandler {

    override fun dispatch(request: RouterRequest) {
        val auth = request.passObj.optString("auth")
        // The context must be an Activity, or this cast throws before authorization starts.
        CbgAlipayUtil.authAlipay(request.context as Activity, auth) { result ->
            if (result?.isSuccess == true) {
                request.callback?.invoke(Arguments.createMap().also { map ->
                    map.putString("authCode", result.getAuthCode())
                })
            } else {
                request.callback?.invoke(Arguments.createMap().also { map ->
                    map.putString("authCode", "")
                })
            }
        }
    }
}
