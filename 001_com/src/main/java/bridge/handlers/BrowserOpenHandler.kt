/*
 * Opens the url param in whatever app handles ACTION_VIEW, and reports true once the activity
 * start call returns or false if it throws.
 */
package bridge.handlers

import xrouter.XRouter.RouteCallback
import android.content.Intent
import android.net.Uri
import app.router.Router
import xrouter.RouteRequest
import app.router.BaseRouter

/**
 * bridge.handlers -> 用系统浏览器打开链接，"/browser/open"
 */
object BrowserOpenHandler : BaseRouter("/browser/open", "xrouter") {

    override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
        try {
            val uri = Uri.parse(request.params.optString("url"))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK is required when request.context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            request.context.startActivity(intent)
            callback?.onResult(true, null)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onResult(false, null)
        }
    }
}
