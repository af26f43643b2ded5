/*
 * Acts as a function that adds error details for the current video to a ParamMap: it puts in the
 * code, the message, the video URL and the video type, and then returns the map.
 */
package com.netease.cbg.module.video.feed

import params.ParamMap
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import kotlin.jvm.functions.Function1

class VideoFeedErrorParams(
    private val errorCode: Int,
    private val errorMsg: String,
    private val curItem: VideoItem?
) : Function1<ParamMap, ParamMap> {
    override fun invoke(params: ParamMap): ParamMap {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(params), arrayOf(ParamMap::class.java), this, thunder, false, 8719)) {
            return ThunderUtil.drop(arrayOf(params), arrayOf(ParamMap::class.java), this, thunder, false, 8719) as ParamMap
        }
        ThunderUtil.canTrace(8719)
        params.put("error_code", "$errorCode")
        params.put("error_msg", errorMsg)
        // With no current item the URL is an empty string and the type is passed as null.
        params.put("video_url", curItem?.video_url ?: "")
        return params.put("video_type", curItem?.video_type?.toString())
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
