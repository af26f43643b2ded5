/*
 * Coordinates switching the React Native bundle after an update. notifyRNReload reloads the bundle
 * outright when CbgReactNativeManager is not initialized; otherwise it debounces a 1-second task
 * that sends an ApplyBundleByRN event carrying the strategy value to JS and then arms a 3-second
 * timeout. If onStrategyReceived runs before that timeout, it sets strategyReceived and cancels
 * the timeout; otherwise onStrategyTimeout falls back to reloadBundle("new_bundle").
 * applyCachedBundleVersion separately copies the cached latest version into the bundle version
 * setting.
 */
package com.netease.cbg.react.helper

import app.setting2.ReactBundleSetting
import com.facebook.react.bridge.Arguments
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.react.CBGReactEventHelper
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.config.BundleResourceHandler
import com.netease.cbg.react.model.BundleUpdateStrategy
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils

object RnBundleReloader {

    /**
     * Cleared each time a strategy is sent and set by onStrategyReceived, so a timeout that still
     * runs after the acknowledgement does nothing.
     */
    private var strategyReceived = false

    /**
     * Holds the debounced apply task so a later notifyRNReload can cancel it before it runs; it is
     * nulled once it runs.
     */
    private var pendingApplyTask: Runnable? = null

    // 发出策略后若 RN 未在限定时间内回应则触发
    private val timeoutTask = Runnable {
        onStrategyTimeout()
    }

    private fun applyBundleStrategy(strategy: BundleUpdateStrategy?) {
        pendingApplyTask = null
        // Resetting here stops an acknowledgement from an earlier round from suppressing this
        // round's timeout.
        strategyReceived = false
        val params = Arguments.createArray()
        params.pushString(strategy?.value)
        CBGReactEventHelper.sendEvent(
            CBGReactEventHelper.Event.ApplyBundleByRN.eventName,
            params
        )
        ThreadUtils.getMainHandler().postDelayed(timeoutTask, 3000)
    }

    private fun onStrategyTimeout() {
        if (strategyReceived) {
            return
        }
        LogHelper.log(BundleResourceHandler.logTag, "rnReceiveStrategyTimeOut")

        // CBG 超时未收到 strategies
        CbgReactNativeManager.reloadBundle("new_bundle")
    }

    fun applyCachedBundleVersion() {
        val versionData = ReactBundleSetting.getInstance().latestReactAppVersion
        // Yields -1 when there is no cached data or the key is absent, so nothing is updated; a
        // code of 0 still passes the check.
        val bundleVersion = versionData?.optLong("bundle_version_code", -1) ?: -1
        if (bundleVersion >= 0) {
            ReactBundleSetting.getInstance().updateBundleVersion(
                bundleVersion,
                versionData!!.optString("bundle_version_name")
            )
            CbgHttpRequest.refreshAppVersion()
            CrashReportManager.updateConditions()
        }
    }

    fun notifyRNReload(strategy: BundleUpdateStrategy?) {
        val cbgReactNativeManager = CbgReactNativeManager
        if (cbgReactNativeManager.isInitialized()) {
            LogHelper.log(
                BundleResourceHandler.logTag,
                "notifyRNReload - bundle has loaded"
            )
            // Cancels the earlier pending task and timeout so bursts collapse to the last
            // strategy: calls at t=0 and t=500ms give one apply at t=1500ms.
            pendingApplyTask?.let {
                ThreadUtils.getMainHandler().removeCallbacks(it)
            }
            ThreadUtils.getMainHandler().removeCallbacks(timeoutTask)
            val task = Runnable {
                applyBundleStrategy(strategy)
            }
            pendingApplyTask = task
            ThreadUtils.getMainHandler().postDelayed(task, 1000)
        } else {
            LogHelper.log(
                BundleResourceHandler.logTag,
                "notifyRNReload - bundle not loaded"
            )
            cbgReactNativeManager.reloadBundle("new_bundle")
        }
    }

    fun onStrategyReceived() {
        LogHelper.log(BundleResourceHandler.logTag, "rnReceiveStrategy")
        strategyReceived = true
        ThreadUtils.getMainHandler().removeCallbacks(timeoutTask)
    }
}
