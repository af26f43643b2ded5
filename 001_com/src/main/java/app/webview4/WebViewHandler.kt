/*
 * Holds shared listener slots for WebView page results and client callbacks, plus a reset that
 * stops pre-rendering and clears PreRenderManager's ready state. The object only stores the
 * listeners and invokes none of them itself.
 */
package app.webview4

import android.webkit.ConsoleMessage
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.webview.prerender.PreRenderManager
import com.reactnativecommunity.webview.RNCWebView

object WebViewHandler {
    /**
     * Both fields are null until assigned; as the object is a singleton, each assignment replaces
     * the listener for every reader.
     */
    var pageListener: PageListener? = null
    var clientListener: WebViewClientListener? = null

    fun reset() {
        PreRenderManager.apply {
            stopPreRender()
            clearReady()
        }
    }

    interface WebViewClientListener {
        /**
         * 是否要被重写
         */
        fun shouldOverride(url: String): Boolean

        /**
         * 加载失败
         */
        fun onReceivedError(
            webView: WebView?, request: WebResourceRequest,
            error: WebResourceError?
        )

        /**
         * 控制台日志
         */
        fun onConsoleMessage(webView: WebView, consoleMessage: ConsoleMessage?)

        /**
         * 拦截资源URL，可重写资源
         */
        fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?

        /**
         * 拦截资源URL，可重写资源
         */
        fun interceptUrl(webView: WebView, url: String): WebResourceResponse?

        /**
         * 加载完成
         */
        fun onPageLoad(webView: RNCWebView, url: String)

        /**
         * 加载错误
         */
        fun onReceivedHttpError(
            webView: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse,
        )
    }

    /**
     * Both result callbacks carry no page or error details.
     */
    interface PageListener {
        fun onSuccess()
        fun onFailure()
    }
}
