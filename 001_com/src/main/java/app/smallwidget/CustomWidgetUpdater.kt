package app.smallwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.netease.cbg.R
import com.netease.cbg.modules.smallwidget.WidgetClickHelper
import com.netease.cbg.modules.smallwidget.updateWidget
import org.json.JSONObject

/**
 * Renders the custom 4x2 widget: one row for each of the (at most three) visible modules of the
 * user's config, its title and the value the server gave for its type; or, with no config, the
 * empty state that asks the user to set the widget up in the app.
 */
object CustomWidgetUpdater {
    private val rowIds = intArrayOf(R.id.layout_module_1, R.id.layout_module_2, R.id.layout_module_3)
    private val titleIds = intArrayOf(R.id.tv_module_title_1, R.id.tv_module_title_2, R.id.tv_module_title_3)
    private val valueIds = intArrayOf(R.id.tv_module_value_1, R.id.tv_module_value_2, R.id.tv_module_value_3)

    fun showEmpty(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.widget_cbg_custom_4x2)
        views.setViewVisibility(R.id.layout_modules, View.GONE)
        views.setViewVisibility(R.id.tv_empty, View.VISIBLE)
        views.setOnClickPendingIntent(R.id.widget_container, WidgetClickHelper.createPendingIntent(context, "custom_setting", appWidgetId))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    fun updateWithData(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, config: JSONObject, data: Map<String, String>) {
        val views = RemoteViews(context.packageName, R.layout.widget_cbg_custom_4x2)
        views.setViewVisibility(R.id.layout_modules, View.VISIBLE)
        views.setViewVisibility(R.id.tv_empty, View.GONE)
        val modules = config.optJSONArray("modules")
        var row = 0
        if (modules != null) {
            for (i in 0 until modules.length()) {
                val module = modules.optJSONObject(i) ?: continue
                val type = module.optString("type")
                // The same rule as the request: hidden and untyped modules take no row.
                if (!module.optBoolean("visible", true) || type.isEmpty() || row >= rowIds.size) continue
                views.setViewVisibility(rowIds[row], View.VISIBLE)
                views.setTextViewText(titleIds[row], module.optString("title", type))
                views.setTextViewText(valueIds[row], data[type] ?: "")
                views.setOnClickPendingIntent(rowIds[row], WidgetClickHelper.createPendingIntent(context, type, appWidgetId * 10 + row + 1))
                row++
            }
        }
        for (i in row until rowIds.size) {
            views.setViewVisibility(rowIds[i], View.GONE)
        }
        views.setOnClickPendingIntent(R.id.widget_container, WidgetClickHelper.createPendingIntent(context, "home", appWidgetId * 10))
        updateWidget(appWidgetManager, appWidgetId, views)
    }
}
