/*
 * Answers unsupported URLs by invoking the callback with no arguments and tracking a
 * "router_no_support" exception together with the URL.
 */
package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Callback
import com.netease.cbg.common.EventTracker
import org.json.JSONObject

open class UnsupportedRouter : RouterDispatcher() {

    init {
        // Enabled for every instance, including subclasses, since the class is open.
        setFallbackEnabled(true)
    }

    override fun handleUnsupported(url: String, passObj: JSONObject, callback: Callback?) {
        super.handleUnsupported(url, passObj, callback)
        callback?.invoke()

        EventTracker.getInstance().trackException(
            "router_no_support",
            url
        )
    }
}
