package xrouter

import android.content.Context
import android.net.Uri
import android.util.Log
import app.router.Router
import org.json.JSONObject

/**
 * The app's url router: routers are asked in the order they were added, the first whose canHandle
 * accepts the request handles it; the fallback routers are asked only when none did.
 */
object XRouter {

    private const val TAG = "XRouter"

    private val routers = ArrayList<Router>()
    private val fallbackRouters = ArrayList<Router>()
    private var appContext: Context? = null
    private var debug = false

    /** The request codes of the activities started for a result; their results come back as
     *  `xrouter://android_on_activity_result/<code>`. */
    @JvmField
    val REQUEST_CODE_CONSTANTS = RequestCodeConstants()

    class RequestCodeConstants {
        fun requestPickLocation() = 0x2001
        fun requestPickVideo() = 0x2002
        fun requestPickFile() = 0x2003
        fun requestStartActivity() = 0x2004
    }

    interface RouteCallback {
        fun onResult(success: Boolean, result: JSONObject?)

        /** The handlers' other name for onResult. */
        fun complete(success: Boolean, result: JSONObject?) = onResult(success, result)
    }

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun enableDebug() {
        debug = true
    }

    fun addRouter(router: Router) {
        routers.add(router)
    }

    fun addFallbackRouter(router: Router) {
        fallbackRouters.add(router)
    }

    /** Routes url with params; callback gets false when no router accepts it. */
    @JvmOverloads
    fun open(context: Context?, url: String, params: JSONObject = JSONObject(), callback: RouteCallback? = null) {
        val request = RouteRequest(context ?: appContext!!, url, params)
        val router = routers.firstOrNull { it.canHandle(request) }
            ?: fallbackRouters.firstOrNull { it.canHandle(request) }
        if (debug) {
            Log.d(TAG, "open $url -> $router")
        }
        if (router == null) {
            callback?.onResult(false, null)
            return
        }
        router.handleRequest(request, callback)
    }

    /** "xrouter://a/b?c=1" gives "a/b". */
    fun parsePath(url: String): String {
        val uri = Uri.parse(url)
        return ((uri.authority ?: "") + (uri.path ?: "")).trim('/')
    }

    /** "xrouter://a/b" gives "xrouter". */
    fun parseScheme(url: String): String = Uri.parse(url).scheme ?: ""
}
