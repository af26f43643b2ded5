/*
 * Handles the select_tab call from web pages by forwarding its tab_text through BikeHelper as a
 * key_select_tab event.
 */
package com.netease.cbg.web

import com.netease.cbg.helper.BikeHelper
import dranera.MainThreadErrorCatcher
import org.json.JSONObject
import app.webview3.DefaultWebHandler

class TabSelectBridge : DefaultWebHandler() {
    override fun onJsPrompt(url: String?, method: String, params: String): Boolean {
        return try {
            handleBridgeCall(method, JSONObject(params))
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
            true
        }
    }

    private fun handleBridgeCall(method: String, params: JSONObject): Boolean {
        if (method == "select_tab") {
            BikeHelper.sendEvent("key_select_tab", params.optString("tab_text"))
            return true
        }
        // Any other method returns false, which leaves the prompt unhandled here.
        return false
    }

    companion object
}
