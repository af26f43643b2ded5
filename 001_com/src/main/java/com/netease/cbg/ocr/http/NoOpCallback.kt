package com.netease.cbg.ocr.http

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Callback for fire-and-forget requests whose result is ignored
 */
class NoOpCallback : Callback {
    /**
     * Failures and responses are both dropped without notifying any request hook.
     */
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        response.close()
    }
}
