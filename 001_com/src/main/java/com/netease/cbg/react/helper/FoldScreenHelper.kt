/*
 * Tracks the screen size and turns a configuration change followed by a new size into one
 * onConfigurationChanged event for RN. init records the starting size, and onConfigurationChanged
 * arms a pending orientation with a timestamp. notifyIfSizeChanged fires only when armed within
 * ARM_TTL_MS and given a different positive size; it then disarms and stores the new size.
 * isSizeChanged and refreshWindowMetrics read the current size without changing the stored one.
 */
package com.netease.cbg.react.helper

import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import com.facebook.react.uimanager.DisplayMetricsHolder
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ScreenUtils

object FoldScreenHelper {

    private const val TAG = "FoldScreenHelper"

    /**
     * Last known size, 0 until init runs. It is updated by init and by notifyIfSizeChanged
     * whenever that fires.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Orientation from the last configuration change, null when not armed; armTime holds its
     * elapsedRealtime timestamp.
     */
    private var lastOrientation: Int? = null
    private var armTime = 0L
    /**
     * How long an armed orientation stays valid, in milliseconds.
     */
    private const val ARM_TTL_MS = 1_000L
    /**
     * 非空时可由其接管方法调用
     */
    @JvmField
    var thunder: Thunder? = null

    fun init(context: Context) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7207)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7207)
        } else {
            ThunderUtil.canTrace(7207)
            screenWidth = ScreenUtils.getScreenWidth(context)
            screenHeight = ScreenUtils.getScreenHeight(context)
            LogHelper.h(TAG, "init: $screenWidth, $screenHeight")
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(newConfig), arrayOf<Class<*>>(Configuration::class.java), this, thunder, false, 7208)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(newConfig), arrayOf<Class<*>>(Configuration::class.java), this, thunder, false, 7208)
        } else {
            ThunderUtil.canTrace(7208)
            armOrientation(newConfig.orientation)
        }
    }

    private fun armOrientation(orientation: Int) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(orientation), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 7209)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(orientation), arrayOf<Class<*>>(Int::class.java), this, thunder, false, 7209)
        } else {
            ThunderUtil.canTrace(7209)
            LogHelper.h(TAG, "arm: orientation=$orientation")
            lastOrientation = orientation
            armTime = SystemClock.elapsedRealtime()
        }
    }

    fun notifyIfSizeChanged(context: Context, newWidth: Int, newHeight: Int): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, newWidth, newHeight), arrayOf<Class<*>>(Context::class.java, Int::class.java, Int::class.java), this, thunder, false, 7210)) {
            return ThunderUtil.drop(arrayOf<Any?>(context, newWidth, newHeight), arrayOf<Class<*>>(Context::class.java, Int::class.java, Int::class.java), this, thunder, false, 7210) as Boolean
        }
        ThunderUtil.canTrace(7210)
        // When not armed, no event is sent.
        val pendingOrientation = lastOrientation ?: return false
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the window. Example:
        // armed at 5000 and called at 6200 is 1200 ms later, so the arm is cleared and false is
        // returned.
        if (now - armTime > ARM_TTL_MS) {
            lastOrientation = null
            return false
        }

        // Invalid or unchanged sizes return false but keep the arm, so a later call inside the
        // window can still fire.
        if (newWidth <= 0 || newHeight <= 0) return false
        if (newWidth == screenWidth && newHeight == screenHeight) return false

        // Disarming before sending means one configuration change yields at most one event.
        lastOrientation = null
        DisplayMetricsHolder.initDisplayMetrics(context)

        LogHelper.h(TAG, "notifyIfSizeChanged: $newWidth, $newHeight, orientation=$pendingOrientation, old=$screenWidth, $screenHeight")

        // Built before the fields are overwritten, so the old values are the previous size.
        // Example: stored 1080x2400 and new 2200x2480 send old 1080x2400, then store 2200x2480 and
        // return true.
        val eventData: HashMap<String, Any?> = hashMapOf(
            "newWidth" to newWidth,
            "newHeight" to newHeight,
            "newOrientation" to pendingOrientation,
            "oldWidth" to screenWidth,
            "oldHeight" to screenHeight,
        )

        // 通知RN
        CBGReactEventHelper.sendEvent("CBGCustomEvent", "onConfigurationChanged", eventData)
        screenWidth = newWidth
        screenHeight = newHeight

        return true
    }

    fun isSizeChanged(context: Context): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7212)) {
            return ThunderUtil.drop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7212) as Boolean
        } else {
            ThunderUtil.canTrace(7212)
            // These locals shadow the fields; the stored size is read through the qualified names
            // and is never updated here.
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            // True when width or height differs by more than 10% of the smaller of the two values.
            // A dimension whose smaller value is 0 is skipped, which avoids division by zero and
            // makes the result false before init. Example: 1080 vs 1200 gives 120/1080 ≈ 0.11,
            // true; 1080 vs 1150 gives about 0.065, false for that dimension.
            return (Math.min(screenWidth, FoldScreenHelper.screenWidth) > 0
                    && Math.abs(screenWidth - FoldScreenHelper.screenWidth) * 1.0f / Math.min(screenWidth, FoldScreenHelper.screenWidth) > 0.1) ||
                    (Math.min(screenHeight, FoldScreenHelper.screenHeight) > 0
                            && Math.abs(screenHeight - FoldScreenHelper.screenHeight) * 1.0f / Math.min(screenHeight, FoldScreenHelper.screenHeight) > 0.1)
        }
    }

    /**
     * 强制刷新窗口度量信息：
     * 1) 通过ReactNative DisplayMetricsHolder触发初始化/更新；
     * 2) 输出当前窗口与屏幕的宽高，便于日志观察。
     *
     * 注意：该方法不直接通知RN。
     *
     * @param context 上下文，用于获取窗口与屏幕的显示度量
     */
    fun refreshWindowMetrics(context: Context) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7211)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7211)
        } else {
            ThunderUtil.canTrace(7211)
            DisplayMetricsHolder.initDisplayMetrics(context)
            val windowDisplayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics()
            val windowWidth = windowDisplayMetrics?.widthPixels
            val windowHeight = windowDisplayMetrics?.heightPixels

            // These locals are only logged; the stored fields keep their values.
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val screenHeight = ScreenUtils.getScreenHeight(context)

            LogHelper.h(TAG, "refreshWindowMetrics: window=${windowWidth}x${windowHeight}, screen=${screenWidth}x${screenHeight}")
        }
    }
}
