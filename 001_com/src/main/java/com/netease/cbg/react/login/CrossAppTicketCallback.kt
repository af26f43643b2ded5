/*
 * Answers a cross-app ticket exchange with the account map. It starts from an UNKNOWN type and
 * passes on whatever accountType the UrsAccountInfo holds after update(response), so account_type
 * follows the response rather than a fixed value.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Callback
import com.netease.cbg.urssdk.model.UrsAccountInfo
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.LoginOptions

class CrossAppTicketCallback(private val callback: Callback?) : UrsLoginBridge.UrsBaseCallback(callback) {
    override fun onSuccess(api: URSAPI?, response: Any, tag: Any?) {
        val ursAccountInfo = UrsAccountInfo(LoginOptions.AccountType.UNKNOWN)
        ursAccountInfo.update(response)
        val pay_account = ursAccountInfo.account
        callback?.invoke(true, UrsLoginBridge.createAccountMap(ursAccountInfo.accountType,
                                                               response,
                                                               pay_account))
    }
}
