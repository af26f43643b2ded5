/*
 * Follows the same pattern for channel lists: the SDK reports count, nextCursor and the channels,
 * and onResult packs them into a JSONObject for the suspended caller. A nonzero errorCode is first
 * traced as "get_channel_list".
 */
package com.netease.cbg.module.im

import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.unisdk.elmerel.InGameChat.data.Channel
import callback.ChannelListCallback
import params.json as buildJson
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume

class IMSocialManagerChannelListCallback(
    private val continuation: CancellableContinuation<JSONObject>,
) : ChannelListCallback {

    override fun onResult(
        errorCode: Int,
        errorMsg: String?,
        count: Int,
        nextCursor: Int,
        channelList: List<Channel?>?,
    ) {
        if (errorCode != 0) {
            IMSocialManager.traceError(
                "get_channel_list",
                errorMsg,
                errorCode
            )
        }
        // The isActive guard keeps a late callback from resuming a cancelled or already resumed
        // continuation.
        if (continuation.isActive) {
            continuation.resume(
                buildJson {
                    put("errorCode", errorCode)
                    put("errorMsg", errorMsg)
                    // count and nextCursor are passed through unchanged, and a null channelList
                    // becomes an empty list before it is converted to a JSONArray.
                    put("count", count)
                    put("nextCursor", nextCursor)
                    put(
                        "channelList",
                        JSONArray(
                            JsonBundleUtils.toJson(
                                channelList ?: ArrayList<Any>()
                            )
                        )
                    )
                },
            )
        }
    }
}
