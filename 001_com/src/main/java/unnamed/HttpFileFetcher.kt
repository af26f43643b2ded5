/*
 * Fetches a URL with OkHttp, sending the app's cookies, and hands the open response body stream
 * and its length to the callback. Unsuccessful responses and any exception go to onException
 * instead.
 */
package unnamed

import download.Fetcher
import cookie.AppCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

class HttpFileFetcher : Fetcher {
    override fun fetch(url: String, callback: Fetcher.Callback?) {
        try{
            // A new client with 15-second connect, read and write timeouts is built for every
            // fetch.
            val client = OkHttpClient.Builder().apply {
                connectTimeout(15, TimeUnit.SECONDS)
                readTimeout(15, TimeUnit.SECONDS)
                writeTimeout(15, TimeUnit.SECONDS)
                retryOnConnectionFailure(true)
                cookieJar(AppCookieJar.getCookieJar()) // 携带cookie
            }.build()

            val request = Request.Builder()
                .url(url)
                .build()
            // 流交给调用方读取，这里不关闭 response
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                throw IOException("HTTP ${response.code}")
            }
            // When there is no body, a null stream and a length of 0 are passed.
            callback?.onStream(response.body?.byteStream(), response.body?.contentLength() ?: 0)
        } catch (e: Exception){
            callback?.onException(e)
        }
    }
}
