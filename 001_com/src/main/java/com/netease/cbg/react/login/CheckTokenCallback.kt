/*
 * Turns a successful token check into the JavaScript account map, using the account type chosen by
 * UrsLoginBridge.checkToken and the account read from a UrsAccountInfo filled from the response.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Callback
import com.netease.cbg.urssdk.model.UrsAccountInfo
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.LoginOptions

class CheckTokenCallback(
    private val callback: Callback?,
    private val type: LoginOptions.AccountType
) : UrsLoginBridge.UrsBaseCallback(callback) {

    override fun onSuccess(api: URSAPI?, response: Any, tag: Any?) {
        val ursAccountInfo = UrsAccountInfo(type)
        ursAccountInfo.update(response)
        val pay_account = ursAccountInfo.account
        callback?.invoke(true, UrsLoginBridge.createAccountMap(type, response, pay_account))
    }
}
