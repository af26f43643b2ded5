/*
 * Bridges the chat SDK's channel-creation callback to a suspended coroutine. onResult packs the
 * error code, message and channel into a JSONObject and resumes the continuation with it. Nonzero
 * codes are reported through IMSocialManager.traceError first. A failed creation still resumes
 * with success, so callers must read errorCode from the JSON rather than expect an exception.
 */
package com.netease.cbg.module.im

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.unisdk.elmerel.InGameChat.data.Channel
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import params.json
import callback.ChannelCallback

class CreateChannelCallback internal constructor(private val continuation: CancellableContinuation<JSONObject>) : ChannelCallback {
    override fun onResult(errorCode: Int, errorMsg: String?, channel: Channel?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(3)
            classes[0] = Int::class.java
            classes[1] = String::class.java
            classes[2] = Channel::class.java
            // When the thunder hook is set and canDrop accepts these arguments, dropVoid takes
            // over the call and nothing below runs, so the continuation is not resumed here.
            if (ThunderUtil.canDrop(arrayOf<Any?>(errorCode, errorMsg, channel), classes, this, thunder, false, 9112)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(errorCode, errorMsg, channel), classes, this, thunder, false, 9112)
                return
            }
        }
        ThunderUtil.canTrace(9112)
        if (errorCode != 0) {
            IMSocialManager.traceError("create_channel", errorMsg, errorCode)
        }
        // Once the continuation is cancelled or already resumed, this is skipped, so a late or
        // repeated callback cannot resume it a second time.
        if (continuation.isActive) {
            val channelJson = json {
                put("errorCode", errorCode)
                put("errorMsg", errorMsg)
                put("channel", channel?.jsonObject)
            }
            continuation.resumeWith(Result.success(channelJson))
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
