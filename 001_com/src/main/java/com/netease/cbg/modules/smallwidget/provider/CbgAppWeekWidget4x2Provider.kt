package com.netease.cbg.modules.smallwidget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.netease.cbg.modules.smallwidget.AppWidgetHelper

/** Home-screen provider of the 4x2 week widget: today's date and weekday, unread messages and the weekday tip. */
class CbgAppWeekWidget4x2Provider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            AppWidgetHelper.updateWeek4x2Widget(context, appWidgetManager, appWidgetId)
        }
    }
}
