/*
 * Bridges the chat SDK's channel-info callback into a suspended coroutine. onResult packs the
 * channel, its messages, the counter channel and the summary into one JSONObject and resumes the
 * waiting continuation with it. A nonzero errorCode is traced through IMSocialManager but still
 * delivered, so callers must check "errorCode" themselves.
 */
package com.netease.cbg.module.im

import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.unisdk.elmerel.InGameChat.data.Channel
import com.netease.unisdk.elmerel.InGameChat.data.ChannelMessage
import com.netease.unisdk.elmerel.InGameChat.data.ChannelSummary
import callback.ChannelInfoCallback
import params.json as buildJson
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume

class IMSocialManagerChannelInfoCallback(
    private val continuation: CancellableContinuation<JSONObject>,
) : ChannelInfoCallback {

    override fun onResult(
        errorCode: Int,
        errorMsg: String?,
        channel: Channel?,
        messageList: List<ChannelMessage?>?,
        counterChannel: Channel?,
        summary: ChannelSummary?,
    ) {
        if (errorCode != 0) {
            IMSocialManager.traceError(
                "get_channel_info",
                errorMsg,
                errorCode
            )
        }
        // The resume is skipped when the continuation is no longer active, such as after
        // cancellation, and a second resume of an already resumed continuation would throw.
        if (continuation.isActive) {
            continuation.resume(
                buildJson {
                    put("errorCode", errorCode)
                    put("errorMsg", errorMsg)
                    put("channel", channel?.jsonObject)
                    // A null message list is replaced by an empty list before JsonBundleUtils
                    // converts it into a JSONArray.
                    put(
                        "messageList",
                        JSONArray(JsonBundleUtils.toJson(messageList ?: ArrayList<Any>()))
                    )
                    put("counterChannel", counterChannel?.jsonObject)
                    put("summary", summary?.jsonObject)
                },
            )
        }
    }
}
