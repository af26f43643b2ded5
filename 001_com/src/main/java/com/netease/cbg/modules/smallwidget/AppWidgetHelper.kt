/*
 * Refreshes the home screen widgets: the 2x2 and 4x2 week widgets and a custom 4x2 one. Each
 * refresh first checks isCustomWidgetEnabled. When that is false, the week widgets draw a
 * logged-out view and the custom widget shows its empty state. Otherwise a list of module types
 * goes to WidgetUpdatePipeline.execute, whose callback hands the fetched data to the matching
 * updater. The custom widget's modules come from a JSON config kept in AsyncStorage under
 * cbg_custom_widget_config, which deleteWidgetConfig sets to empty.
 */
package com.netease.cbg.modules.smallwidget

import android.appwidget.AppWidgetManager
import android.content.Context

import app.smallwidget.CustomWidgetUpdater
import app.smallwidget.SmallWidgetUpdater

import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.react.helper.AsyncStorageHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.LogHelper

import org.json.JSONObject

object AppWidgetHelper {
    private const val TAG = "AppWidgetHelper"

    /**
     * 是否走自定义小组件渲染路径：设置值大于 0 且 token 非空白时为 true。
     */
    private fun isCustomWidgetEnabled(): Boolean =
        AppSettings.getInstance().appLastOpenTime.value.toLong() > 0 &&
            !WidgetTokenStore.getToken().isNullOrBlank()

    /**
     * 从配置 JSON 中解析可见的模块类型列表（最多 3 个）
     */
    private fun parseModules(config: JSONObject): List<String> {
        // A missing modules key, or one that is not an array, yields an empty list.
        val array = config.optJSONArray("modules") ?: return emptyList()
        val result = mutableListOf<String>()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            // Entries without a visible key count as visible. Hidden ones are skipped before the
            // cap, so they never use one of the 3 slots; for example, types a, b (hidden), c, d, e
            // give [a, c, d].
            if (!item.optBoolean("visible", true)) continue
            if (result.size >= 3) continue
            // An empty or missing type is dropped and takes no slot.
            val type = item.optString("type").takeIf { it.isNotEmpty() }
            if (type != null) result.add(type)
        }
        return result
    }

    private fun updateWeekWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        layoutId: Int,
        isBig: Boolean,
        defaultBgRes: Int
    ) {
        LogHelper.h(TAG, "updateWeekWidget isBig=$isBig: $appWidgetId")
        if (!isCustomWidgetEnabled()) {
            SmallWidgetUpdater.updateLoggedOutWidget(context, appWidgetManager, appWidgetId, layoutId, defaultBgRes)
            return
        }
        // The week widgets always fetch these two fixed modules and read no stored config.
        val defaultModuleTypes = listOf("unread_msg", "weekday_tips")
        WidgetUpdatePipeline.execute(context, appWidgetId, defaultModuleTypes, { data ->
            SmallWidgetUpdater.updateLoggedInWidget(context, appWidgetManager, appWidgetId, layoutId, isBig, data)
        })
    }

    fun updateWeek2x2Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        LogHelper.h(TAG, "updateWeek2x2: $appWidgetId")
        updateWeekWidget(
            context,
            appWidgetManager,
            appWidgetId,
            R.layout.widget_cbg_week_2x2,
            isBig = false,
            defaultBgRes = R.drawable.bg_widget_small_week_default
        )
    }

    fun updateWeek4x2Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        LogHelper.h(TAG, "updateWeek4x2: $appWidgetId")
        updateWeekWidget(
            context,
            appWidgetManager,
            appWidgetId,
            R.layout.widget_cbg_week_4x2,
            isBig = true,
            defaultBgRes = R.drawable.bg_widget_big_week_default
        )
    }

    fun updateCustom4x2Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        LogHelper.h(TAG, "updateCustomWidget4x2: ${CbgApp.getContext()}")

        // When the feature is off, configJson is empty, so the blank check below leads to the
        // empty state without reading storage.
        val configJson = if (isCustomWidgetEnabled()) {
            AsyncStorageHelper.getItem("cbg_custom_widget_config")
        } else ""

        LogHelper.h(TAG, "cbgCustomwidgetConfig:${configJson}")
        if (configJson.isBlank()) {
            LogHelper.h(TAG, "updateCustomWidget4x2: 无配置，展示空态")
            CustomWidgetUpdater.showEmpty(context, appWidgetManager, appWidgetId)
            return
        }

        // A config string that does not parse as a JSON object is logged and also ends in the
        // empty state.
        val config = try {
            JSONObject(configJson)
        } catch (e: Exception) {
            LogHelper.k(TAG, "updateCustomWidget4x2: 配置解析失败，展示空态 ${e.message}")
            CustomWidgetUpdater.showEmpty(context, appWidgetManager, appWidgetId)
            return
        }

        // The updater gets the whole parsed config as well as the data fetched for its visible
        // module types.
        WidgetUpdatePipeline.execute(context, appWidgetId, parseModules(config), { data ->
            CustomWidgetUpdater.updateWithData(context, appWidgetManager, appWidgetId, config, data)
        })
    }

    /**
     * 删除指定类型的小组件配置
     * @param widgetType 小组件类型，如 "custom4x2"
     */
    fun deleteWidgetConfig(widgetType: String) {
        LogHelper.h(TAG, "deleteWidgetConfig: $widgetType")
        // Only custom4x2 has a stored config, so any other type is only logged. The empty string
        // written here makes the next updateCustom4x2Widget call show the empty state.
        when (widgetType) {
            "custom4x2" -> {
                AsyncStorageHelper.setItem("cbg_custom_widget_config", "")
            }
        }
    }
}
