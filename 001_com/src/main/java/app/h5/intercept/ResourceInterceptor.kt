/*
 * Returns a response for a URL, or null to decline it.
 */
package app.h5.intercept

import app.webview2.WebResourceResponseInfo

interface ResourceInterceptor {

    fun intercept(url: String): WebResourceResponseInfo?

}
