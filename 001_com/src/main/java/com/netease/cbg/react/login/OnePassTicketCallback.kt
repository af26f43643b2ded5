/*
 * Runs the first step of one-pass login: once the SDK supplies a ticket, it logs in with that
 * ticket and default LoginOptions, and OnePassLoginCallback answers JavaScript. On error the
 * callback gets only false, with no map argument.
 */
package com.netease.cbg.react.login

import com.facebook.react.bridge.Callback
import com.netease.loginapi.expose.OnePassLoginTicket
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.urs.android.sfl.callback.Callback as UrsCallback

class OnePassTicketCallback(private val callback: Callback?) : UrsCallback<OnePassLoginTicket> {

    override fun onSuccess(onePassLoginTicket: OnePassLoginTicket) {
        MobileQuickLoginHelper.onePassSdk.doTicketLogin(onePassLoginTicket.ticket,
                                                             LoginOptions(),
                                                             OnePassLoginCallback(callback))
    }

    override fun onError(code: Int, error: String?) {
        callback?.invoke(false)
    }
}
