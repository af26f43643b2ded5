/*
 * Routes widget requests from the React layer to Android home-screen widget operations: pinning a
 * widget, refreshing placed widgets, checking whether any are placed, and saving or clearing a
 * stored token. The add, reload and check routes read "widget_type" and "size" from the payload,
 * and resolveWidgetKey turns them into one of three keys or an empty string. Each key maps to a
 * provider class. Pin requests share three mutable fields (receiver, timeout runnable, application
 * context) across calls; cleanupPinRequest clears them before each new request and before each
 * result is reported, so only the latest pending pin is tracked. Results go back through
 * dispatchInfo.callback, either as a WritableMap or as true.
 */
package com.netease.cbg.react.xrouter

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.netease.cbg.modules.smallwidget.AppWidgetHelper
import com.netease.cbg.modules.smallwidget.WidgetTokenStore
import com.netease.cbg.modules.smallwidget.provider.CbgAppCustomWidget4x2Provider
import com.netease.cbg.modules.smallwidget.provider.CbgAppWeekWidget2x2Provider
import com.netease.cbg.modules.smallwidget.provider.CbgAppWeekWidget4x2Provider

/**
 * All routes are registered in init, so they are available as soon as the dispatcher is
 * constructed.
 */
class AppSmallWidgetRouterDispatcher : RouterDispatcher() {
    /**
     * Main-looper handler that schedules the pin timeout; cleanupPinRequest must cancel through
     * this same handler to remove the runnable.
     */
    private val handler2 = Handler(Looper.getMainLooper())
    /**
     * Set together with timeoutRunnable and appContext in addWidgetWithPin, and cleared together
     * in cleanupPinRequest; non-null only while a pin request is pending.
     */
    private var receiver: BroadcastReceiver? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Holds the context the receiver was registered on, so unregistering uses that same context.
     */
    private var appContext: Context? = null

