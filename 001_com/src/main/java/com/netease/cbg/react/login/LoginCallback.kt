/*
 * Reports a successful password login as an account map, using the account name the caller typed
 * and the type fixed in login; errors go through UrsBaseCallback.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Callback
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.LoginOptions

class LoginCallback(
    private val callback: Callback?,
    private val options: LoginOptions,
    private val account: String
) : UrsLoginBridge.UrsBaseCallback(callback) {

    override fun onSuccess(api: URSAPI?, response: Any, tag: Any?) {
        callback?.invoke(true, UrsLoginBridge.createAccountMap(options.accuntType, response, account))
    }
}
