/*
 * Holds the matching logic for routers. A request matches when the router's scheme, if one is set,
 * equals the URL's scheme and its normalized path equals the URL's path, after which canExecute
 * gets the final say. prependPath can extend the path, which lets GroupRouter nest child routes.
 */
package app.router

import android.text.TextUtils
import android.util.Log
import xrouter.XRouter
import xrouter.RouteRequest

abstract class BaseRouter(path: String, scheme: String? = "") : Router {

    private val separator = "://"

    private var path: String = path
    private var scheme: String? = scheme

    /**
     * Strips one slash from each end, so "/order/list/" is stored as "order/list".
     */
    init {
        if (path.startsWith('/')) {
            this.path = path.substring(1)
        }

        // Trailing slash is stripped from the already trimmed path
        if (this.path.endsWith('/')) {
            this.path = this.path.substring(0, this.path.lastIndex)
        }
    }

    override fun canHandle(request: RouteRequest): Boolean {
        if (!matchScheme(request.url)) return false

        // A router with a scheme but an empty path accepts every URL of that scheme and skips both
        // the path check and canExecute.
        return if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(scheme)) {
            true
        } else matchPath(request.url) && canExecute(request)
    }

    /**
     * Prefixing "order" onto "list" gives "order/list"; an empty prefix leaves the path unchanged.
     */
    open fun prependPath(path: String) {
        if (!TextUtils.isEmpty(path)) {
            this.path = "$path/${this.path}"
        }
    }

    open fun canExecute(request: RouteRequest): Boolean {
        Log.d("dax_test", "canExecute--111, , url:" + request.url)
        return true
    }

    open fun matchPath(url: String): Boolean {
        return TextUtils.equals(this.path, this.extractPath(url))
    }

    open fun matchScheme(url: String): Boolean {
        // A null or empty scheme matches a URL with any scheme.
        return if (TextUtils.isEmpty(scheme)) {
            true
        } else {
            TextUtils.equals(this.extractScheme(url), this.scheme)
        }
    }

    open fun extractPath(url: String) = XRouter.parsePath(url)

    open fun extractScheme(url: String) = XRouter.parseScheme(url)

    fun getPath(): String {
        return path
    }
}
