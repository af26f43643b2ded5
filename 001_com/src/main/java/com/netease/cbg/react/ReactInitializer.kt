/*
 * Sets up React Native networking and WebView handling: `init` installs an OkHttp client factory
 * whose clients add an equip-detail interceptor and share cookies with the app's default
 * `HttpClient`, then registers the WebView listener and the HTTP cache. `registerRequestHook` adds
 * a separate interceptor to RN's own networking client so each call is tagged for metrics.
 * `applyConfig` lets non-release builds point the test server URLs at values from a JSON config.
 * `ReactWebViewClient` routes URLs to external handlers, serves intercepted equip-detail responses
 * and reports non-static load errors and console errors as events.
 */
package com.netease.cbg.react

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.event.AppErrorEvent
import app.webview3.ExternalIntentHandler
import app.webview4.WebViewHandler
import account.login.HttpCacheInstaller
import com.facebook.react.modules.network.CookieJarContainer
import com.facebook.react.modules.network.NetworkingModule
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.netease.cbg.CbgApp
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.ProductContext
import com.netease.cbg.react.helper.CbgRnEquipDetailData
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.web.CookieSyncWebHook
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.net.monitor.RequestResourceType
import com.reactnativecommunity.webview.RNCWebView
import network.monitor.MetricsEventListener
import network.monitor.RequestLogDispatcher
import okhttp3.Call
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.util.Locale

object ReactInitializer {
    /**
     * Each call builds a fresh client from the default base builder, so timeouts and other base
     * settings come from `HttpClient`, while cookies come from `ReactCookieJar`.
     */
    private fun createHttpClient(): OkHttpClient {
        return HttpClient.getDefault().newBaseBuilder()
            .addInterceptor(CbgRnEquipDetailData.EquipDetailInterceptor())
            .cookieJar(ReactCookieJar())
            .build()
    }

    fun init(context: Context) {
        // The lambda only stores the factory, so no client is built until RN asks the provider for
        // one.
        OkHttpClientProvider.setOkHttpClientFactory {
            createHttpClient()
        }
        WebViewHandler.clientListener = ReactWebViewClient()
        HttpCacheInstaller.install(context)
    }

    fun registerRequestHook() {
        // One stateless hook instance is shared by every client the custom builder produces.
        val hook = ReactRequestHook()
        NetworkingModule.setCustomClientBuilder { builder -> builder.addInterceptor(hook) }
    }

    fun applyConfig(config: JSONObject) {
        // Release builds ignore the whole config, so neither the docker URLs nor the center prefix
        // can change there.
        if (BuildType.isRelease()) {
            return
        }
        val productContext = ProductContext.getDefaultFactory()
        val dockerConfig = config.optJSONObject("dockerConfig")
        if (dockerConfig != null) {
            // Only the entry keyed by the current product's key is used; entries for other
            // products are ignored.
            val dockerConfigInner = dockerConfig.optJSONObject(productContext.productKey)
            if (dockerConfigInner != null) {
                // The cached source is released before the four test URLs are overwritten.
                productContext.releaseCacheSource()
                productContext.serverInfoStore.testServerUrl.set(dockerConfigInner.optString("docker_http_url"))
                productContext.serverInfoStore.testServerUrlHttps.set(dockerConfigInner.optString("docker_https_url"))
                productContext.serverInfoStore.testServerH5Url.set(dockerConfigInner.optString("h5_docker_http_url"))
                productContext.serverInfoStore.testServerH5UrlHttps.set(dockerConfigInner.optString("h5_docker_https_url"))
            }
        }
        val centerPrefix = config.optString("centerPrefix")
        if (!centerPrefix.isNullOrEmpty()) {
            // The prefix is placed directly before the fixed host with no separator, and the same
            // host is then stored as both the http and https test URL.
            val testHost = "{centerPrefix}center.test.market.example".replace("{centerPrefix}", centerPrefix)
            AppSettings.getInstance().testServerUrl.set("http://$testHost")
            AppSettings.getInstance().testServerUrlHttps.set("https://$testHost")
        }
    }

