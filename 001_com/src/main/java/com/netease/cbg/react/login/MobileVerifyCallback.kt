/*
 * Sends a MOBILE account map after checkMobileSms succeeds, with the caller's mobile number as the
 * account rather than anything read from the response.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Callback
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.LoginOptions

class MobileVerifyCallback(private val callback: Callback?,
                           private val mobile: String) :
    UrsLoginBridge.UrsBaseCallback(callback) {

    override fun onSuccess(api: URSAPI?, response: Any, tag: Any?) {
        callback?.invoke(true, UrsLoginBridge.createAccountMap(LoginOptions.AccountType.MOBILE, response, mobile))
    }
}
