package com.netease.cbg.activities

import com.netease.cbgbase.net.request.JSONHttpRequest
import org.json.JSONObject

/**
 * A time card desk request: its JSON answer goes to onResponse. A request that fails (network, a
 * bad http code, a body that is not JSON) reaches onResponse too, as an error answer (status -1,
 * the error as msg), so the desk's pay-error path closes the loading and shows and reports it.
 */
abstract class PayErrorCallback(url: String) : JSONHttpRequest(url) {

    override fun onException(e: Throwable) {
        super.onException(e)
        onResponse(JSONObject().put("status", -1).put("msg", e.message ?: ""))
    }
}