    /**
     * React Native 0.73.6 has no request hook: this runs as an interceptor of RN's own client
     * (NetworkingModule.setCustomClientBuilder), so onStart tags each call; that RN version hands
     * JS no per-call log params, so getLogParams has no caller there.
     */
    class ReactRequestHook : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            onStart(chain.call())
            return chain.proceed(chain.request())
        }

        /**
         * `collectMetrics` may return null, and then an empty map is returned rather than null;
         * otherwise the query parameters and current page are stripped before conversion.
         */
        fun getLogParams(call: Call): ReadableMap? {
            val map = RequestLogDispatcher.collectMetrics(call)
            map?.remove("query_parameter")
            map?.remove("current_page")
            return map?.let { CbgReactDataUtils.mapToWritableMap(it) }
                ?: Arguments.createMap()
        }

        fun onStart(call: Call) {
            // Marks the call as an API resource so the metrics listener can classify it.
            MetricsEventListener.attachResourceType(call, RequestResourceType.API)
            MetricsEventListener.markReused(call)
        }
    }

    /**
     * Both jar-management calls are no-ops, so any jar RN tries to install is ignored, and loads
     * and saves go to the app's default client jar.
     */
    class ReactCookieJar : CookieJarContainer {
        override fun setCookieJar(cookieJar: CookieJar) {
        }

        override fun removeCookieJar() {
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            return HttpClient.getDefault().cookieJar.loadForRequest(url)
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            HttpClient.getDefault().cookieJar.saveFromResponse(url, cookies)
        }
    }

    class ReactWebViewClient : WebViewHandler.WebViewClientListener {
        private val urlInterceptor = ExternalIntentHandler()
        /**
         * Matching is by the last path segment's extension only, compared in lower case.
         */
        private val staticExtensions = arrayListOf("png", "jpg", "jpeg", "gif", "svg", "ico", "bmp", "spr", "json")

        // Errors for static assets (images, json) are not reported
        private fun isStaticResource(url: String): Boolean {
            val uri = Uri.parse(url)
            val segments = uri.pathSegments
            val fileName = segments.lastOrNull()
            val extension = fileName?.lowercase(Locale.ROOT)?.substringAfterLast(".", "")
            if (!extension.isNullOrEmpty() && staticExtensions.contains(extension)) {
                return true
            }
            return false
        }

        override fun shouldOverride(url: String): Boolean {
            // Without a current activity nothing can be launched, so the WebView keeps loading the
            // URL itself.
            val activity = AppContext.getInstance().getCurrentActivity() ?: return false
            // Re-attaching on each call binds the handler to whichever activity is current at that
            // moment.
            urlInterceptor.attach(activity, true)
            return urlInterceptor.shouldOverrideUrlLoading(url)
        }

        @SuppressLint("CatchBlockNoDeal")
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest,
            e: WebResourceError?
        ) {
            // If reading the request URL throws, the error is dropped without being reported.
            val errorUrl = try {
                request?.url?.toString()
            } catch (ignore: Exception) {
                return
            }
            try {
                if (errorUrl.isNullOrEmpty() || isStaticResource(errorUrl)) {
                    return
                }
                val logEvent = AppErrorEvent("webview_error", "onReceivedError")
                // The `"" +` concatenations turn null values into the text `null` instead of
                // leaving the field unset.
                logEvent.putString("url", "" + errorUrl)
                logEvent.putString("ErrorCode", "" + e?.errorCode)
                logEvent.putString("Description", "" + e?.description)
                // `webUrl` is the page showing in the WebView, whereas `url` is the resource that
                // failed.
                logEvent.putString("webUrl", view?.url)
                EventTracker.getInstance().track(logEvent)
            } catch (ignore: Exception) {
            }
        }

        override fun onConsoleMessage(view: WebView, message: ConsoleMessage?) {
            // Only error-level console messages are reported; logs and warnings are ignored.
            if (message != null && message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                val logEvent = AppErrorEvent("webview_error", "ConsoleError")
                logEvent.putString("dev_error_message", message.message())
                logEvent.putString("url", view?.url)
                EventTracker.getInstance().track(logEvent)
            }
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // A null result lets the WebView load the request normally.
            return CbgRnEquipDetailData.buildWebResourceResponse(request?.url)
        }

        override fun interceptUrl(view: WebView, url: String): WebResourceResponse? {
            if (url != null) {
                return CbgRnEquipDetailData.buildWebResourceResponse(Uri.parse(url))
            }
            return null
        }

        override fun onPageLoad(rncWebView: RNCWebView, url: String) {
            // The `http` prefix covers both http and https pages; other schemes skip the cookie
            // sync.
            if (url != null && url.startsWith("http")) {
                CookieSyncWebHook.syncCookiesForUser(CbgApp.getContext(), ProductContext.getDefaultFactory())
            }
        }

        @SuppressLint("CatchBlockNoDeal")
        override fun onReceivedHttpError(
            webView: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            // This follows the same flow as `onReceivedError`, reporting the status code and MIME
            // type instead of the error code.
            val errorUrl = try {
                request?.url?.toString()
            } catch (ignore: Exception) {
                return
            }
            try {
                if (errorUrl.isNullOrEmpty() || isStaticResource(errorUrl)) {
                    return
                }
                val logEvent = AppErrorEvent("webview_error", "onReceivedHttpError")
                logEvent.putString("StatusCode", "" + errorResponse?.statusCode)
                logEvent.putString("MimeType", "" + errorResponse?.mimeType)
                logEvent.putString("webUrl", webView?.url)
                logEvent.putString("url", "" + errorUrl)
                EventTracker.getInstance().track(logEvent)
            } catch (ignore: Exception) {
            }
        }
    }
}
