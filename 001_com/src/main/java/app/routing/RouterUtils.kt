package app.routing

import android.net.Uri
import android.os.Bundle

object RouterUtils {

    /** The query parameters of [uri] as string extras, or null when it has none. */
    @JvmStatic
    fun toBundle(uri: Uri?): Bundle? {
        if (uri == null || !uri.isHierarchical) return null
        val names = uri.queryParameterNames
        if (names.isEmpty()) return null
        val bundle = Bundle()
        for (name in names) {
            bundle.putString(name, uri.getQueryParameter(name))
        }
        return bundle
    }
}
