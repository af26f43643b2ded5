/*
 * Keeps the widget token and, per widget id, the token last used to render that widget, both in
 * AsyncStorageHelper. Saving or clearing the token broadcasts an update to every placed instance
 * of the three widget providers. isRenderedTokenCurrent compares the two stored values, so callers
 * can tell whether a widget still shows data for the current token.
 */
package com.netease.cbg.modules.smallwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.netease.cbg.modules.smallwidget.provider.CbgAppCustomWidget4x2Provider
import com.netease.cbg.modules.smallwidget.provider.CbgAppWeekWidget2x2Provider
import com.netease.cbg.modules.smallwidget.provider.CbgAppWeekWidget4x2Provider
import com.netease.cbg.react.helper.AsyncStorageHelper
import com.netease.cbgbase.common.LogHelper

/**
 * Widget 用户鉴权 token 的持久化存储。
 *
 * 存储 key："cbg_widget_token"。
 *
 * 读写均委托 [AsyncStorageHelper.getItem] / [AsyncStorageHelper.setItem]。
 */
object WidgetTokenStore {

    /** 清除 token 并刷新 Widget */
    fun clearToken(context: Context) {
        LogHelper.info("WidgetTokenStore", "clearToken")
        // Clearing writes an empty string instead of removing the key; getToken then returns "",
        // which the blank checks treat as no token.
        AsyncStorageHelper.setItem("cbg_widget_token", "")
        refreshWidgets(context)
    }

    fun getRenderedToken(appWidgetId: Int): String {
        // A missing entry reads as "", which never equals a non-blank current token.
        return AsyncStorageHelper.getItem("cbg_widget_rendered_token_$appWidgetId") ?: ""
    }

    /** 读取当前 token（由 [WidgetInfoApi.fetchWidgetInfo] 在发请求前调用） */
    fun getToken(): String? = AsyncStorageHelper.getItem("cbg_widget_token")

    fun isRenderedTokenCurrent(appWidgetId: Int): Boolean {
        val currentToken = getToken()
        // Current token "abc" with rendered "abc" gives true; rendered "" gives false, and no
        // stored token always gives false.
        return !currentToken.isNullOrBlank() && currentToken == getRenderedToken(appWidgetId)
    }

    fun saveRenderedToken(appWidgetId: Int, token: String) {
        AsyncStorageHelper.setItem("cbg_widget_rendered_token_$appWidgetId", token)
    }

    /** 保存 token 并刷新 Widget */
    fun saveToken(token: String, context: Context) {
        LogHelper.info("WidgetTokenStore", "saveToken")
        AsyncStorageHelper.setItem("cbg_widget_token", token)
        refreshWidgets(context)
    }

    /** 向已添加到桌面的各类 Widget 发送更新广播 */
    private fun refreshWidgets(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val providerClasses = listOf(
            CbgAppCustomWidget4x2Provider::class.java,
            CbgAppWeekWidget2x2Provider::class.java,
            CbgAppWeekWidget4x2Provider::class.java
        )
        providerClasses.forEach { provider ->
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, provider))
            // Providers with no placed instances get no broadcast, and the explicit component
            // limits each broadcast to its own provider and ids.
            if (ids.isNotEmpty()) {
                val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                    component = ComponentName(context, provider)
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                }
                context.sendBroadcast(intent)
            }
        }
    }
}
