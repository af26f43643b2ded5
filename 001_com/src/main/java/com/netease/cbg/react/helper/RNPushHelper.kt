/*
 * Holds push-notification payloads until the app is in the foreground and the JS bundle counts as
 * loaded, then forwards them to React Native as events. Visibility comes from a lifecycle listener
 * registered when the object is first used. bundleLoaded becomes true only through a main-thread
 * task that fires 6000 ms after setBundleLoaded(true) or after any return to the foreground. That
 * task flushes the queue through checkCardStashMessage, and dispatchMessage either sends a message
 * at once or queues it.
 */
package com.netease.cbg.react.helper

import android.app.Activity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.react.CbgReactDataUtils
import com.netease.cbg.react.ReactTestLogger
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * RN 通知派发逻辑
 *
 * 通知回调（`onReceiveNotification`）加以下条件限制：
 * 1. bundle 加载完毕
 * 2. APP 在前台
 * 3. 缓存 10 条通知
 */
internal object RNPushHelper {
    /**
     * Exposes the object as a static field so Java callers can reach it.
     */
    @JvmField val instance = this

    private var bundleLoaded = false
    private val pendingMessages = CopyOnWriteArrayList<JSONObject>()
    /**
     * This is the only place that sets bundleLoaded to true, and it then flushes whatever was
     * queued while waiting.
     */
    private val bundleLoadTimeoutTask = Runnable {
        bundleLoaded = true
        checkCardStashMessage()
    }

    /**
     * 应用是否可见，通过通知栏发来的消息有前后台限制，如果不在前台就缓存
     */
    private var applicationVisible = AppContext.getInstance().isAppVisible()

    init {
        AppLifecycleManager.addLifecycleCallback(object : AppLifecycleManager.VisibilityListener {
            override fun onAppVisible(topActivity: Activity) {
                ReactTestLogger.logRNTest { "RNPushHelper-onApplicationBackToForeground" }
                applicationVisible = true
                // Removing before posting keeps at most one pending timer, so repeated foreground
                // events restart the 6000 ms delay instead of stacking tasks.
                ThreadUtils.getMainHandler().removeCallbacks(bundleLoadTimeoutTask)
                ThreadUtils.getMainHandler()
                    .postDelayed(bundleLoadTimeoutTask, 6000L)
            }

            override fun onAppHidden(lastActivity: Activity) {
                ReactTestLogger.logRNTest { "RNPushHelper-onApplicationGoToBackground" }
                applicationVisible = false
            }
        })
    }

    private fun checkCardStashMessage() {
        ReactTestLogger.logRNTest { "RNPushHelper-checkCardStashMessage:isBundleLoadFinishedFull:$bundleLoaded,isApplicationVisible:$applicationVisible" }
        if (applicationVisible && bundleLoaded) {
            // The loop walks a snapshot of the copy-on-write list. Both flags are true here, so
            // each dispatchMessage call sends immediately instead of re-queuing before the list is
            // cleared.
            for (pendingMessage in pendingMessages) {
                dispatchMessage(pendingMessage)
            }
            pendingMessages.clear()
        }
    }

    fun dispatchMessage(message: JSONObject?) {
        if (message == null) return
        if (applicationVisible && bundleLoaded) {
            onReceiveNotification(message.toString())
            return
        }

        // 最多缓存 10 条，满时替换最后一条
        if (pendingMessages.size >= 10) {
            // Example: with 10 queued, an 11th message takes slot 10, so the first nine are kept
            // and later arrivals keep replacing only the tail.
            pendingMessages.removeAt(pendingMessages.size - 1)
        }
        pendingMessages.add(message)
    }

    fun onReceiveNotification(jsonResult: String?, fromNativeClick: Int = 0) {
        ReactTestLogger.logRNTest { "RNPushHelper:onReceiveNotification: $jsonResult, fromNativeClick: $fromNativeClick" }
        if (jsonResult == null) {
            return
        }
        // fromNativeClick 1 selects DoNotificationAction, and any other value, including the
        // default 0, sends OnReceiveNotification.
        val event = if (fromNativeClick == 1) CBGReactEventHelper.Event.DoNotificationAction
        else CBGReactEventHelper.Event.OnReceiveNotification
        val array: WritableArray = Arguments.createArray()
        val json = JSONObject()
        // The payload goes out as the original JSON string rather than a nested object, and the
        // click flag is written under two keys.
        json.put("custom_content", jsonResult)
        json.put("from_native_click", fromNativeClick)
        json.put("directMode", fromNativeClick)
        array.pushMap(CbgReactDataUtils.toWritableMap(json))
        CBGReactEventHelper.sendEvent(event, array)
    }

    fun setBundleLoaded(isLoaded: Boolean) {
        ReactTestLogger.logRNTest { "RNPushHelper-setBundleLoaded:$isLoaded" }
        // Loading does not set the flag at once; it only restarts the 6000 ms timer. Unloading
        // clears the flag and cancels the timer immediately.
        if (isLoaded) {
            ThreadUtils.getMainHandler().removeCallbacks(bundleLoadTimeoutTask)
            ThreadUtils.getMainHandler()
                .postDelayed(bundleLoadTimeoutTask, 6000L)
        } else {
            bundleLoaded = false
            ThreadUtils.getMainHandler().removeCallbacks(bundleLoadTimeoutTask)
        }
    }
}
