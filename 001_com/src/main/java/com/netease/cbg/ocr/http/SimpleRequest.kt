/*
 * Builds an OkHttp request carrying shared query parameters, sends it on one of two lazily created
 * client configurations, and routes the outcome to abstract hooks. send() enqueues with a callback
 * that sorts each result into cancel, transport failure, HTTP error or JSON reply, calls onStart
 * before and onFinish after, and hands the reply's status fields to RequestLogListener.
 * sendIgnoringResult() uses a separate client without the logging event listener and discards the
 * reply. The Request is built once on first send and cached, so withUrl, withBody and asGet must
 * be called before sending.
 */
package com.netease.cbg.ocr.http

import android.os.SystemClock
import app.common.DeviceInfo
import app.common.UrlParams
import network3.MemoryCookieJar
import network3.OcrLogger
import app.ocr.CbgOcrManager as OcrManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import net.fenralia.RequestLogFactory
import net.fenralia.RequestLogListener
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 封装 Request 调用需要的逻辑
 */
abstract class SimpleRequest {


    /**
     * Cached by buildRequest; builder changes made after the first send do not reach it.
     */
    private var request: Request? = null

    private var requestBuilder: Request.Builder = Request.Builder()

    private val responseFields = HashMap<String, Any>()
    private var lastResponse: Response? = null
    private var elapsedTime: Int = 0
    /**
     * Reset in startCall, so the measurement starts when the call is sent, not at construction.
     */
    private var startTime: Long = SystemClock.elapsedRealtime()
    private var cancelled = false
    private var parsed = false

    constructor(url: String) {
        // commonParams are appended to the URL string here; the no-argument constructor sets no
        // URL, so withUrl must be called before send.
        val requestUrl = UrlParams.appendParams(url, commonParams)
        requestBuilder.url(requestUrl)
    }

    constructor()

    open fun onStart() {
    }

    open fun onCancel() {
    }

    open fun onFinish() {
    }

    abstract fun onJsonResponse(jsonObject: JSONObject)

    abstract fun onError(throwable: Throwable)

    fun withUrl(urlBuilder: HttpUrl): SimpleRequest {
        val builder = urlBuilder.newBuilder()
        // Common params are added on top of any query parameters already in the given URL.
        for ((key, value) in commonParams) {
            builder.addQueryParameter(key, value)
        }

        requestBuilder.url(builder.build())
        return this
    }


    fun withStringBody(contentType: String, stringBody: String): SimpleRequest {
        // An unparseable content type becomes a null media type rather than throwing.
        val body: RequestBody = RequestBody.create(contentType.toMediaTypeOrNull(), stringBody)
        return withBody(body)
    }

    fun withBody(requestBody: RequestBody): SimpleRequest {
        requestBuilder.post(requestBody)
        return this
    }
    fun send() {
        // Each send builds a new OkHttpClient from the shared builder, while the cached Request is
        // reused.
        val call: Call = buildClient().build().newCall(buildRequest())
        startCall(call)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp also reports cancelled calls through onFailure, so these go to onCancel
                // instead of onError.
                if (call.isCanceled()) {
                    handleCancel()
                } else {
                    handleFailure(e)
                }
                // finishCall runs on both branches, so onFinish and log dispatch happen once per
                // completed call.
                finishCall(call)
            }

