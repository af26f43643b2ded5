/*
 * Wraps a React bridge Callback so a Boolean result reaches it unchanged.
 */
package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Callback

class DispatchSimplifyResult2(private val callback: Callback) : (Boolean) -> Unit {
    override fun invoke(t: Boolean) {
        callback.invoke(t)
    }
}
