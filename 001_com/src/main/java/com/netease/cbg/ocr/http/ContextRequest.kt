/*
 * Turns each parsed JSON reply into a status verdict on the main thread: onJsonResponse first
 * fills a missing status_code from the numeric status field, then posts handleStatus, which calls
 * onSuccess only for "OK" and otherwise reports the error and calls onFailure before showing a
 * dialog when a context is held. Transport and parse errors arrive through onError, which posts
 * onFailure(null), so subclasses receive their results on the main thread.
 */
package com.netease.cbg.ocr.http

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import app.common.DeviceInfo
import app.dialog.CommonDialog
import app.ocr.CbgOcrManager as OcrManager
import org.json.JSONObject

/**
 * 附带上下文的请求，封装 request 回调之后的逻辑和校验
 */
abstract class ContextRequest : SimpleRequest {

    private var context: Context? = null

    constructor(context: Context?) : super() {
        this.context = context
    }

    constructor(context: Context?, url: String) : super(url) {
        this.context = context
    }

    /**
     * 解析 status_code 字段
     */
    final override fun onJsonResponse(jsonObject: JSONObject) {
        // Mapping runs before the post so handleStatus reads the filled-in code; e.g. {"status":4}
        // gains status_code "SESSION_TIMEOUT".
        mapStatusCode(jsonObject)
        DeviceInfo.mainHandler.post {
            handleStatus(jsonObject)
        }
    }

    private fun mapStatusCode(jsonResponse: JSONObject) {
        if (jsonResponse.has("status_code")) {
            // status_code 直接返回，则解析 status_code
            return
        }
        // An absent or unrecognised status (default -1) leaves status_code unset, so handleStatus
        // reads "UNKNOWN" and treats the reply as a failure with no dialog.
        when (jsonResponse.optInt("status", -1)) {
            1 -> jsonResponse.put("status_code", "OK")
            2 -> jsonResponse.put("status_code", "FAIL")
            3 -> jsonResponse.put("status_code", "ERR")
            4 -> jsonResponse.put("status_code", "SESSION_TIMEOUT")
            else -> {}
        }
    }

    /**
     * 校验逻辑
     */
    private fun handleStatus(jsonObject: JSONObject) {
        val s = jsonObject.optString("status_code", "UNKNOWN")
        when (s) {
            "OK" -> {
                onSuccess(jsonObject)
            }
            else -> {
                OcrManager.notifyError(Throwable("业务报错：" + jsonObject.toString()))
                onFailure(jsonObject)
            }
        }
        // Runs after onSuccess/onFailure, so any dialog follows the subclass's own handling;
        // non-OK codes other than these three show nothing.
        when (s) {
            "FAIL", "ERR" -> {
                val text = jsonObject.optString("message")
                // An empty or missing message shows no dialog.
                if (text.isNotEmpty()) {
                    context?.let { context ->
                        CommonDialog.showSimple(context, null, text, "知道了")
                    }
                }
            }
            "SESSION_TIMEOUT" -> {
                context?.let { context ->
                    // session 过期弹窗
                    CommonDialog.showSimple(
                        context,
                        null,
                        "登录超时，请退出页面后重新登录",
                        "知道了"
                    ) { dialog, which -> backOnDialogClick(context, dialog, which) }
                }
            }
        }
    }

    /**
     * Clicking the timeout dialog backs out of the page only when the context is an Activity; for
     * other contexts the click does nothing here.
     */
    private fun backOnDialogClick(context: Context, dialogInterface: DialogInterface, i: Int) {
        if (context is Activity) {
            context.onBackPressed()
        }
    }


    abstract fun onSuccess(jsonResponse: JSONObject)
    abstract fun onFailure(jsonResponse: JSONObject?)

    /**
     * 如果接口请求错误或者报文解析出现异常情况，会走到这里
     */
    final override fun onError(throwable: Throwable) {
        OcrManager.notifyError(Throwable("ocr sdk 请求异常", throwable))
        DeviceInfo.mainHandler.post {
            onFailure(null)
        }
    }

    companion object {
        /**
         * Only "FAIL" counts; "ERR", "SESSION_TIMEOUT" or a missing code return false.
         */
        fun isFailure(jsonObject: JSONObject): Boolean {
            val code = jsonObject.optString("status_code")
            return code == "FAIL"
        }
    }
}
