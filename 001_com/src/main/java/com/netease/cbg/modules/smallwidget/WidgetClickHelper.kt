/*
 * Builds the PendingIntents that widget click areas fire, then reads the click URL back from an
 * incoming Intent and forwards it to the React Native JS layer as an onWidgetClick event.
 * createPendingIntent puts the URL from buildWidgetUrl into the "widget_url" extra. getWidgetUrl
 * recovers it from that extra or from the KEY_LAUNCH_OPTIONS bundle, and dispatchToRN emits it.
 */
package com.netease.cbg.modules.smallwidget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbgbase.common.LogHelper
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Widget 点击处理，职责：
 * 1. [createPendingIntent]：为各点击区域创建 PendingIntent。
 * 2. [dispatchToRN]：将 Widget 点击 URL 分发到 RN JS 层。
 * 3. [getWidgetUrl]：获取 Widget 点击传递的 URL。
 */
object WidgetClickHelper {

    fun createPendingIntent(context: Context, clickType: String, appWidgetId: Int): PendingIntent {
        val url = buildWidgetUrl(clickType)
        val launchIntent = context.packageManager
            .getLaunchIntentForPackage(context.packageName)

        val intent: Intent = if (launchIntent != null) {
            launchIntent.apply {
                putExtra("widget_url", url)
                data = Uri.parse(url)
                // If the launch activity is already in the task, the activities above it are
                // finished rather than a new copy being stacked on top.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        } else {
            // With no launch intent, the URL travels only as an extra, with no data URI.
            Intent().apply { putExtra("widget_url", url) }
        }

        return PendingIntent.getActivity(
            context,
            appWidgetId,  // requestCode 区分不同 Widget
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 将 Widget 点击事件分发到 RN JS 层处理。
     *
     * Bundle 加载状态判断委托给 [CbgReactNativeManager.isLoadPending]，
     * 不在此处维护额外的 @Volatile 标志。
     *
     * - Bundle 未开始加载：丢弃。
     * - Bundle 加载中：reactContext 为 null，丢弃。
     * - Bundle 已加载且 reactContext 有效：立即 emit。
     */
    fun dispatchToRN(url: String) {
        // The emit goes ahead only when isLoadPending() returns true and a ReactContext exists;
        // otherwise the click is logged and dropped, not queued.
        if (!CbgReactNativeManager.isLoadPending()) {
            LogHelper.error("WidgetClickHelper", "dispatchToRN: bundle not loaded, discard widget click: $url")
            return
        }
        val reactContext = CbgReactNativeManager.getReactContext()
        if (reactContext == null) {
            LogHelper.error("WidgetClickHelper", "dispatchToRN: reactContext is null, discard widget click: $url")
            return
        }
        // A failure in getJSModule or emit is logged and swallowed, so the caller never sees it.
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("onWidgetClick", url)
            LogHelper.debug("WidgetClickHelper", "dispatchToRN: emitted onWidgetClick with url=$url")
        } catch (e: Exception) {
            LogHelper.error("WidgetClickHelper", "dispatchToRN: emit event error: ${e.message}")
        }
    }

    fun getWidgetUrl(intent: Intent?): String? {
        if (intent == null) return null
        val url = intent.getStringExtra("widget_url")
        // An empty extra counts as missing, so the lookup falls through to the launch options
        // bundle; the result is null when neither holds a URL.
        if (!url.isNullOrEmpty()) return url
        return intent.getBundleExtra("KEY_LAUNCH_OPTIONS")?.getString("widget_url")
    }

    private fun buildWidgetUrl(clickType: String): String {
        return "netease-cbgplatform://cbg_widget/click?type=$clickType"
    }
}
