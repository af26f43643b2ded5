/*
 * Sends the outcome of an HTTP request back through InnerAction under the stored ActionEvent. On
 * success the response JSON is sent, and on error null is sent in its place, so the caller gets
 * one callback either way. Each handler first lets the shared static thunder take over the call
 * through ThunderUtil.
 */
package com.netease.cbg.module.video.feed

import android.content.Context
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class VideoFeedActionCallback(private val event: ActionEvent, context: Context) :
    BaseHttpCallback(context) {
    override fun onSuccess(result: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(result),
                arrayOf(JSONObject::class.java),
                this,
                thunder,
                false,
                8529
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(result), arrayOf(JSONObject::class.java), this, thunder, false, 8529)
            return
        }
        ThunderUtil.canTrace(8529)
        InnerAction.sendCallback(event, result)
    }

    override fun onError(errorInfo: ApiResponse) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(errorInfo),
                arrayOf(ApiResponse::class.java),
                this,
                thunder,
                false,
                8530
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(errorInfo), arrayOf(ApiResponse::class.java), this, thunder, false, 8530)
            return
        }
        ThunderUtil.canTrace(8530)
        // Null stands for failure here; the details in errorInfo are not passed on.
        InnerAction.sendCallback(event, null)
    }

    companion object {
        /**
         * This field is shared by every instance; while it is null, both handlers always run their
         * own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
