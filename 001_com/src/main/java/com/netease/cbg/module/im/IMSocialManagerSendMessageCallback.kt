/*
 * Turns the SDK's send-message callback into the JSON result of a suspended call, carrying
 * errorCode, errorMsg, isDone and messageId.
 */
package com.netease.cbg.module.im

import callback.SendMessageCallback
import params.json as buildJson
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.coroutines.resume

class IMSocialManagerSendMessageCallback(
    private val continuation: CancellableContinuation<JSONObject>,
) : SendMessageCallback {

    override fun onResult(errorCode: Int, errorMsg: String?, isDone: Boolean, messageId: String?) {
        // A nonzero errorCode is traced as "send_message" and then delivered the same way as a
        // success, and only an inactive continuation stops the resume.
        if (errorCode != 0) {
            IMSocialManager.traceError(
                "send_message",
                errorMsg,
                errorCode
            )
        }
        if (continuation.isActive) {
            continuation.resume(
                buildJson {
                    put("errorCode", errorCode)
                    put("errorMsg", errorMsg)
                    put("isDone", isDone)
                    put("messageId", messageId)
                },
            )
        }
    }
}