            override fun onResponse(call: Call, response: Response) {
                handleResponse(call, response)
                finishCall(call)
            }
        })
    }

    fun sendIgnoringResult() {
        // No finishCall follows here, so this path calls onStart but neither onFinish nor the log
        // dispatch.
        val call: Call = buildClient(true).build().newCall(buildRequest())
        startCall(call)
        call.enqueue(NoOpCallback())
    }

    private fun startCall(call: Call) {
        startTime = SystemClock.elapsedRealtime()
        RequestLogListener.markFollowUp(call)
        onStart()
    }

    private fun finishCall(call: Call) {
        val end: Long = SystemClock.elapsedRealtime()
        elapsedTime = (end - startTime).toInt()
        RequestLogListener.dispatchLog(call, responseFields)
        onFinish()
    }

    private fun handleCancel() {
        onCancel()
    }

    private fun handleFailure(t: Throwable) {
        onError(t)
    }

    private fun handleResponse(call: Call, response: Response) {
        lastResponse = response
        // A call cancelled after its response arrived is still reported as a cancel, and the body
        // is not read.
        if (cancelled || call.isCanceled()) {
            if (!call.isCanceled()) {
                try {
                    call.cancel()
                } catch (e: Exception) {
                }
            }
            handleCancel()
            return
        }
        if (response.isSuccessful) {
            parseResponse(response)
        } else {
            try {
                // A non-2xx body is read as text into the exception; e.g. a 500 with body "x"
                // gives the message "BadHttpCodeException :500\nx". If reading fails, that
                // exception goes to onError instead.
                val content: String = response.body!!.string()
                onError(BadHttpCodeException(response.code, content))
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private fun parseResponse(response: Response) {
        try {
            // Any read, decode or JSON error, and any exception thrown by onJsonResponse, goes to
            // onError.
            val content: String = response.body!!.bytes().toString(Charsets.UTF_8)
            val jsonResponse: JSONObject = JSONObject(content)
            onJsonResponse(jsonResponse)
            // Read after onJsonResponse, so a status_code filled in by a subclass is the one
            // logged.
            responseFields["status_code"] = jsonResponse.optString("status_code")
            responseFields["sub_code"] = jsonResponse.optString("sub_code")
            responseFields["err_message"] = jsonResponse.optString("message")
            parsed = true
        } catch (e: Exception) {
            onError(e)
        }
    }

    private fun buildRequest(): Request {
        request?.let {
            return it
        }
        request = requestBuilder.build()
        return request!!
    }

    /**
     * httpCode appears only in the message; content stays available as a property.
     */
    class BadHttpCodeException(httpCode: Int, var content: String?) :
        IllegalArgumentException("BadHttpCodeException :$httpCode\n$content") {
    }

    companion object {
        /**
         * Shared by all instances and created on first use of each kind; the two kinds hold
         * separate in-memory cookie jars.
         */
        private var clientBuilder: OkHttpClient.Builder? = null
        private var sessionClientBuilder: OkHttpClient.Builder? = null

        /**
         * Filled once when the companion is initialised, so values such as device_id are captured
         * on first use of the class and not refreshed.
         */
        private val commonParams: HashMap<String, String> = HashMap()

        init {
            with(commonParams) {
                putAll(buildCommonParams())
            }
        }

        /**
         * 通用参数，所有请求都会默认添加
         */
        private fun buildCommonParams(): HashMap<String, String> {
            val params = HashMap<String, String>()
            with(params) {
                put("app_version", OcrLogger.instance.appVersion.toString())
                put("app_version_code", OcrLogger.instance.versionCode.toString())
                put("sdk_version", "1.0.0")
                put("sdk_version_code", "100")
                put("device_id", OcrManager.getFingerprint())
                put("client_type", "android")
                put("os_version", DeviceInfo.getSystemVersion())
                put("device_name", DeviceInfo.getDeviceModel())
                put("device_brand", DeviceInfo.getDeviceBrand())
            }
            return params
        }

        private fun buildClient(useSessionClient: Boolean = false): OkHttpClient.Builder {
            // Returns the cached builder for the requested kind; otherwise configures 15-second
            // connect, read and write timeouts, connection retry and a fresh MemoryCookieJar.
            if (!useSessionClient && clientBuilder != null) return clientBuilder!!
            if (useSessionClient && sessionClientBuilder != null) return sessionClientBuilder!!
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.readTimeout(15, TimeUnit.SECONDS)
            builder.writeTimeout(15, TimeUnit.SECONDS)
            builder.retryOnConnectionFailure(true)
            builder.cookieJar(MemoryCookieJar())

            if (!useSessionClient) {
                // Only the default client gets the logging event listener factory.
                builder.eventListenerFactory(RequestLogFactory.createFactory());
                clientBuilder = builder
            } else {
                sessionClientBuilder = builder
            }

            return builder
        }
    }

    fun asGet(): SimpleRequest {
        requestBuilder.get()
        return this
    }
}
