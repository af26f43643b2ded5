/*
 * Builds log records for the OCR feature and sends them as JSON text bodies, ignoring the result.
 * Each record merges device fields, identifiers, local and server-clock timestamps and caller
 * fields, then adds the log type. Records of type "misc" always go to the release log URL.
 * logError, logEvent and TraceSession all feed uploadMisc, while logClick uploads click records
 * directly. initVersions should run before logging so the version fields hold real values.
 */
package network3

import android.os.SystemClock
import app.common.DeviceInfo
import app.common.OcrLog
import app.common.TimingUtils
import app.ocr.CbgOcrManager
import com.netease.cbg.ocr.base.CbgOCREnvironment
import com.netease.cbg.ocr.http.ContextRequest
import android.util.Log as ThrowableUtils
import ocr.cloud.OcrApi
import org.json.JSONObject

/**
 * 日志上传类。
 */
object OcrLogger {
    /** Callers reach the object as its instance. */
    @JvmField val instance = this
    fun createParams(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        return map
    }

    var projectId: String = ""
        private set
    private var pageId = "扫一扫页"
    var appVersion: String? = null
        private set
    var versionCode: String? = null
        private set

    private fun getCommonParams(): HashMap<String, Any?> {
        var params = HashMap<String, Any?>()
        params.putAll(getDeviceParams())
        params["urs"] = OcrApi.urs
        params["ocr_app_id"] = CbgOcrManager.getAppKey()
        params["page_id"] = pageId
        params["project_id"] = projectId
        params["local_time"] = TimingUtils.formatDate(System.currentTimeMillis()) //是指当前手机系统时间
        params["time"] = TimingUtils.formatDate(ServerClock.getServerTime()) //服务器时间
        // Keeps only non-null values, in a LinkedHashMap. The device fields are never dropped here
        // because they are stored as strings.
        params = params.filterTo(LinkedHashMap<String, Any?>()) { entry -> entry.value != null }
        return params
    }

    private fun getDeviceParams(): HashMap<String, String> {
        val map = HashMap<String, String>()
        // toString turns an unset version into the text "null" rather than a null value.
        map["version"] = appVersion.toString()
        map["version_code"] = versionCode.toString()
        map["sdk_version"] = "1.0.0"
        map["sdk_version_code"] = "100"
        map["fingerprint"] = CbgOcrManager.getFingerprint()
        map["client_type"] = "android"
        map["os_version"] = DeviceInfo.getSystemVersion()
        map["model"] = DeviceInfo.getDeviceModel()
        map["brand"] = DeviceInfo.getDeviceBrand()
        return map
    }

    private fun upload(
        logType: String,
        logParams: HashMap<String, Any?>
    ) {
        OcrLog.verbose("LogTracer", logParams.toString())
        val jsonObject = JSONObject()
        val params = HashMap<String, Any?>()
        // Common fields go in first, so a caller field with the same name replaces them.
        // upload_mode and log are put after the loop, so they replace both.
        params.putAll(getCommonParams())
        params.putAll(logParams)
        for ((key, value) in params) {
            jsonObject.put(key, value)
        }
        jsonObject.put("upload_mode", "immediately")
        jsonObject.put("log", logType)
        var url = CbgOcrManager.getEnvironment().getLogUploadUrl()
        // Misc records are sent to the release environment's URL whatever environment is current;
        // all other types use the current one.
        if (logType == "misc") {
            url = CbgOCREnvironment.RELEASE.getLogUploadUrl()
        }
        val request = LogRequest(url)

        val paramObj = jsonObject.toString()
        request.withStringBody("text/plain;charset=UTF-8", paramObj).sendIgnoringResult()
    }

    private fun uploadMisc(logParams: HashMap<String, Any?>) {
        // Adds the key to the caller's map in place, so the map passed in is changed by the call.
        logParams.put("misc_type", "ocr_sdk")
        upload("misc", logParams)
    }

    fun initVersions() {
        appVersion = DeviceInfo.getVersionName(CbgOcrManager.getAppContext())
        versionCode = DeviceInfo.getVersionCode(CbgOcrManager.getAppContext()).toString()
    }

    fun logError(
        errorType: String,
        throwable: Throwable
    ) {
        val data = HashMap<String, Any?>()
        data.put("error_stack", ThrowableUtils.getStackTraceString(throwable))
        data.put("error_message", throwable.message ?: "")
        data.put("error_type", errorType)
        data.put("type", "app_error")
        uploadMisc(data)
    }

    fun logEvent(
        type: String,
        logParams: HashMap<String, Any?>
    ) {
        // The caller's map also gains the type key before it is uploaded.
        logParams["type"] = type
        uploadMisc(logParams)
    }

    fun setOcrId(ocrId: String) {
        projectId = ocrId
    }

    /**
     * 上传点击事件
     * @param tid 组件ID
     * @param text 点击者的文本
     */
    fun logClick(
        tid: String,
        text: String? = null
    ) {
        val params = HashMap<String, Any?>()
        // The same id is sent under both tid and cid, and text is included only when it is given.
        params["tid"] = tid
        params["cid"] = tid
        if (text != null) {
            params["text"] = text
        }
        upload("click", params)
    }

    /**
     * 自定义Request，不处理请求结果
     */
    private class LogRequest(
        url: String
    ) : ContextRequest(null, url) {
        override fun onSuccess(jsonResponse: JSONObject) {}

        override fun onFailure(jsonResponse: JSONObject?) {}
    }

    /**
     * Times one operation on the elapsedRealtime clock. start records the start time, each mark
     * stores the time since the previous kept mark under its name, and report uploads the marks
     * together with the total. Example: start at 1000 ms, mark("a") at 1300 and mark("b") at 1800
     * store a=300 and b=500, and report at 2000 sends time_cost=1000.
     */
    class TraceSession private constructor(
        private val operation: String,
        private val traceStartTime: Long
    ) {

        private var lastTime: Long = traceStartTime
        var extras = HashMap<String, Any?>()
            private set

        // 添加关键节点时间点
        fun mark(operation: String) {
            val cost = SystemClock.elapsedRealtime() - lastTime
            // A dropped gap leaves lastTime unchanged. Later marks then measure from the same
            // point and are dropped as well.
            if (cost > 10 * 1000) {
                //耗时超过10秒视为异常，直接丢弃
                return
            }
            lastTime = SystemClock.elapsedRealtime()
            extras[operation] = cost
        }

        // 结束并上报
        fun report(logger: HashMap<String, Any?>? = null) {
            val cost = SystemClock.elapsedRealtime() - traceStartTime
            if (cost > 10 * 1000) {
                //超过10秒基本是杂音了，直接丢弃
                return
            }
            // Caller fields go first, then marks, then time_cost, type and operation, so the fixed
            // keys win on any collision.
            val params = HashMap<String, Any?>()
            if (logger != null) {
                params.putAll(logger)
            }
            params.putAll(extras)
            params["time_cost"] = cost
            params["type"] = "method_time_cost"
            params["operation"] = operation

            uploadMisc(params)
        }

        // 获取当前耗时
        fun getElapsedTime(): Long = SystemClock.elapsedRealtime() - traceStartTime

        companion object {
            fun start(operation: String): TraceSession =
                TraceSession(operation, SystemClock.elapsedRealtime())
        }
    }
}
