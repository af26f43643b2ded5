/*
 * Returns a MOBILE account map after the entered SMS code is verified, with the caller's mobile
 * number as the account.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Callback
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.LoginOptions

class SmsVerifyCallback(private val callback: Callback?,
                        private val mobile: String) : UrsLoginBridge.UrsBaseCallback(callback) {

    override fun onSuccess(api: URSAPI?, response: Any, tag: Any?) {
        callback?.invoke(true, UrsLoginBridge.createAccountMap(LoginOptions.AccountType.MOBILE, response, mobile))
    }
}
