/*
 * Wraps the recognition backend calls and the state they share. login stores urs and the server
 * clock, then starts the ad config fetch. fetchFilePickerConf obtains the upload token, with a
 * one-slot cachedToken. recognizeBitmap scales the bitmap and may adjust its contrast. It uploads
 * through ImageUploader, then posts a recognize request carrying the upload response's iv and
 * ciphertext. The returned result_link is opened through CbgOcrManager.listener, and timing and
 * local-versus-server OCR details are logged in the background. The TraceSession passed along is
 * marked at each stage, and its elapsed time and extras feed the logged event.
 */
package ocr.cloud

import android.content.Context
import android.graphics.Bitmap
import app.common.BitmapUtils
import app.common.IdGenerator
import app.common.OcrLog
import app.common.TimingUtils
import app.ocr.CbgOcrManager
import app.ocr.config.ImageConfig
import app.ocr2.BackgroundExecutors
import app.ocr2.OcrManager
import app.permission.ResultCallback
import com.netease.cbg.ocr.http.ContextRequest
import network3.OcrLogger
import network3.OcrLogger.TraceSession
import network3.ServerClock
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

internal object OcrApi {
    /** Callers reach the object as its instance. */
    @JvmField val instance = this
    /**
     * A single token kept for the next fetchFilePickerConf call; it is filled only by a call made
     * without onToken and cleared as soon as it is handed out.
     */
    private var cachedToken: String? = null
    /**
     * Set only by a successful login whose response has a non-empty urs; it is readable outside
     * this object but writable only here.
     */
    var urs: String? = null
        private set

    /**
     * Read from the current environment on every access, so a changed environment affects the next
     * request built.
     */
    private val httpBase: String
        get() = CbgOcrManager.environment.httpBase

    /** 规范化拼接 「host」+「path」 */
    private fun joinUrl(host: String, path: String): String = when {
        // Yields exactly one slash at the join. Examples: "a/" + "/b" gives "a/b", "a" + "b" gives
        // "a/b", and "a/" + "b" or "a" + "/b" are concatenated as they are.
        host.endsWith("/") && path.startsWith("/") -> host + path.substring(1)
        !host.endsWith("/") && !path.startsWith("/") -> "$host/$path"
        else -> host + path
    }

    private fun sendProcessInfo(process: String?, bitmap: Bitmap, params: HashMap<String, Any?>, timeCostTracer: TraceSession) {
        // Local OCR is run for comparison only when the recognize response carried a process
        // string. This method runs on a BackgroundExecutors thread, so the recognition does not
        // block the response callback.
        if (process != null) {
            val result = OcrManager.recognize(bitmap)
            params["local_ocr_result"] = result.text
            params["local_ocr_cost_time"] = result.costTime.toString()
            val objectMap = TimingUtils.parseServerTimings(process)
            // putAll replaces any existing params entry of the same name with the parsed server
            // timing value.
            params.putAll(objectMap)
            if (objectMap.containsKey("server_ocr_text")) {
                // text_match is added only when the parsed timings include server_ocr_text; it
                // compares that text with the local result.
                params["text_match"] = TimingUtils.charOverlapRatio(objectMap["server_ocr_text"].toString(), result.text)
            }
        }
        if (timeCostTracer.extras.isNotEmpty()) {
            // Tracer extras are merged last, so they override same-named keys from the earlier
            // steps.
            params.putAll(timeCostTracer.extras)
        }
        OcrLogger.instance.logEvent("ocr_process_info", params)
    }

    private fun doReportOcrInfo(imageId: String, bitmap: Bitmap, process: String?, tracer: TraceSession, fileOrigin: Int) {
        val logger = OcrLogger.instance
        val params = logger.createParams()
        params["image_id"] = imageId
        params["image_quality"] = ImageConfig.takePhotoImageQuality
        params["image_size"] = "w:${bitmap.width},h:${bitmap.height}"
        params["file_origin"] = fileOrigin.toString()
        // The elapsed time is captured here, on the response thread, before the deferred
        // background work adds its own time.
        params["local_total_time_cost"] = tracer.getElapsedTime()
        params["ocr_process_id"] = logger.projectId
        params["local_ocr_jump_result_page_ts"] = ServerClock.instance.getServerTime()
        // 异步发送
        BackgroundExecutors.getFirstExecutor().execute { sendProcessInfo(process, bitmap, params, tracer) }
    }

