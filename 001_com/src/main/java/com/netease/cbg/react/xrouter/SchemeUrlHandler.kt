/*
 * Returns a React Native map through the callback whose schemeURL entry holds whatever
 * RnUlinkHelper.lastUri contains at call time.
 */
package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Arguments
import com.netease.cbg.react.helper.RnUlinkHelper

/**
 * 返回scheme参数
 */
class SchemeUrlHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        dispatchInfo.callback?.invoke(
                Arguments.createMap().apply {
                    putString("schemeURL", RnUlinkHelper.lastUri)
                }
        )
    }
}
