/*
 * Groups child routers under a shared path prefix. A URL matches the group when its path equals
 * the group path or lies below it and at least one child can handle it. Handling goes to the first
 * child, in the order they were added, that accepts the request.
 */
package app.router

import android.util.Log
import xrouter.XRouter
import xrouter.RouteRequest

open class GroupRouter(path: String, scheme: String? = "") : BaseRouter(path, scheme) {

    private val handlers: ArrayList<Router> = ArrayList()

    override fun handleRequest(request: RouteRequest, callback: XRouter.RouteCallback?) {
        handlers.forEach {
            if (it.canHandle(request)) {
                it.handleRequest(request, callback)
                return
            }
        }

        callback?.onResult(false, null)
    }

    override fun canExecute(request: RouteRequest): Boolean {
        for (router in handlers) {
            if (router.canHandle(request)) {
                Log.d("dax_test", "canExecute--222--true , url:" + request.url)
                return true
            }
        }
        Log.d("dax_test", "canExecute--222--false, url:" + request.url)

        return false
    }

    override fun matchPath(url: String): Boolean {
        // With group path "order", both "order" and "order/list" match, but "orders" does not,
        // because of the trailing-slash check.
        return if (extractPath(url) != getPath() && !extractPath(url).startsWith("${getPath()}/")) {
            false
        } else true
    }


    /**
     * The child gets this group's path as it stands right now; later changes to the group's path
     * do not reach children added earlier.
     */
    fun addHandler(routerHandler: Router) {
        handlers.add(routerHandler)
        if (routerHandler is BaseRouter) {
            routerHandler.prependPath(getPath())
        }
    }
}
