/*
 * Completes a suspended mark-as-read request: invoke takes the SDK's result and resumes the
 * continuation with a JSONObject holding errorCode, errorMsg and channelId.
 */
package com.netease.cbg.module.im

import callback.ReadMessageCallback
import params.json as buildJson
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.coroutines.resume

class IMSocialManagerReadMessageCallback(
    private val continuation: CancellableContinuation<JSONObject>,
) : ReadMessageCallback {

    override fun invoke(errorCode: Int, errorMsg: String?, channelId: String?) {
        // Failures are traced under "mark_message_read" but not thrown, so the caller still
        // receives the JSON result.
        if (errorCode != 0) {
            IMSocialManager.traceError(
                "mark_message_read",
                errorMsg,
                errorCode
            )
        }
        if (continuation.isActive) {
            continuation.resume(
                buildJson {
                    put("errorCode", errorCode)
                    put("errorMsg", errorMsg)
                    put("channelId", channelId)
                },
            )
        }
    }
}
