/*
 * Keeps web views that finished rendering in the background so that a later page open can reuse
 * one. startPreRender tags a view and holds it as pending. onPreRenderReady detaches the view from
 * its parent, files it under its URL and reports success to the page listener. takeReadyView hands
 * out a matching view or schedules a failure report. stopPreRender destroys a view that is still
 * pending, and clearReady drops all stored views.
 */
package app.webview.prerender

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import app.ext.MainHandler
import app.webview4.WebViewHandler
import com.reactnativecommunity.webview.R
import com.reactnativecommunity.webview.RNCWebView

@SuppressLint("StaticFieldLeak")
object PreRenderManager {

    private var pendingWebView: WebView? = null

    private val readyViews = LinkedHashMap<String, RNCWebView>()

    private var enabled: Boolean = true

    fun takeReadyView(context: Context, targetUrl: String?): RNCWebView? {
        if (!enabled) return null
        // Only URLs containing cgi/mweb are eligible. A ready view matches on scheme and host
        // alone, ignoring path and query, and the first match in insertion order wins.
        if (targetUrl.isNullOrEmpty() || !targetUrl.contains("cgi/mweb")) return null
        val scheme = Uri.parse(targetUrl).scheme
        val host = Uri.parse(targetUrl).host
        if (scheme.isNullOrEmpty() || host.isNullOrEmpty()) return null
        val matchedKey = readyViews.keys.firstOrNull {
            val u = Uri.parse(it)
            scheme == u.scheme && u.host == host
        }
        val matched = if (matchedKey != null) readyViews.remove(matchedKey) else null
        if (matched != null) {
            val viewContext = matched.context
            // Rebinding the wrapper's base lets the reused view run against the caller's context
            // rather than the one it was created with.
            if (viewContext is MutableContextWrapper) {
                viewContext.baseContext = context
            }
        }

        // This runs only when nothing matched, and reports onFailure after 200 ms.
        if (matched == null) {
            MainHandler.handler.postDelayed({
                onPreRenderTimeout()
            }, 200)
        }

        if(matched != null) {
          matched.setTag(R.id.rnc_prerender_in_process,false)
        }

        return matched
    }

    fun onPreRenderReady(webView: RNCWebView, callback: String) {
        pendingWebView = null
        (webView.parent as? ViewGroup)?.removeView(webView)
        // A view with a null URL is not stored but is still tagged and reported as ready. A second
        // view with the same URL replaces the first in the map.
        webView.url?.let { url ->
            readyViews[url] = webView
        }

        webView.setTag(R.id.rnc_prerender_webview_callback,callback)
        webView.setTag(R.id.rnc_prerender_base_url,webView.url)

        PreRenderLog.log("SPAPreRender Ready:${webView.url}")

        WebViewHandler.pageListener?.onSuccess()
    }

    fun startPreRender(webView: RNCWebView, url: String?) {

        webView.setTag(R.id.rnc_prerender_spa_tag,true)
        webView.setTag(R.id.rnc_prerender_in_process,true)

        pendingWebView = webView

        PreRenderLog.log("SPAPreRender Start:$url")
    }

    fun stopPreRender() {
        try {
            val preWebView = pendingWebView
            PreRenderLog.log("stopWillPreRender preRenderingWebView:${preWebView}")

            // All teardown steps and any exception they raise stay inside the try, and the pending
            // reference is cleared either way.
            if (preWebView != null) {
                preWebView.loadUrl("about:blank")
                preWebView.removeAllViews()
                preWebView.clearHistory()
                preWebView.onPause()
                preWebView.destroy()
            }
        } catch (e: Exception) {
        }

        pendingWebView = null
    }

    private fun onPreRenderTimeout() {
        WebViewHandler.pageListener?.onFailure()
    }

    fun clearReady() {
        readyViews.clear()
    }
}
