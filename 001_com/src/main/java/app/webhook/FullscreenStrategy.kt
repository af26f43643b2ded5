/*
 * Holds one fullscreen rule, keyed by type (empty, "url", "domain" or "path"), and a url whose
 * host and path are cached whenever url is assigned. matchesStrategy compares two rules of the
 * same type by the part that type uses, and matchesUrl tests a concrete url against this rule the
 * same way.
 */
package app.webhook

import android.net.Uri
import android.text.TextUtils

class FullscreenStrategy {
    var type: String? = null //domain,path,url
        set
    var url: String? = null
        set(value) {
            field = value
            // A null or empty url clears the cached host and path so stale parts never match.
            if (TextUtils.isEmpty(value)) {
                host = ""
                path = ""
            } else {
                val uri = Uri.parse(value)
                if (uri != null) {
                    host = uri.host ?: ""
                    path = uri.path ?: ""
                }
            }
        }
    private var host: String = ""
    private var path: String = ""

    var mode: Int = 0

    var label: String? = null
    fun matchesStrategy(fullscreenStrategy: FullscreenStrategy): Boolean {
        // Both types empty, or both "url", compares full urls; one empty and one "url" falls
        // through to false.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(fullscreenStrategy.type)
            || fullscreenStrategy.type == "url" && type == "url"
        ) {
            return TextUtils.equals(fullscreenStrategy.url, url)
        } else if (TextUtils.equals(fullscreenStrategy.type, type) && "domain" == type) {
            return TextUtils.equals(fullscreenStrategy.host, host)
        } else if (TextUtils.equals(fullscreenStrategy.type, type) && "path" == type) {
            return TextUtils.equals(fullscreenStrategy.host, host) && TextUtils.equals(fullscreenStrategy.path, path)
        }
        return false
    }

    fun matchesUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        // Unlike matchesStrategy, an empty type here behaves exactly like "url".
        return if (TextUtils.isEmpty(type) || type == "url") {
            TextUtils.equals(url, this.url)
        } else if ("path" == type) {
            val uri = Uri.parse(url)
            TextUtils.equals(path, uri.path) && TextUtils.equals(uri.host, host)
        } else if ("domain" == type) {
            // The url text must contain the host before it is parsed at all.
            if (!url.contains(host)) {
                return false
            }
            val uri = Uri.parse(url)
            return TextUtils.equals(uri.host, host)
        } else {
            false
        }
    }
}
