/*
 * Logs the URL of each intercepted request and still returns the base handler's response, so it
 * changes no response itself. Each time a WebView is attached it reads the root path of the static
 * files from the config.
 */
package app.webhook

import app.webview2.WebResourceRequestInfo
import app.webview2.WebResourceResponseInfo
import app.webview3.DefaultWebHandler
import com.netease.cbg.config.CbgConfig
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.web.BaseWebView

class LocalStaticHtmlHook : DefaultWebHandler() {
    override fun shouldInterceptRequest(request: WebResourceRequestInfo): WebResourceResponseInfo? {
        LogHelper.info("LocalStaticHtmlResHook", "url = ${request.url}")
        // Logging only, so the response still comes from the base handler.
        return super.shouldInterceptRequest(request)
    }

    override fun onPageFinished(url: String) {
        super.onPageFinished(url)
    }

    /**
     * Refreshed from CbgConfig in setWebView and read nowhere else in this class.
     */
    private var htmlPath: String? = ""

    override fun setWebView(webView: BaseWebView?) {
        super.setWebView(webView)
        // The root of the updatable static files, read each time a WebView is attached.
        htmlPath = CbgConfig.getInstance().getFile("").path
    }

}
