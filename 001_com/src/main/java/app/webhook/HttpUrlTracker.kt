/*
 * On every navigation start, after the base handler runs, reports an error event carrying the URL
 * when the address uses plain http.
 */
package app.webhook

import app.event.AppErrorEvent
import app.webview3.DefaultWebHandler
import com.netease.cbg.common.EventTracker

class HttpUrlTracker : DefaultWebHandler() {

    override fun onNavigationStart(url: String?) {
        super.onNavigationStart(url)
        trackHttpUrl(url)
    }

    private fun trackHttpUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        if (!url.startsWith("http://")) return
        // report pages loaded over plain http
        EventTracker.getInstance().track(AppErrorEvent("load_http_url", "").apply {
            putString("url", url)
        })
    }
}
