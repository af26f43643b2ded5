package xrouter

import android.content.Context
import android.net.Uri
import org.json.JSONObject

/**
 * One request to the router: the page/API url (`scheme://path?query`), the context that asked,
 * and the parameters handed with it.
 */
class RouteRequest(val context: Context, val url: String, val params: JSONObject = JSONObject()) {

    /** The url with the handed params as query parameters (those the url does not name already). */
    val uri: Uri
        get() {
            val parsed = Uri.parse(url)
            if (!parsed.isHierarchical) return parsed
            val builder = parsed.buildUpon()
            for (key in params.keys()) {
                if (parsed.getQueryParameter(key) == null) {
                    builder.appendQueryParameter(key, params.opt(key).toString())
                }
            }
            return builder.build()
        }

    fun context(): Context = context

    fun url(): String = url

    fun params(): JSONObject = params

    companion object {
        /** The Intent extra that carries the url an activity was routed with. */
        @JvmField
        val uriExtraKey = "xrouter_uri"
    }
}
