package com.netease.cbg.activities

import com.netease.cbgbase.net.request.JSONHttpRequest
import com.netease.cbgbase.utils.HandlerUtil
import okhttp3.Response
import org.json.JSONObject

/**
 * A time card desk request: its JSON answer goes to onResponse, on the main thread (the answers
 * go on to the account's login data, which the main thread reads). A request that fails (network,
 * a bad http code, a body that is not JSON) reaches onResponse too, as an error answer (status -1,
 * the error as msg), so the desk's pay-error path closes the loading and shows and reports it.
 */
abstract class PayErrorCallback(url: String) : JSONHttpRequest(url) {

    override fun onResponse(response: Response) {
        val body = try {
            response.body!!.string()
        } catch (e: Exception) {
            return onException(e)
        }
        HandlerUtil.getMainHandler().post {
            try {
                onResponse(JSONObject(body))
            } catch (e: Exception) {
                onException(e)
            }
        }
    }

    override fun onException(e: Throwable) {
        super.onException(e)
        HandlerUtil.getMainHandler().post {
            onResponse(JSONObject().put("status", -1).put("msg", e.message ?: ""))
        }
    }
}
