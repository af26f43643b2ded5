package app.routing

import android.os.Bundle
import android.os.Parcelable
import xrouter.RouteRequest

object RouterUtils {

    /** The routed url's query parameters as string extras and its parcelled, number and switch params as themselves,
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
            when (value) {
                is Int -> bundle.putInt(name, value)
                is Boolean -> bundle.putBoolean(name, value)
                is Parcelable -> bundle.putParcelable(name, value)
                else -> bundle.putString(name, value.toString())
            }
        }
        return bundle
    }
}
