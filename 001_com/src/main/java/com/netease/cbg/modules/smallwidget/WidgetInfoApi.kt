/*
 * Requests widget data from cgi/api/widget/info for a list of message types, sending the stored
 * widget token as a parameter. The JSON reply becomes a map keyed by message type, and failures
 * report whether the server flagged the token invalid.
 */
package com.netease.cbg.modules.smallwidget

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Widget 信息 API（cgi/api/widget/info）。
 * 使用场景：Widget 数据更新。
 * 鉴权信息通过请求参数 token 传递。
 *
 */
object WidgetInfoApi {

    fun fetchWidgetInfo(
        context: Context,
        msgTypes: List<String>,
        onSuccess: (Map<String, String>) -> Unit,
        onError: (isTokenInvalid: Boolean, errorType: String) -> Unit
    ) {
        val token = WidgetTokenStore.getToken()
        // A null, empty or blank token ends the call at once through onError with isTokenInvalid
        // false, so no request is made.
        if (token.isNullOrBlank()) {
            LogHelper.warningWithTag("WidgetInfoApi", "fetchWidgetInfo: token is empty, skip request")
            onError(false, "token not found")
            return
        }

        val params = HashMap<String, String>().apply {
            // All types go as one JSON array string, e.g. listOf("a","b") becomes ["a","b"].
            put("msg_types", JSONArray(msgTypes).toString())
            put("token", token)
        }

        LogHelper.debug("WidgetInfoApi", "fetchWidgetInfo: msgTypes=$msgTypes")

        ProductContext.getOrCreateFactory("xyq").networkClient.request(
            "cgi/api/widget/info",
            params,
            object : BaseHttpCallback(context, false) {
                override fun onSuccess(result: JSONObject) {
                    val data = result.optJSONObject("data")
                    // LinkedHashMap keeps msgTypes order, and each requested type gets an entry,
                    // "" when absent from data; the map is empty if data is missing.
                    val resultMap = LinkedHashMap<String, String>()
                    if (data != null) {
                        msgTypes.forEach { type -> resultMap[type] = data.optString(type, "") }
                    }
                    LogHelper.debug("WidgetInfoApi", "fetchWidgetInfo success: $resultMap")
                    onSuccess(resultMap)
                }

                override fun onError(errorInfo: ApiResponse) {
                    LogHelper.error("WidgetInfoApi", "fetchWidgetInfo onError: ${errorInfo.json}")
                    val errorType = errorInfo.json?.optString("error_type") ?: ""
                    // Only error_type "widget_token_invalid" sets the flag, and the error string
                    // passed on is always empty here.
                    onError(errorType == "widget_token_invalid", "")
                }
            }
        )
    }
}
