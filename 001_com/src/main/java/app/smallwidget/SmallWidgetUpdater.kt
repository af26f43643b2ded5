/*
 * Fills a home-screen widget's RemoteViews for the logged-in and logged-out states and pushes them
 * through AppWidgetManager. updateLoggedInWidget shows the logged-in layout with today's date,
 * weekday name and weekday background. It then calls bindInfoBars, which passes the unread count
 * and the weekday tip from the data map to bindUnreadMessage and bindWeekDesc. Each of those shows
 * its views for a non-empty string and hides them otherwise. updateLoggedOutWidget shows the other
 * layout with a background chosen by the caller and a login tap target. Each method first checks
 * the shared thunder hook and returns early if the hook takes over.
 */
package app.smallwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.modules.smallwidget.WidgetClickHelper
import com.netease.cbg.modules.smallwidget.bigWeekIcons
import com.netease.cbg.modules.smallwidget.smallWeekIcons
import com.netease.cbg.modules.smallwidget.weekdayNames
import com.netease.cbg.modules.smallwidget.decodeRoundedBitmap
import com.netease.cbg.modules.smallwidget.updateWidget
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Each public update builds a new RemoteViews, so no view state carries over from one call to the
 * next.
 */
object SmallWidgetUpdater {
    // Hotfix hook: when set, a patch may take over the methods below.
    @JvmField
    var thunder: Thunder? = null

