/*
 * Opens CustomWebActivity for the url in the route parameters and reports through the callback
 * whether a page was launched.
 */
package bridge.handlers

import android.content.Intent
import android.text.TextUtils
import app.router.BaseRouter
import xrouter.RouteRequest as RouterRequest
import xrouter.XRouter.RouteCallback as ResponseCallback
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.web.CustomWebActivity

object WebPageHandler : BaseRouter("", "xrouter") {
    override fun handleRequest(request: RouterRequest, callback: ResponseCallback?) {
        // Null values are stripped so that they never reach the bundle conversion.
        com.netease.cbgbase.utils.JsonBundleUtils.removeNullsInObject(request.params)
        val intent = Intent(request.context, CustomWebActivity::class.java)
        // Starting an activity from a context that may not be an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val url = request.params.optString("url")
        if (!TextUtils.isEmpty(url)) {
            // All parameters are copied as extras first, so the explicit url, title and can_swipe
            // extras put afterwards override any keys with the same names.
            intent.putExtras(JsonBundleUtils.jsonToBundle(request.params))
            intent.putExtra(
                "can_swipe", false
            )
            intent.putExtra("key_param_url", url)
            intent.putExtra(
                "key_param_title",
                request.params.optString("title")
            )
            request.context.startActivity(intent)
            callback?.onResult(true, null)
        } else {
            // A missing or empty url starts nothing and reports false.
            callback?.onResult(false, null)
        }
    }

}
