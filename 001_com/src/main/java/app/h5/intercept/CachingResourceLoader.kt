/*
 * Loads a matched URL through an OkHttp client backed by one disk cache and turns the response
 * into a WebResourceResponseInfo for the web view. Subclasses decide which URLs match and may
 * return a Cache-Control policy. loadResource builds a client whose network interceptor stamps
 * that policy onto responses before the cache stores them, and it sets the same policy on the
 * request so later lookups can be answered from the cache. Any exception yields null, which lets
 * the caller try the next interceptor.
 */
package app.h5.intercept

import android.os.SystemClock
import com.netease.cbg.CbgApp
import com.netease.cbgbase.net.HttpClient
import app.webview2.WebResourceResponseInfo
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.InputStream

abstract class CachingResourceLoader : ResourceInterceptor {

    companion object {
        /**
         * Created once on first use and shared by every subclass, so all loaders read and write
         * the same 80 MiB (83,886,080 bytes) directory under the app cache dir.
         */
        private val sharedCache: Cache by lazy {
            Cache(H5ResourceInterceptor.getCacheFile(CbgApp.getContext()), 80L * 1024 * 1024)
        }
    }

    abstract fun matchesUrl(url: String): Boolean

    /**
     * Null leaves caching to the server's own headers; a policy such as max-age=2592000 (30 days)
     * overrides them.
     */
    open fun getCacheControl(): CacheControl? {
        return null
    }

    override fun intercept(url: String): WebResourceResponseInfo? {
        if (!matchesUrl(url)) return null

        return loadResource(url)
    }

    private fun loadResource(url: String): WebResourceResponseInfo? {
        val start = SystemClock.elapsedRealtime()
        var response: Response? = null
        return try {
            val cache = sharedCache
            val cacheControl = getCacheControl()

            val client = HttpClient.createBuilder(true)
                    .cache(cache)
                    .addNetworkInterceptor { chain ->
                        cacheControlInterceptor(cacheControl, chain)
                    }.build()

            val requestBuilder = Request.Builder().url(url)
            if (cacheControl != null) {
                requestBuilder.cacheControl(cacheControl)
            }
            val request = requestBuilder.build()
            val call = client.newCall(request)
            response = call.execute()
            val cacheResponse = response.cacheResponse
            val body = response.body!!
            val bodyStream = body.byteStream()
            val httpCode = response.code
            val contentType = response.header("Content-Type")
            val contentMd5 = response.header("Content-Md5")
            val charset = if (H5ResourceInterceptor.isImageResource(url, contentType)) {
                null
            } else {
                // Falls back to UTF-8 when the content type names no charset; a missing content
                // type throws here, and the catch returns null.
                body.contentType()!!.charset(Charsets.UTF_8).toString()
            }

            val headerMap = HashMap<String, String>()
            // When a header repeats, only one value per name is kept.
            for (name in response.headers.names()) {
                headerMap[name] = response.headers[name]!!
            }
            val result = WebResourceResponseInfo(contentType, charset, httpCode, "None.", headerMap, bodyStream)
            if (cacheResponse != null) {
                if (!verifyMd5(contentMd5, bodyStream)) {
                    return null
                }
            }
            H5ResourceInterceptor.logMessage("ruleMatch:$url,isCache:${cacheResponse != null},contentType:$contentType,code:$httpCode,cost:${SystemClock.elapsedRealtime() - start}")
            result
        } catch (e: Exception) {
            H5ResourceInterceptor.logMessage("ruleMatch:$url,error:${e.message}")
            // On success the body stream is handed to the caller, so the response is closed only
            // on failure.
            response?.close()
            null
        }
    }

    // The MD5 of cached content is not checked; every cached response is accepted.
    private fun verifyMd5(md5: String?, stream: InputStream): Boolean {
        return true
    }

    // Rewrites the network response's Cache-Control so the cache stores it under the given policy.
    private fun cacheControlInterceptor(cacheControl: CacheControl?, chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return if (cacheControl != null) {
            response.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build()
        } else {
            response
        }
    }
}
