/*
 * Wraps a React callback so it fires at most once and receives React-writable values. Through
 * ChannelHelper, JSONObject and Map arguments become writable maps, JSONArray and List arguments
 * become writable arrays, and anything else passes through unchanged, keeping the original order.
 */
package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Callback
import com.netease.cbg.react.ChannelHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class ArgConvertingCallback(private val targetCallback: Callback?) : Callback {
    private var invoked = false
    override fun invoke(vararg args: Any) {
        // Any second call is ignored, even if it carries different arguments.
        if (invoked) {
            return
        }
        invoked = true
        val list: MutableList<Any?> = ArrayList()
        val length = args.size
        var i = 0
        while (i < length) {
            val arg = args[i]
            if (arg is JSONObject) {
                list.add(ChannelHelper.toWritableMap(arg))
            } else if (arg is Map<*, *>) {
                list.add(ChannelHelper.mapToWritableMap(arg))
            } else if (arg is JSONArray) {
                list.add(ChannelHelper.jsonArrayToWritableArray(arg))
            } else if (arg is List<*>) {
                list.add(ChannelHelper.listToWritableArray(arg))
            } else {
                list.add(arg)
            }
            i++
        }
        // With a null target the converted arguments are discarded, but the callback still counts
        // as invoked.
        if (targetCallback != null) {
            targetCallback.invoke(*list.toTypedArray())
        }
    }
}
