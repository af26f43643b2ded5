/*
 * Builds the request parameters for the video feed endpoints and passes each request, with the
 * caller's callback, to the product's network client. Most calls are plain parameter maps.
 * sendUserVideoAction is the exception: it stamps the request with the current server time and
 * adds an MD5 signature over the signed fields plus a fixed key, picking the endpoint from an
 * action string. Responses are handled only through the supplied BaseHttpCallback.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.utils.Md5Utils
import com.netease.xyqcbg.net.BaseHttpCallback
import params.paramMap
import servertime.ServerTime
import java.util.HashMap

object VideoFeedApi {
    // Salt appended to the signed fields before hashing the request signature.
    private const val VIDEO_FEED_SIGN_KEY = "YOUR_VIDEO_FEED_SIGN_KEY"

    /**
     * Hits the same endpoint as loadVideoFeed, but sends the optional value as qianyin_info
     * instead of video_loc; a null value leaves the key out.
     */
    fun fetchVideoFeed(productFactory: ProductContext, page: Int, qianyinInfo: String?, responseHandler: BaseHttpCallback) {
        val url = "cgi/api/video_feed"
        val param = HashMap<String, String>()
        param["page"] = page.toString()
        qianyinInfo?.let { param["qianyin_info"] = it }
        productFactory.networkClient.getApi(url, param, responseHandler)
    }

    /** One page of the feed as shown at videoLocation (video_loc); a null location is left out. */
    fun loadVideoFeed(productFactory: ProductContext, page: Int, videoLocation: String?, responseHandler: BaseHttpCallback) {
        val param = HashMap<String, String>()
        param["page"] = page.toString()
        videoLocation?.let { param["video_loc"] = it }
        productFactory.networkClient.getApi("cgi/api/video_feed", param, responseHandler)
    }

    /** Reports that the float activity's task (taskId, taskName) was done while videoId played. */
    fun completeTask(productFactory: ProductContext, videoId: String, taskId: Int, taskName: String, responseHandler: BaseHttpCallback) {
        val param = paramMap {
            add("video_id", videoId)
            add("task_id", taskId.toString())
            add("task_name", taskName)
        }
        productFactory.networkClient.getApi("cgi/api/video_feed/complete_task", param, responseHandler)
    }

    fun fetchVideoFeedDetail(productFactory: ProductContext, videoId: String, responseHandler: BaseHttpCallback) {
        val url = "cgi/api/video_feed_detail"
        val param = HashMap<String, String>()
        param["video_id"] = videoId
        productFactory.networkClient.getApi(url, param, responseHandler)
    }

    fun likeVideo(productFactory: ProductContext, videoId: String, like: Boolean, responseHandler: BaseHttpCallback) {
        val url = "cgi/api/video/like"
        val param = HashMap<String, String>()
        param["video_id"] = videoId
        // The flag is sent as "1" for like and "0" for unlike.
        param["like"] = if (like) "1" else "0"
        productFactory.networkClient.getApi(url, param, responseHandler)
    }

    fun requestQianyinVideos(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        val url = "cgi/api/video/qianyin"
        val param = HashMap<String, String>()
        // No parameters are needed, so an empty map is passed.
        productFactory.networkClient.getApi(url, param, responseHandler)
    }

    fun sendUserVideoAction(
        productFactory: ProductContext,
        videoId: String,
        playedTime: Int,
        userAction: String,
        responseHandler: BaseHttpCallback
    ) {
        // This single reading feeds both the timestamp field and the signature, so the two always
        // agree within one request.
        val serverTime = ServerTime.getInstance().getServerTime()
        val param = paramMap {
            add("video_id", videoId)
            add("timestamp", serverTime.toString())
        }
        val url: String
        // Only the two known action strings send anything. Any other value returns here, and no
        // request is made.
        when (userAction) {
            "play_new_video" -> {
                url = "cgi/api/video_feed/scroll"
                // The signature covers videoId then serverTime then the key. For example, videoId
                // "v1" and serverTime 1000 hash the string "v11000" followed by the key. The !!
                // throws if the hash call returns null.
                val sign = Md5Utils.md5String("$videoId$serverTime$VIDEO_FEED_SIGN_KEY")!!
                param["sign"] = sign
            }
            "watch_video_for_some_duration" -> {
                url = "cgi/api/video_feed/report"
                param["played_time"] = playedTime.toString()
                // played_time is part of this signature, between videoId and serverTime. For
                // example, "v1", 30 and 1000 hash "v1301000" followed by the key.
                val sign = Md5Utils.md5String("$videoId$playedTime$serverTime$VIDEO_FEED_SIGN_KEY")!!
                param["sign"] = sign
            }
            else -> return
        }

        if (url.isNotEmpty()) {
            productFactory.networkClient.getApi(url, param, responseHandler)
        }
    }
}
