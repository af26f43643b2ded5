/*
 * Acknowledges a sent SMS code with true and an empty map; failures use UrsBaseCallback.onError.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.loginapi.expose.URSAPI

class SmsCodeCallback(private val callback: Callback?) : UrsLoginBridge.UrsBaseCallback(callback) {

    override fun onSuccess(api: URSAPI?, response: Any, tag: Any?) {
        callback?.invoke(true, Arguments.createMap())
    }
}
