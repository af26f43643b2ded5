/*
 * Asks the SDK whether passObj's "url" field is a scan pay link and calls back with that single
 * boolean; a missing field is checked as an empty string.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.epay.sdk.core.EpayHelper
import org.json.JSONObject

class ScanLinkHandler: RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        failCallback: Callback?,
    ) {
        val isScanPayLink = EpayHelper.isScanPayLink(passObj.optString("url"))
        callback?.invoke(isScanPayLink)
    }
}