    /**
     * Reads only the keys "unread_msg" and "weekday_tips"; a missing key yields null, which both
     * binders treat as empty and hide.
     */
    private fun bindInfoBars(views: RemoteViews, data: Map<String, String>, context: Context, widgetId: Int) {
        val paramTypes = arrayOf(
            RemoteViews::class.java,
            Map::class.java,
            Context::class.java,
            Integer.TYPE
        )
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(views, data, context, Integer.valueOf(widgetId)), paramTypes, this, thunder, false, 5925)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(views, data, context, Integer.valueOf(widgetId)), paramTypes, this, thunder, false, 5925)
                return
            }
        }
        ThunderUtil.canTrace(5925)
        bindUnreadMessage(views, data["unread_msg"], context, widgetId)
        bindWeekDesc(views, data["weekday_tips"])
    }

    /**
     * Visibility values are View constants: 0 is VISIBLE and 8 is GONE, so a hidden bar takes no
     * space. For example, "5" shows the bar with that count and a tap intent tagged "unread_msg".
     */
    private fun bindUnreadMessage(views: RemoteViews, unreadMsg: String?, context: Context, widgetId: Int) {
        val paramTypes = arrayOf(
            RemoteViews::class.java,
            String::class.java,
            Context::class.java,
            Integer.TYPE
        )
        var isEmpty = false
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(views, unreadMsg, context, Integer.valueOf(widgetId)), paramTypes, this, thunder, false, 5926)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(views, unreadMsg, context, Integer.valueOf(widgetId)), paramTypes, this, thunder, false, 5926)
                return
            }
        }
        ThunderUtil.canTrace(5926)
        // Only null or empty counts as empty, so a value of "0" still shows the bar.
        if (unreadMsg == null || unreadMsg.length == 0) {
            isEmpty = true
        }
        if (!isEmpty) {
            views.setViewVisibility(R.id.fl_info_bar, 0)
            views.setTextViewText(R.id.tv_info_text, "未读消息 $unreadMsg 条")
            views.setOnClickPendingIntent(R.id.fl_info_bar, WidgetClickHelper.createPendingIntent(context, "unread_msg", widgetId))
            return
        }
        views.setViewVisibility(R.id.fl_info_bar, 8)
    }

    /**
     * The divider and the text are shown or hidden together, so the divider never appears alone.
     */
    private fun bindWeekDesc(views: RemoteViews, weekDesc: String?) {
        val paramTypes = arrayOf(RemoteViews::class.java, String::class.java)
        var isEmpty = false
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(views, weekDesc), paramTypes, this, thunder, false, 5927)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(views, weekDesc), paramTypes, this, thunder, false, 5927)
                return
            }
        }
        ThunderUtil.canTrace(5927)
        if (weekDesc == null || weekDesc.length == 0) {
            isEmpty = true
        }
        if (!isEmpty) {
            views.setViewVisibility(R.id.iv_week_desc_divider, 0)
            views.setViewVisibility(R.id.tv_week_desc, 0)
            views.setTextViewText(R.id.tv_week_desc, weekDesc)
            return
        }
        views.setViewVisibility(R.id.iv_week_desc_divider, 8)
        views.setViewVisibility(R.id.tv_week_desc, 8)
    }

    /**
     * Sets the layout, date, weekday and background first, then the info bars, and only then
     * pushes, so the update includes everything.
     */
    fun updateLoggedInWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int, layoutResId: Int, useBigIcon: Boolean, data: Map<String, String>) {
        val paramTypes = arrayOf(
            Context::class.java,
            AppWidgetManager::class.java,
            Integer.TYPE,
            Integer.TYPE,
            java.lang.Boolean.TYPE,
            Map::class.java
        )
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, appWidgetManager, Integer.valueOf(widgetId), Integer.valueOf(layoutResId), java.lang.Boolean.valueOf(useBigIcon), data), paramTypes, this, thunder, false, 5924)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, appWidgetManager, Integer.valueOf(widgetId), Integer.valueOf(layoutResId), java.lang.Boolean.valueOf(useBigIcon), data), paramTypes, this, thunder, false, 5924)
                return
            }
        }
        ThunderUtil.canTrace(5924)
        val views = RemoteViews(context.getPackageName(), layoutResId)
        views.setViewVisibility(R.id.layout_logged_in, 0)
        views.setViewVisibility(R.id.v_not_logged_in, 8)
        val calendar = Calendar.getInstance()
        // Day of week, 0 = Sunday
        val weekIndex = calendar.get(7) - 1
        // Locale.CHINA fixes the pattern's locale whatever the device setting is; March 5 formats
        // as "03月05日".
        val format = SimpleDateFormat("MM月dd日", Locale.CHINA).format(calendar.time)
        // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so
        // Saturday gives index 6. All three arrays need seven entries starting at Sunday.
        var bgId = if (useBigIcon) bigWeekIcons[weekIndex] else smallWeekIcons[weekIndex]
        views.setTextViewText(R.id.tv_date, format)
        views.setTextViewText(R.id.tv_week_day, weekdayNames[weekIndex])
        views.setImageViewBitmap(R.id.img_bg, decodeRoundedBitmap(context, bgId, 20.0f))
        // For widget 3, the home tap uses 30 here, while the unread bar and the logged-out login
        // tap use 3.
        views.setOnClickPendingIntent(R.id.widget_container, WidgetClickHelper.createPendingIntent(context, "home", widgetId * 10))
        bindInfoBars(views, data, context, widgetId)
        // The logged-in path pushes through the updateWidget helper, while the logged-out path
        // calls updateAppWidget directly.
        updateWidget(appWidgetManager, widgetId, views)
    }

    /**
     * The caller supplies the background instead of it coming from the weekday, the info bars are
     * not bound, and a tap sends "login" with widgetId as the request number.
     */
    fun updateLoggedOutWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int, layoutResId: Int, bgResId: Int) {
        val paramTypes = arrayOf(
            Context::class.java,
            AppWidgetManager::class.java,
            Integer.TYPE,
            Integer.TYPE,
            Integer.TYPE
        )
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, appWidgetManager, Integer.valueOf(widgetId), Integer.valueOf(layoutResId), Integer.valueOf(bgResId)), paramTypes, this, thunder, false, 5923)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, appWidgetManager, Integer.valueOf(widgetId), Integer.valueOf(layoutResId), Integer.valueOf(bgResId)), paramTypes, this, thunder, false, 5923)
                return
            }
        }
        ThunderUtil.canTrace(5923)
        val views = RemoteViews(context.getPackageName(), layoutResId)
        views.setViewVisibility(R.id.layout_logged_in, 8)
        views.setViewVisibility(R.id.v_not_logged_in, 0)
        views.setImageViewBitmap(R.id.img_bg, decodeRoundedBitmap(context, bgResId, 20.0f))
        views.setOnClickPendingIntent(R.id.widget_container, WidgetClickHelper.createPendingIntent(context, "login", widgetId))
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