    private fun doRequestRecognize(context: Context, fileOrigin: Int, imageId: String, json: JSONObject, bitmap: Bitmap, tracer: TraceSession, callback: ResultCallback<Boolean>?) {
        val url = joinUrl(
            httpBase,
            "api/poseidon/front/v1/scan/recognize"
        )
        val cgiApi = object : ContextRequest(context, url) {

            override fun onFailure(json: JSONObject?) {
                // Failures are marked under a different key from the success path's
                // local_recognize_request_time_cost.
                tracer.mark("recognize_time_cost")
                // On failure, a response that isFailure accepts and that carries
                // data.result_link still opens that page and reports true.
                val resultLink = json?.takeIf { isFailure(it) }
                    ?.optJSONObject("data")
                    ?.optString("result_link").orEmpty()
                if (resultLink.isNotEmpty()) {
                    callback?.onResult(true)
                    CbgOcrManager.listener?.openUrl(context, resultLink)
                } else {
                    callback?.onResult(false)
                }
            }

            override fun onSuccess(jsonObject: JSONObject) {
                tracer.mark("local_recognize_request_time_cost")
                val resultLink = jsonObject.optJSONObject("data")?.optString("result_link")
                val process = jsonObject.optJSONObject("data")?.optString("process", null)

                // Reporting happens on every successful response, whether or not a result_link is
                // present.
                doReportOcrInfo(imageId, bitmap, process, tracer, fileOrigin)

                if (resultLink?.isNotEmpty() == true) {
                    CbgOcrManager.listener?.openUrl(context, resultLink)
                    callback?.onResult(true)
                } else {
                    // When the link is missing or empty, the caller gets false and the error is
                    // also sent to CbgOcrManager.notifyError.
                    callback?.onResult(false)
                    CbgOcrManager.notifyError(Throwable("result_link 为空"))
                }
            }
        }
        val params = JSONObject().apply {
            put("image_id", imageId)
            put("file_origin", fileOrigin)
            put("filename", "$imageId.jpg")
            // iv and ciphertext are read from the top level of the upload response; a missing key
            // becomes an empty string through optString.
            put("iv", json.optString("iv"))
            put("ciphertext", json.optString("ciphertext"))
            put("cbg_product_id", CbgOcrManager.gameId)
            put("ocr_process_id", OcrLogger.instance.projectId)
        }
        cgiApi.withStringBody("application/json", params.toString()).send()
    }

    fun fetchFilePickerConf(
        context: Context,
        onToken: ((String) -> Unit)?,
        onFailure: ((JSONObject?) -> Unit)?
    ) {
        val catchedToken = cachedToken
        // On a cache hit the token is delivered at once, the slot is cleared, and a callback-less
        // fetch is started to store a fresh token for the next call.
        if (catchedToken != null) {
            OcrLog.debug("dtt", "有缓存的token可用")
            onToken?.invoke(catchedToken)
            cachedToken = null
            // With both callbacks null, a failure of this refill request is silently dropped.
            fetchFilePickerConf(context, null, null)
            return
        }

        val url =
            joinUrl(
                httpBase,
                "api/poseidon/front/v1/scan/get_file_picker_conf"
            )
        val builder = url.toHttpUrlOrNull()!!.newBuilder()

        val cgiApi = object : ContextRequest(context) {
            override fun onSuccess(jsonObject: JSONObject) {
                // A call without onToken stores the token in cachedToken instead of delivering it.
                // Both branches throw via !! if the response has no data object, and a missing
                // Token becomes an empty string.
                if (onToken == null) {
                    cachedToken = jsonObject.optJSONObject("data")!!.optString("Token")
                }
                if (onToken != null) {
                    val token = jsonObject.optJSONObject("data")!!.optString("Token")
                    onToken(token)
                }
            }

            override fun onFailure(json: JSONObject?) {
                onFailure?.invoke(json)
            }
        }
        val newUrl = builder.build()
        cgiApi.withUrl(newUrl)
        cgiApi.asGet().send()
    }

