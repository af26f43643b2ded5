package app.routing

import android.os.Bundle
import xrouter.RouteRequest

object RouterUtils {

    /** The routed url's query parameters as string extras and its parcelled params as themselves,
     *  or null when it has none. */
    @JvmStatic
    fun toBundle(routed: RouteRequest.RoutedUri?): Bundle? {
        val uri = routed?.uri ?: return null
        val names = if (uri.isHierarchical) uri.queryParameterNames else emptySet()
        if (names.isEmpty() && routed.parcels.isEmpty()) return null
        val bundle = Bundle()
        for (name in names) {
            bundle.putString(name, uri.getQueryParameter(name))
        }
        for ((name, value) in routed.parcels) {
            bundle.putParcelable(name, value)
        }
        return bundle
    }
}
