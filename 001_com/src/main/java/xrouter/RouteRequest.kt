package xrouter

import android.content.Context
import android.net.Uri
import org.json.JSONObject

/**
 * One request to the router: the page/API url (`scheme://path?query`), the context that asked,
 * and the parameters handed with it.
 */
class RouteRequest(val context: Context, val url: String, val params: JSONObject = JSONObject()) {

    val uri: Uri
        get() = Uri.parse(url)

    fun context(): Context = context

    fun url(): String = url

    fun params(): JSONObject = params

    companion object {
        /** The Intent extra that carries the url an activity was routed with. */
        @JvmField
        val uriExtraKey = "xrouter_uri"
    }
}
