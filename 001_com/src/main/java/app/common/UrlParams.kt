package app.common

import android.net.Uri

object UrlParams {

    /** [url] with each of [params] added to its query. */
    @JvmStatic
    fun appendParams(url: String, params: Map<String, String>): String {
        if (params.isEmpty()) return url
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }
}