    fun login(context: Context, ticket: String, onSuccess: () -> Unit, onFailure: ((JSONObject?) -> Unit)?) {
        val appId = CbgOcrManager.appKey
        // An empty appKey stops the login before any request is sent, and only notifyError is
        // called; neither callback runs.
        if (appId.isEmpty()) {
            CbgOcrManager.notifyError(Throwable("请设置 appId"))
            return
        }
        val url = joinUrl(
            httpBase,
            "api/poseidon/front/v1/login"
        ).toHttpUrlOrNull()!!
        val builder =
            url.newBuilder().addQueryParameter("cbg_product_id", CbgOcrManager.gameId)
                .addQueryParameter("app_id", appId)
                .addQueryParameter("ticket", ticket)

        val cgiApi = object : ContextRequest(context) {
            override fun onSuccess(jsonObject: JSONObject) {
                val urs = jsonObject.optJSONObject("data")?.optString("urs").orEmpty()
                // A response without urs is logged, and neither onSuccess nor onFailure is
                // invoked, so the caller gets no callback.
                if (urs.isNullOrEmpty()) {
                    OcrLog.error("CbgOCRApi", "login接口相应缺失urs字段")
                    return
                }
                OcrApi.urs = urs
                val loginTime = jsonObject.optJSONObject("data")?.optString("login_time")
                val calendar = TimingUtils.parseTimestamp(loginTime.orEmpty())
                // If login_time cannot be parsed, the server clock is left unchanged, and
                // onSuccess still runs.
                if (calendar != null) {
                    ServerClock.instance.setServerTime(calendar)
                }

                onSuccess()
            }

            override fun onFailure(json: JSONObject?) {
                onFailure?.invoke(json)
            }
        }
        val newUrl = builder.build()
        cgiApi.withUrl(newUrl)
        cgiApi.asGet().send()

        // The ad config fetch starts right after the login request is sent, without waiting for
        // the login response.
        AdConfigApi.fetchAdConfig(context)
    }

    @Suppress("unused")
    fun recognizeBitmap(context: Context, bitmap: Bitmap, fileOrigin: Int, ocrTimeCostTracer: TraceSession, callback: ResultCallback<Boolean>?) {
        val imageId = IdGenerator.generateId()
        var scaledBitmap = BitmapUtils.scaleDown(bitmap, ImageConfig.serverOcrImageMaxLength)
        val contrast = ImageConfig.uploadImageContrast
        // Contrast is applied only for values in (0, 10] other than 1. For example, 1.5 is
        // applied, while 0, 1 or 12 leave the scaled bitmap as it is.
        scaledBitmap = if (contrast > 0f && contrast <= 10f && contrast != 1f) {
            BitmapUtils.adjustContrast(scaledBitmap, contrast)
        } else {
            scaledBitmap
        }

        ocrTimeCostTracer.mark("local_handle_camera_picture_time_cost")

        ImageUploader.upload(context, scaledBitmap, ocrTimeCostTracer, object : ContextRequest(context) {
            override fun onSuccess(jsonObject: JSONObject) {
                ocrTimeCostTracer.mark("local_upload_image_time_cost")
                // The upload response JSON is passed on whole, and doRequestRecognize takes iv and
                // ciphertext from it.
                doRequestRecognize(
                    context,
                    fileOrigin,
                    imageId,
                    jsonObject,
                    scaledBitmap,
                    ocrTimeCostTracer,
                    callback
                )
            }

            override fun onFailure(json: JSONObject?) {
                // An upload failure marks the same timing key as a success, then reports false
                // without making a recognize request.
                ocrTimeCostTracer.mark("local_upload_image_time_cost")
                callback?.onResult(false)
            }
        })
    }
}
