package com.netease.cbg.modules.smallwidget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.netease.cbg.modules.smallwidget.AppWidgetHelper

/** Home-screen provider of the 4x2 custom widget: the modules the user chose in the app. */
class CbgAppCustomWidget4x2Provider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            AppWidgetHelper.updateCustom4x2Widget(context, appWidgetManager, appWidgetId)
        }
    }

    /** The last custom widget is gone: its module choice goes with it. */
    override fun onDisabled(context: Context) {
        AppWidgetHelper.deleteWidgetConfig("custom4x2")
    }
}