    init {
        addSimpleNode("common/add_widget", object : RouteRequestHandler {
            override fun dispatch(dispatchInfo: DispatchInfo) {
                // With back_to_home set, this route only opens the launcher home screen and
                // returns without invoking the callback. A SecurityException from startActivity is
                // ignored.
                if (dispatchInfo.passObj.optBoolean("back_to_home")) {
                    val homeIntent = Intent.makeMainSelectorActivity(
                        Intent.ACTION_MAIN,
                        Intent.CATEGORY_HOME
                    )
                    homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        dispatchInfo.context.startActivity(homeIntent)
                    } catch (_: SecurityException) {
                    }
                    return
                }
                val widgetType = dispatchInfo.passObj.optString("widget_type")
                val size = dispatchInfo.passObj.optString("size")
                // An unknown widget_type resolves to "", which addWidgetWithPin maps to the custom
                // 4x2 provider.
                val widgetKey = resolveWidgetKey(widgetType, size)
                addWidgetWithPin(dispatchInfo.context, widgetKey) { result ->
                    dispatchInfo.callback?.invoke(result)
                }
            }
        })
        addSimpleNode("common/reload_widget", object : RouteRequestHandler {
            override fun dispatch(dispatchInfo: DispatchInfo) {
                val widgetType = dispatchInfo.passObj.optString("widget_type")
                val size = dispatchInfo.passObj.optString("size")
                // A blank type is kept blank, and an unknown one resolves to "". Either way
                // refreshWidgetsByType then refreshes all three widget kinds.
                val widgetKey = if (widgetType.isBlank()) widgetType else resolveWidgetKey(
                    widgetType,
                    size
                )
                refreshWidgetsByType(
                    dispatchInfo.context,
                    widgetKey
                )
                // Reports true whether or not any widget was actually found to refresh.
                dispatchInfo.callback?.invoke(true)
            }
        })
        addSimpleNode("common/sync_widget_config", SyncWidgetConfigHandler())
        addSimpleNode("common/set_widget_token", SetWidgetTokenHandler())
        addSimpleNode("common/clear_widget_token", ClearWidgetTokenHandler())
        addSimpleNode("common/check_widget_added", object : RouteRequestHandler {
            override fun dispatch(dispatchInfo: DispatchInfo) {
                val widgetType = dispatchInfo.passObj.optString("widget_type")
                val size = dispatchInfo.passObj.optString("size")
                // For example, widget_type "week" with size "small" gives "week2x2", so only the
                // 2x2 week provider is checked. A blank or unknown type checks all three
                // providers.
                val widgetKey = if (widgetType.isBlank()) widgetType else resolveWidgetKey(
                    widgetType,
                    size
                )
                val hasAdded = isAnyWidgetAdded(
                    dispatchInfo.context,
                    widgetKey
                )
                val result = Arguments.createMap()
                result.putBoolean("has_added", hasAdded)
                dispatchInfo.callback?.invoke(result)
            }
        })
    }

    /**
     * Returns true as soon as one provider in the list has at least one placed widget id. A
     * non-blank key other than the two week keys checks the custom 4x2 provider.
     */
    private fun isAnyWidgetAdded(context: Context, widgetType: String): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val providers = if (widgetType.isBlank()) {
            listOf(
                CbgAppCustomWidget4x2Provider::class.java,
                CbgAppWeekWidget2x2Provider::class.java,
                CbgAppWeekWidget4x2Provider::class.java
            )
        } else {
            listOf(
                when (widgetType) {
                    "week2x2" -> CbgAppWeekWidget2x2Provider::class.java
                    "week4x2" -> CbgAppWeekWidget4x2Provider::class.java
                    else -> CbgAppCustomWidget4x2Provider::class.java
                }
            )
        }
        return providers.any { provider ->
            val componentName =
                android.content.ComponentName(context, provider)
            appWidgetManager.getAppWidgetIds(componentName).isNotEmpty()
        }
    }

    /**
     * There are three outcomes: if widgets already exist they are refreshed and has_added is true;
     * if pinning is unsupported every flag is false; otherwise a pin prompt is requested and the
     * answer arrives asynchronously through notifyAddResult.
     */
    @SuppressLint("NewApi")
    private fun addWidgetWithPin(
        context: Context,
        widgetType: String,
        callback: (WritableMap) -> Unit
    ) {
        // requestPinAppWidget exists only from API 26, so older devices always report unsupported.
        val pinSupported = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported
        } else {
            false
        }
        val providerClass = when (widgetType) {
            "week2x2" -> CbgAppWeekWidget2x2Provider::class.java
            "week4x2" -> CbgAppWeekWidget4x2Provider::class.java
            else -> CbgAppCustomWidget4x2Provider::class.java
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName =
            android.content.ComponentName(context, providerClass)
        val existingIds = appWidgetManager.getAppWidgetIds(componentName)
        // When the provider already has widgets, no new pin is requested. Those widgets are
        // refreshed and is_success is reported as true.
        if (existingIds.isNotEmpty()) {
            // An empty key matches none of these branches, so the custom widgets found for it are
            // counted but not refreshed.
            existingIds.forEach { appWidgetId ->
                when (widgetType) {
                    "custom4x2" -> AppWidgetHelper.updateCustom4x2Widget(context, appWidgetManager, appWidgetId)
                    "week4x2" -> AppWidgetHelper.updateWeek4x2Widget(context, appWidgetManager, appWidgetId)
                    "week2x2" -> AppWidgetHelper.updateWeek2x2Widget(context, appWidgetManager, appWidgetId)
                }
            }
            val result = Arguments.createMap()
            result.putBoolean("is_support", pinSupported)
            result.putBoolean("is_success", true)
            result.putBoolean("has_added", true)
            callback(result)
            return
        }

        if (!pinSupported) {
            val result = Arguments.createMap()
            result.putBoolean("is_support", false)
            result.putBoolean("is_success", false)
            result.putBoolean("has_added", false)
            callback(result)
            return
        }

        // Drops any earlier pending request first. Otherwise its timeout could later call
        // cleanupPinRequest and unregister the receiver registered below. The earlier callback is
        // not invoked.
        cleanupPinRequest()
        val action = "com.netease.cbg.action.WIDGET_PIN_SUCCESS"
        // setPackage limits the broadcast to this app, and the receiver is registered as not
        // exported.
        val successIntent = Intent(action).setPackage(context.packageName)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Request code 0 is used every time, so with FLAG_UPDATE_CURRENT each call refers to the
        // same PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            successIntent,
            flags
        )

        // Reports failure when no pin confirmation arrives before the timeout.
        timeoutRunnable = Runnable { notifyAddResult(this, callback, false) }
        // Fires when the launcher sends the success intent after the user confirms placement, and
        // reports success.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                notifyAddResult(this@AppSmallWidgetRouterDispatcher, callback, true)
            }
        }
        appContext = context.applicationContext
        ContextCompat.registerReceiver(
            context.applicationContext,
            receiver,
            IntentFilter(action),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // If no confirmation arrives within 5000 ms, the request is reported as failed and the
        // receiver is removed, so a later confirmation is never reported.
        handler2.postDelayed(timeoutRunnable!!, 5000)

        // A false return means the system did not show the pin prompt. Failure is reported at
        // once, and the cleanup inside notifyAddResult cancels the pending timeout.
        val launched = appWidgetManager.requestPinAppWidget(
            componentName,
            null,
            pendingIntent
        )
        if (!launched) {
            notifyAddResult(this, callback, false)
        }
    }

    /**
     * After a first run all three fields are null, so calling it again does nothing.
     */
    @SuppressLint("CatchBlockNoDeal")
    private fun cleanupPinRequest() {
        timeoutRunnable?.let { handler2.removeCallbacks(it) }
        timeoutRunnable = null
        receiver?.let { registered ->
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that case is ignored.
                appContext?.unregisterReceiver(registered)
            } catch (_: IllegalArgumentException) {
            }
        }
        receiver = null
        appContext = null
    }

    private fun refreshWidgetsByType(context: Context, widgetType: String) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // A blank key expands to all three kinds; any other key is handled on its own.
        val types = if (widgetType.isBlank()) {
            listOf("custom4x2", "week2x2", "week4x2")
        } else {
            listOf(widgetType)
        }

        // A key other than the two week keys falls to the else branch and refreshes the custom 4x2
        // widgets.
        types.forEach { type ->
            when (type) {
                "week2x2" -> {
                    val provider = android.content.ComponentName(
                        context,
                        CbgAppWeekWidget2x2Provider::class.java
                    )
                    appWidgetManager.getAppWidgetIds(provider).forEach { appWidgetId ->
                        AppWidgetHelper.updateWeek2x2Widget(context, appWidgetManager, appWidgetId)
                    }
                }

                "week4x2" -> {
                    val provider = android.content.ComponentName(
                        context,
                        CbgAppWeekWidget4x2Provider::class.java
                    )
                    appWidgetManager.getAppWidgetIds(provider).forEach { appWidgetId ->
                        AppWidgetHelper.updateWeek4x2Widget(context, appWidgetManager, appWidgetId)
                    }
                }

                else -> {
                    val provider = android.content.ComponentName(context, CbgAppCustomWidget4x2Provider::class.java)
                    appWidgetManager.getAppWidgetIds(provider).forEach { appWidgetId ->
                        AppWidgetHelper.updateCustom4x2Widget(context, appWidgetManager, appWidgetId)
                    }
                }
            }
        }
    }

    /**
     * Runs cleanup first, so a pending request reports at most once, whether through the receiver,
     * the timeout or a failed launch. It is reached only after pin support was confirmed, so
     * is_support is true. has_added is always false here; only the existing-widget path in
     * addWidgetWithPin reports true.
     */
    private fun notifyAddResult(
        dispatcher: AppSmallWidgetRouterDispatcher,
        callback: (WritableMap) -> Unit,
        success: Boolean
    ) {
        dispatcher.cleanupPinRequest()
        val result = Arguments.createMap()
        result.putBoolean("is_support", true)
        result.putBoolean("is_success", success)
        result.putBoolean("has_added", false)
        callback(result)
    }

    /**
     * Acknowledges with true without reading the payload.
     */
    class SyncWidgetConfigHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: DispatchInfo) {
            dispatchInfo.callback?.invoke(true)
        }
    }

    class SetWidgetTokenHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: DispatchInfo) {
            // If the payload has no token field, optString supplies its empty default and that
            // value is saved.
            val token = dispatchInfo.passObj.optString("token")
            WidgetTokenStore.saveToken(token, dispatchInfo.context)
            dispatchInfo.callback?.invoke(true)
        }
    }

    class ClearWidgetTokenHandler : RouteRequestHandler {
        override fun dispatch(dispatchInfo: DispatchInfo) {
            WidgetTokenStore.clearToken(dispatchInfo.context)
            dispatchInfo.callback?.invoke(true)
        }
    }

    companion object {
        /**
         * Size matters only for "week": ("week","small") gives "week2x2", ("week","large") gives
         * "week4x2", and ("custom", any size) gives "custom4x2". Exact keys pass through
         * unchanged, and any other type gives "".
         */
        fun resolveWidgetKey(widgetType: String, size: String): String {
            return when (widgetType) {
                "custom4x2", "week2x2", "week4x2" -> widgetType
                "week" -> if (size == "small") "week2x2" else "week4x2"
                "custom" -> "custom4x2"
                else -> ""
            }
        }
    }
}
