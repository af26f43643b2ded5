/*
 * Shares a poster that a web page renders from the given URL. createLayout inflates a web view
 * that starts loading while hidden and registers a load listener. checkReady stores the callback
 * and schedules a failure after 5 s. The listener reports success 500 ms after the page load
 * finishes, or failure on an HTTP or resource error. dispatchResult clears the callback after its
 * first call, so the first outcome after checkReady decides the result and later ones do nothing.
 */
package com.netease.cbg.unishare

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.web.WebViewFactory
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.CustomWebView
import app.webhook.PageLoadFinishHook
import app.webview2.WebResourceErrorInfo
import app.webview2.WebResourceRequestInfo
import app.webview2.WebResourceResponseInfo

class WebPosterProvider(private val url: String) : ClothShareContent {

    companion object {

        private fun finishDelayed(_this: WebPosterProvider) {
            _this.dispatchResult(false)
        }
    }

    /**
     * Set by checkReady and cleared by dispatchResult; null means no result is pending.
     */
    private var callback: ResultCallback2<Boolean>? = null

    override fun findClothLayout(sharedContainer: View): View {
        return sharedContainer.findViewById(R.id.web_view)
    }

    override fun createLayout(parent: ViewGroup): View {
        val mRootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_share_webview, parent, false)
        val webView = mRootView.findViewById<CustomWebView>(R.id.web_view)
        webView.loadUrl(url)
        // Kept invisible until onPageLoadFinish makes it visible.
        webView.visibility = View.INVISIBLE
        webView.webHookDispatcher = WebViewFactory.createWebView(webView)
        // The listener holds both the web view, to show it, and this provider, to report the
        // result.
        webView.webHookDispatcher.addListener(0, WebLoadCallback(webView, this))
        return mRootView
    }

    override fun adjustContainerWidth(container: ViewGroup) {
        super.adjustContainerWidth(container)
    }

    override fun createBitmap(): Bitmap? {
        return super.createBitmap()
    }

    override fun checkReady(callback: ResultCallback2<Boolean>) {
        this.callback = callback
        // Report failure if the page has not finished loading within 5 seconds
        ThreadUtils.getMainHandler().postDelayed({ finishDelayed(this) }, 5000L)
    }

    /**
     * One-shot: with the callback already cleared, later calls are ignored.
     */
    fun dispatchResult(state: Boolean) {
        callback?.onResult(state)
        callback = null
    }

    override fun getIdentifier(): String {
        return "生成海报"
    }

    private class WebLoadCallback(
        private val webView: CustomWebView,
        private val provider: WebPosterProvider
    ) : PageLoadFinishHook() {

        companion object {

            private fun finishWithSuccess(provider: WebPosterProvider) {
                provider.dispatchResult(true)
            }
        }

        override fun onPageLoadFinish(url: String?) {
            LogHelper.log("devtest", "onPageLoadFinish")
            webView.visibility = View.VISIBLE
            // Success is posted on the web view's queue 500 ms after it becomes visible; if the
            // timeout or an error already dispatched, this does nothing.
            webView.postDelayed({ finishWithSuccess(provider) }, 500L)
        }

        override fun onPageFinished(ul: String?) {
            super.onPageFinished(ul)
        }

        override fun onReceivedHttpError(
            request: WebResourceRequestInfo?,
            errorResponse: WebResourceResponseInfo?
        ) {
            super.onReceivedHttpError(request, errorResponse)
            // Any reported HTTP error fails the readiness check at once.
            provider.dispatchResult(false)
        }

        override fun onReceivedError(
            request: WebResourceRequestInfo?,
            error: WebResourceErrorInfo?
        ) {
            super.onReceivedError(request, error)
            // Any reported loading error also fails the readiness check at once.
            provider.dispatchResult(false)
        }
    }
}
