/*
 * Opens the request's url parameter with whatever app handles a view intent. It answers success
 * once the start call returns and failure if anything throws.
 */
package app.router2

import android.content.Intent
import android.net.Uri
import app.router.BaseRouter
import xrouter.XRouter.RouteCallback
import xrouter.RouteRequest

object BrowseOpenRouterHandler : BaseRouter("browse/open", "xrouter") {

    override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
        try {
            val uri = Uri.parse(request.params().optString("url"))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The new task flag lets the start succeed from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            request.context().startActivity(intent)
            callback?.onResult(true, null)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onResult(false, null)
        }
    }
}
