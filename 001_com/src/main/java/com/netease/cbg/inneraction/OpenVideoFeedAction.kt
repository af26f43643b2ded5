/*
 * Handles the open_video_feed inner action, which opens the video feed screen. If
 * params["video_info"] parses to JSON, the user must be logged in first. LoginSuccessCallback then
 * fetches that video's details through VideoFeedApi and VideoFeedResultCallback starts
 * VideoFeedFragment with the result. Without parseable video info, the feed starts directly,
 * unless the home activity is already on its video tab. Each class has its own Thunder companion,
 * and every method checks that hook first.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import login.LoginListener
import com.netease.cbg.common.ProductContext
import com.netease.cbg.http.cbgapi.VideoFeedApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.video.feed.VideoFeedFragment
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.EntityResponseHandler
import account.login.LoginManager
import org.json.JSONObject

class OpenVideoFeedAction : InnerAction("open_video_feed", 20) {
    public override fun execute(context: Context?, actionEvent: ActionEvent?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                113
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(context, actionEvent),
                arrayOf<Class<*>>(Context::class.java, ActionEvent::class.java),
                this,
                thunder,
                false,
                113
            )
            return
        }
        ThunderUtil.canTrace(113)
        if (context == null) {
            return
        }
        val productFactory = actionEvent?.productFactory
        if (actionEvent == null || productFactory == null) {
            return
        }
        // A missing, non-string or malformed video_info is swallowed here, leaving videoInfo null.
        var videoInfo: JSONObject? = null
        try {
            videoInfo = JSONObject(actionEvent.params["video_info"] as String)
        } catch (e: Exception) {
        }
        // optString returns "" rather than null for a missing key, so the login branch runs
        // whenever video_info parsed, even without a video_id.
        val videoId = videoInfo?.optString("video_id")
        val videoLoc = actionEvent.params?.get("video_loc")
        if (videoId != null) {
            // The detail fetch is deferred until login succeeds, and context, product and location
            // are carried in the listener.
            LoginManager.ensureLoggedIn(
                context,
                LoginSuccessCallback(
                    productFactory,
                    videoId,
                    context,
                    videoLoc
                )
            )
        } else {
            val showTaskGuide =
                actionEvent.params?.get("show_task_guide") == "1"
            // Starting the feed again while the home screen already shows tab_video is skipped and
            // only logged.
            if (context is HomeActivity && "tab_video" == context.getCurrentTabKey()) {
                LogHelper.log(
                    "open_video_feed",
                    "忽略这次操作"
                )
            } else {
                VideoFeedFragment.Companion.start(
                    context,
                    videoLoc,
                    null,
                    Bundle().apply { putBoolean("KEY_TRY_SHOW_TASK_GUIDE", showTaskGuide) }
                )
            }
        }
    }

    /**
     * Login listener that, on success, fetches the detail for videoId and hands the response to
     * VideoFeedResultCallback, which keeps the same context and location.
     */
    class LoginSuccessCallback(
        private val productFactory: ProductContext,
        private val videoId: String,
        private val context: Context,
        private val videoLoc: String?
    ) : LoginListener() {
        public override fun onLoginSuccess() {
            // This method takes no arguments, so the hook is given an empty array and null types.
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    61
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    61
                )
                return
            }
            ThunderUtil.canTrace(61)
            VideoFeedApi.fetchVideoFeedDetail(
                productFactory,
                videoId,
                VideoFeedResultCallback(context, videoLoc)
            )
        }

        /**
         * Response handler for the video detail request. parseEntity pulls the "result" string
         * out, onEntityParsed opens the feed with it, and onError opens the feed without a detail.
         */
        class VideoFeedResultCallback(
            private val context: Context,
            private val videoLoc: String?
        ) : EntityResponseHandler<String>(context, true) {
            /**
             * On failure the feed still opens at videoLoc, with no detail, and a long toast is
             * shown through the application context.
             */
            override fun onError(errorInfo: ApiResponse) {
                if (thunder != null && ThunderUtil.canDrop(
                        arrayOf<Any>(errorInfo),
                        arrayOf<Class<*>>(ApiResponse::class.java),
                        this,
                        thunder,
                        false,
                        76
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(errorInfo),
                        arrayOf<Class<*>>(ApiResponse::class.java),
                        this,
                        thunder,
                        false,
                        76
                    )
                    return
                }
                ThunderUtil.canTrace(76)
                VideoFeedFragment.start(context, videoLoc, null)
                Toast.makeText(
                    context.applicationContext,
                    "加载异常，已自动播放下一条",
                    Toast.LENGTH_LONG
                ).show()
            }

            public override fun onEntityParsed(result: String, jsonResult: JSONObject) {
                if (thunder != null && ThunderUtil.canDrop(
                        arrayOf<Any>(result, jsonResult),
                        arrayOf<Class<*>>(String::class.java, JSONObject::class.java),
                        this,
                        thunder,
                        false,
                        75
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(result, jsonResult),
                        arrayOf<Class<*>>(String::class.java, JSONObject::class.java),
                        this,
                        thunder,
                        false,
                        75
                    )
                    return
                }
                ThunderUtil.canTrace(75)
                VideoFeedFragment.start(context, videoLoc, result)
            }

            /**
             * Returns the "result" field as a string, or "" when it is absent. When the hook takes
             * over, its return value is cast to String.
             */
            public override fun parseEntity(result: JSONObject): String {
                if (thunder != null && ThunderUtil.canDrop(
                        arrayOf<Any>(result),
                        arrayOf<Class<*>>(JSONObject::class.java),
                        this,
                        thunder,
                        false,
                        74
                    )
                ) {
                    return ThunderUtil.drop(
                        arrayOf<Any>(result),
                        arrayOf<Class<*>>(JSONObject::class.java),
                        this,
                        thunder,
                        false,
                        74
                    ) as String
                }
                ThunderUtil.canTrace(74)
                return result.optString("result")
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
