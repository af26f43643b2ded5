package xrouter

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import org.json.JSONObject

/**
 * One request to the router: the page/API url (`scheme://path?query`), the context that asked,
 * and the parameters handed with it.
 */
class RouteRequest(val context: Context, val url: String, val params: JSONObject = JSONObject()) {

    /** The url with the handed params as query parameters (those the url does not name already);
     *  a parcelled param (an item handed to a page), a number or a switch is no url text: it rides along as itself. */
    val uri: RoutedUri
        get() {
            val parsed = Uri.parse(url)
            val parcels = HashMap<String, Any>()
            if (!parsed.isHierarchical) return RoutedUri(parsed, parcels)
            val builder = parsed.buildUpon()
            for (key in params.keys()) {
                val value = params.opt(key)
                if (value is Parcelable || value is Number || value is Boolean) {
                    parcels[key] = value
                } else if (parsed.getQueryParameter(key) == null) {
                    builder.appendQueryParameter(key, value.toString())
                }
            }
            return RoutedUri(builder.build(), parcels)
        }

    /** A routed url and the params that ride along as themselves; it prints as the url. */
    class RoutedUri(val uri: Uri, val parcels: Map<String, Any>) {
        override fun toString(): String = uri.toString()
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
