/*
 * Handles a route by launching one fixed Activity class. The full request URI goes in as a string
 * extra, along with any bundle that RouterUtils builds from it, and success or failure is reported
 * through the optional callback.
 */
package app.router

import android.app.Activity
import android.content.Intent
import xrouter.XRouter
import xrouter.RouteRequest
import app.routing.RouterUtils

class ActivityRouter(path: String?,
                     private val mActivityCls: Class<out Activity>) : BaseRouter(path!!) {

    override fun handleRequest(request: RouteRequest, callback: XRouter.RouteCallback?) {
        try {
            val intent = Intent(request.context, mActivityCls)
            intent.putExtra(RouteRequest.uriExtraKey, request.uri.toString())
            val extras = RouterUtils.toBundle(request.uri)
            if (extras != null) {
                intent.putExtras(extras)
            }
            // Starting an Activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (request.context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            request.context.startActivity(intent)

            callback?.onResult(true, null)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onResult(false, null)
        }
    }
}
