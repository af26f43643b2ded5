/*
 * Keeps cookies in a process-local list guarded by the object's monitor. Saving replaces stored
 * cookies that share a domain and name, and loading returns unexpired cookies that match the URL.
 */
package network3

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 简单的内存级别 CookieJar.
 */
class MemoryCookieJar : CookieJar {
    private val cookies = ArrayList<Cookie>()

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val expiredCookies = ArrayList<Cookie>()
        for (item in cookies) {
            if (!item.matches(url)) {
                continue
            }
            // Cookies past their expiry are skipped here but not removed from the list.
            if (item.expiresAt > System.currentTimeMillis()) {
                expiredCookies.add(item)
            }
        }
        return expiredCookies.toList()
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val updateCookies = ArrayList<Cookie>()
        // A stored cookie is dropped when any incoming cookie has the same domain and name; path
        // is not compared.
        for (item in this.cookies) {
            val filterArray = cookies.filter {
                return@filter it.domain == item.domain && it.name == item.name
            }
            if (filterArray.isNotEmpty()) updateCookies.add(item)
        }
        this.cookies.removeAll(updateCookies.toList())
        this.cookies.addAll(cookies)
    }
}
