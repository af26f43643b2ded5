/*
 * Delivers results of activities started elsewhere back to a waiting caller. Each sub-router is
 * keyed by the string form of one request code. It reads the returned result_code and data from
 * the request params, then answers through pendingCallback instead of the callback passed in. A
 * caller must set pendingCallback before the result arrives. The group's handleRequest clears it
 * after each request, so one stored callback serves one result.
 */
package bridge.handlers

import xrouter.XRouter.RouteCallback
import android.app.Activity
import android.net.Uri
import android.util.Log
import com.netease.cbgbase.utils.UriUtil
import org.json.JSONObject
import app.router.Router
import xrouter.RouteRequest
import app.router.BaseRouter
import app.router.GroupRouter
import uripath.UriPathResolver
import xrouter.XRouter

/**
 * bridge.handlers -> [GroupRouter]，"android_on_activity_result"
 *
 *      主要用于处理跳转其他 Activity 返回后的结果
 */

/**
 * FIXME 目前是通过 [pendingCallback] 为外层提供 [RouteCallback] 等待接收返回结果，存在并发访问问题
 */
object ActivityResultHandler : GroupRouter("android_on_activity_result", "xrouter") {

    /**等待 Activity 返回结果的 callback，每次处理请求后清空*/
    var pendingCallback: RouteCallback? = null

    init {
        val requestCodeConstants = XRouter.REQUEST_CODE_CONSTANTS
        addHandler(object : BaseRouter(requestCodeConstants.requestPickLocation().toString()) {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                // optInt yields 0 when result_code is absent, and 0 is RESULT_CANCELED while
                // RESULT_OK is -1, so a missing code falls into the failure branch.
                if (request.params.optInt("result_code") == Activity.RESULT_OK) {
                    val uri = request.params.getString("data")
                    try {
                        // Any failure resolving the content URI to a file path is caught and
                        // reported as a plain failure with no payload; on success the path goes
                        // back under image_path.
                        val path = UriPathResolver(request.context).getPath(Uri.parse(uri))
                        pendingCallback?.onResult(true, JSONObject().put("image_path", path))
                    } catch (e: Exception) {
                        pendingCallback?.onResult(false, null)
                    }
                } else {
                    pendingCallback?.onResult(false, null)
                }
            }
        })
        addHandler(object : BaseRouter(requestCodeConstants.requestPickVideo().toString()) {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                if (request.params.optInt("result_code") == Activity.RESULT_OK) {
                    val uri = request.params.getString("data")
                    // Unlike the other pickers, this one resolves the path through UriUtil and
                    // returns it under video_path.
                    val path = UriUtil.getPath(request.context, Uri.parse(uri))
                    pendingCallback?.onResult(true, JSONObject().put("video_path", path))
                } else {
                    pendingCallback?.onResult(false, null)
                }
            }
        })
        addHandler(object : BaseRouter(requestCodeConstants.requestPickFile().toString()) {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                val resultCode = request.params.optInt("result_code")
                Log.d("dev_test", "request.params -> ${request.params}")
                if (resultCode == Activity.RESULT_OK) {
                    val uri = request.params.getString("data")
                    var path = ""
                    try {
                        path = UriPathResolver(request.context).getPath(Uri.parse(uri))
                    } catch (e: Exception) {
                        // The return stops the success report below from also firing once a
                        // failure has been sent.
                        pendingCallback?.onResult(false, null)
                        return
                    }
                    Log.d("dev_test", "data -> $uri")
                    Log.d("dev_test", "path -> $path")
                    pendingCallback?.onResult(true, JSONObject().put("file_path", path))
                } else {
                    pendingCallback?.onResult(false, null)
                }
            }
        })
        addHandler(object : BaseRouter(requestCodeConstants.requestStartActivity().toString()) {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                if (request.params.optInt("result_code") == Activity.RESULT_OK) {
                    // Both outcomes pass the whole params object back, so the caller sees
                    // result_code and any extra fields either way.
                    pendingCallback?.onResult(true, request.params)
                } else {
                    pendingCallback?.onResult(false, request.params)
                }
            }
        })
    }

    /**
     * Clears pendingCallback only after the super call, so any sub-handler run during that call
     * can still reach it; after this, further results reach no one until a caller sets it again.
     */
    override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
        super.handleRequest(request, callback)
        pendingCallback = null
    }
}
