/*
 * Opens a web page in the fragment's activity once a web ticket request ends: the ticket's
 * recommendUrl on success, or the given webUrl on failure.
 */
package com.netease.cbg.fragment

import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.util.WebNavigator
import com.netease.loginapi.expose.vo.WebTicket

internal class VerifyTicketListener(private val fragment: ModifyMobileIncomeVerifyFragment, private val webUrl: String?)
    : URSdkHelper.WebTicketCallback {
    override fun onSuccess2(ticket: WebTicket?) {
        // An empty or missing recommendUrl opens nothing, and so does a detached fragment that has
        // no activity.
        if (!ticket?.recommendUrl.isNullOrEmpty()) {
            val activity = fragment.activity
            activity?.apply {
                WebNavigator.openUrl(this, ticket?.recommendUrl)
            }
        }
    }

    override fun onFailure(errorCode: Int, errorMessage: String?) {
        val activity = fragment.activity
        activity?.apply {
            WebNavigator.openUrl(this, webUrl)
        }
    }

}
