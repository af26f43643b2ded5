/*
 * Turns a JSON HTTP response into a typed entity on a worker thread and delivers it on the main
 * thread. dispatchJSONResponse sends status_code "OK" to onSuccess on the calling thread and posts
 * any other status to dispatchFail on the main handler. onSuccess calls onParseStart, then
 * parseEntity, then posts onEntityParsed under an ANR monitor. Both the success path and the
 * parse-failure path end with dispatchFinish on the main thread. Subclasses supply parseEntity and
 * onEntityParsed.
 */
package com.netease.xyqcbg.net

import android.content.Context
import android.os.SystemClock
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.monitor.AnrMonitor
import com.netease.cbg.util.RedundancyUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class EntityResponseHandler<Entity> : BaseHttpCallback {

    constructor(context: Context) : super(context)

    constructor(context: Context, showProgress: Boolean) : super(context, showProgress)

    constructor(context: Context, progressMsg: String) : super(context, progressMsg)

    @WorkerThread
    final override fun dispatchJSONResponse(response: JSONObject) {
        // Once the lifecycle object has ended, the response is dropped and no success, failure or
        // finish callback runs from here.
        if (isLifecycleObjEnd) return
        // A response without status_code reads as "ERR" and takes the failure path.
        val statusCode = response.optString("status_code", "ERR")
        if ("OK" == statusCode) {
            onSuccess(response)
        } else {
            ThreadUtils.getMainHandler().post {
                //状态错误，OK状态时在子线程处理，其他在主线程处理
                dispatchFail(ApiResponse.create(1, statusCode, response))
            }
        }
    }

    /**
     * Final, so subclasses cannot change it; hops to the main thread are made explicitly through
     * ThreadUtils.getMainHandler().
     */
    final override fun dispatchJSONResponseInUIThread(): Boolean {
        return false
    }

    //@WorkerThread 解析状态为OK时在子线程调用
    @WorkerThread
    open fun onParseStart() {}

    //@WorkerThread 解析状态为OK时在子线程解析response
    @WorkerThread
    @Throws(Exception::class)
    abstract fun parseEntity(data: JSONObject): Entity

    //@UiThread 只有状态为OK时才会回调
    @UiThread
    abstract fun onEntityParsed(entity: Entity, response: JSONObject)

    //@UiThread 解析出错时调用，可以重写此处实现出错log统计
    @UiThread
    open fun logHttpError(exception: Exception) {
        LogHelper.logError(exception.message ?: "")
    }

    @Throws(JSONException::class)
    protected fun reportRedundantFields(json: JSONArray, clazz: Class<*>) {
        val startTime = SystemClock.elapsedRealtime()
        // Runs only with a request object and the global redundancy-field switch on; otherwise
        // nothing is logged.
        if (cbgHttpRequest != null && GlobalManualCenterConfig.getInstance().redundancyFieldCheckIsEnable.isEnabled()) {
            val redundantFields = RedundancyUtil.collectRedundantFields(json, clazz)
            if (redundantFields.isNotEmpty()) {
                cbgHttpRequest.putLogParam("redundancy_field", JsonBundleUtils.toJson(redundantFields), true)
            }
            // The elapsed cost is logged even when no redundant fields were found.
            cbgHttpRequest.putLogParam("redundancy_field_cost", (SystemClock.elapsedRealtime() - startTime).toString(), true)
        }
    }

    //解析状态为OK，进行实体解析
    @WorkerThread
    final override fun onSuccess(result: JSONObject) {
        onParseStart()
        try {
            val startTime = SystemClock.elapsedRealtime()
            val data = parseEntity(result)
            // Logs parse time in milliseconds from elapsedRealtime, for example "12" when
            // parseEntity took 12 ms.
            if (cbgHttpRequest != null) cbgHttpRequest.putLogParam("parse_entity_duration", (SystemClock.elapsedRealtime() - startTime).toString(), true)
            ThreadUtils.getMainHandler().post {
                try {
                    onHideDialog()
                    val monitorTimeout = 300L
                    // onEntityParsed runs under AnrMonitor with a 300 ms threshold, tagged with
                    // the concrete subclass name.
                    AnrMonitor.runMonitored({ onEntityParsed(data, result) }, monitorTimeout, javaClass.name)
                } catch (e: Exception) {
                    // An exception from onEntityParsed becomes a failure with code 2, while non-OK
                    // statuses use code 1.
                    traceHttpDealError(e, result)
                    dispatchFail(ApiResponse.fromError(2, e))
                } finally {
                    dispatchFinish()
                }
            }
        } catch (e: Exception) {
            // On a parse error only logHttpError runs, and then dispatchFinish; neither
            // dispatchFail nor onHideDialog is called on this path.
            traceHttpDealError(e, result)
            ThreadUtils.getMainHandler().post {
                logHttpError(e)
                dispatchFinish()
            }
        }
    }
}
