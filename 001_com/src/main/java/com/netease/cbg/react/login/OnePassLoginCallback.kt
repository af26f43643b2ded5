/*
 * Ends the one-pass chain started by OnePassTicketCallback. On success it returns a MOBILE account
 * map whose account is the URSAccount's mobile. On any error it returns false with an empty map,
 * dropping the code and message.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.loginapi.expose.vo.URSAccount
import com.netease.urs.android.sfl.callback.Callback as UrsCallback

class OnePassLoginCallback(private val callback: Callback?) : UrsCallback<URSAccount> {
    override fun onSuccess(response: URSAccount) {
        callback?.invoke(
                true,
                UrsLoginBridge.createAccountMap(LoginOptions.AccountType.MOBILE,
                                                response,
                                                response.mobile)
        )
    }

    override fun onError(code: Int, error: String?) {
        callback?.invoke(false, Arguments.createMap())
    }
}
