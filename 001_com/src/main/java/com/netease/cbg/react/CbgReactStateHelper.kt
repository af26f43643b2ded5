/*
 * Decides whether the app runs the full React Native version or the native one, and caches that
 * decision until it is asked to recompute. refreshUseFullRN computes it once from the user's
 * stored choice (default 2, RN) and from whether the device supports native. It persists the
 * result and flags a restart when the previous run was not RN. checkReactOrNativeStateChange
 * clears the cache and, when React is enabled for the default product, opens the RN home page once
 * the React context is ready. A hidden tap counter cycles the user's choice through toggleRNState.
 */
package com.netease.cbg.react

import android.app.Activity
import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.config.CbgAllResourceManager
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.nativecbg.NativeCbgApp
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.react.setting.ReactSetting
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.ToastUtils
import app.setting2.ReactBundleSetting
import condition.ConditionalPicker
import kotlin.math.abs

// 临时的切换React 库存
object CbgReactStateHelper {

    /**
     * isUseFullRN is meaningful only while checked is true. isLastInitHasProductKey becomes true
     * only when refreshUseFullRN finds no default product key.
     */
    private var isUseFullRN: Boolean = false
    private var checked: Boolean = false
    private var isLastInitHasProductKey: Boolean = false

    // 是否需要重启RN
    private var mIsRestartRn = false

    // 类型取值：1 原生，2 React Native
    private fun getConfiguredType(): Int {
        val setting = ReactSetting.getInstance()
        // Any positive stored choice wins; 0 or below falls back to 2.
        if (setting.userChooseRn.get().toInt() > 0) {
            return setting.userChooseRn.get()
        }
        return 2
    }

    private fun processReactStateChange(isLastUseReact: Boolean, isCurrentUseReactState: Boolean) {
        LogHelper.h("RNSateHelper", "processReactStateChange: isLastUseReact: $isLastUseReact, isCurrentUseReactState: $isCurrentUseReactState")
        // Only a change away from a non-RN last state sets the restart flag and records the old
        // bundle version code. A change from RN back to native does nothing here.
        if (!isLastUseReact) {
            mIsRestartRn = true
            ReactSetting.getInstance().userLastNativeVersionCode.set(ReactBundleSetting.getInstance().oldVersionCode.get())
        }
    }

    /**
     * 检查React/原生状态是否改变
     */
    fun checkReactOrNativeStateChange(activity: Activity): Boolean {
        // A null key is treated like an empty one, so the method returns false without doing any
        // work.
        val productKey = ProductFactory.getDefaultProductKey() ?: ""
        if (TextUtils.isEmpty(productKey)) {
            return false
        }

        val isUseReact = isReactEnabledFor(productKey)
        isLastInitHasProductKey = false
        if (isUseReact) {
            ReactSetting.getInstance().userChooseGameRnMatched.get()
            // Clearing checked forces refreshUseFullRN to recompute from the current settings
            // instead of returning the cached value.
            checked = false
            refreshUseFullRN()
            CbgAllResourceManager.registerBundleResourceHandler()
            CrashReportManager.updateConditions()
            // Once the React context is ready (waited on with a 5000 ms timeout), the RN home page
            // is opened and the calling activity is closed.
            CbgReactNativeManager.waitForReactContext({
                ReactPageLauncher.openHomePage(activity)
                activity.finish()
            }, 5000)
        }
        return isUseReact
    }

    // 是否使用RN
    fun isReactEnabledFor(productKey: String): Boolean {
        if (!ChannelConfig.getInstance().isNormalType()) {
            return false
        }

        // This call also refreshes the cache, and the method returns false when full RN is
        // selected.
        if (refreshUseFullRN()) {
            return false
        }

        if (!isLastInitHasProductKey) {
            return false
        }

        // The last word belongs to the grey config for this product key.
        return GlobalManualCenterConfig.getInstance().reactGreyConfig.isFirstChangeAllowed(productKey)
    }

    fun getStateDescription(): String {
        val setting = ReactSetting.getInstance()
        // Example: userChooseRn 1 gives "原生(用户设置使用)". A value of 0 gives "React Native（默认灰度命中）",
        // because getConfiguredType then returns 2.
        return if (setting.userChooseRn.get().toInt() > 0) {
            val state = if (setting.userChooseRn.get() == 2) "React Native" else "原生"
            "$state(用户设置使用)"
        } else {
            val state = if (getConfiguredType() == 2) "React Native" else "原生"
            "$state（默认灰度命中）"
        }
    }

    /**
     * 判断是否需要打开rn版本
     */
    fun refreshUseFullRN(): Boolean {
        // The result is cached after the first call until checked is cleared.
        if (checked) {
            return isUseFullRN
        }

        checked = true
        isUseFullRN = getConfiguredType() == 2
        // 该设备不支持原生，则默认使用RN
        if (!isUseFullRN) {
            if (!NativeCbgApp.instance.supportNativeCbg()) {
                isUseFullRN = true
            }
        }

        val setting = ReactSetting.getInstance()
        // The previous state is compared only if one was stored, so the first run just records the
        // current one. lastUseNative holds the stored lastUseReact value.
        if (setting.hasLastUseReact()) {
            val lastUseNative = setting.lastUseReact.get()
            if (lastUseNative != isUseFullRN) {
                setting.forceUseMmkv.get()
                processReactStateChange(lastUseNative!!, isUseFullRN)
            }
        } else {
            setting.forceUseMmkv.get()
        }
        // Storing the result lets the next launch detect a change.
        setting.lastUseReact.set(isUseFullRN)
        LogHelper.h("RNSateHelper", "isUseFullRN: ${getStateDescription()}")
        // Debug mode and the app version sent with requests follow the RN decision.
        AppUtils.setDebugMode(isUseFullRN)
        CbgHttpRequest.refreshAppVersion()

        // 本地缓存的productKey不存在
        if (TextUtils.isEmpty(ProductFactory.getDefaultProductKey())) {
            isLastInitHasProductKey = true
        }
        return isUseFullRN
    }

    fun toggleRNState() {
        val setting = ReactSetting.getInstance()
        // The choice cycles. 0 (unset) is set to 1 or 2 through ConditionalPicker, based on the
        // current isUseFullRN. 1 becomes 2, and any other value becomes 1.
        when (setting.userChooseRn.get()) {
            0 -> {
                setting.userChooseRn.set(ConditionalPicker.pick(isUseFullRN, 1, 2).toInt())
            }

            1 -> {
                setting.userChooseRn.set(2)
            }

            else -> {
                setting.userChooseRn.set(1)
            }
        }
        val currentStateDescription = getStateDescription()
        // The cached isUseFullRN is not touched, which is why the new state applies only after a
        // restart.
        ToastUtils.showToastText(CbgApp.getContext(), "RN新状态:$currentStateDescription\n重启生效")
        LogHelper.h("RNSateHelper", "toggleRNState: $currentStateDescription")
    }

    fun isRestartPending(): Boolean {
        return mIsRestartRn
    }

    fun setRestartPending(isRestartPending: Boolean) {
        this.mIsRestartRn = isRestartPending
    }

    /**
     * These fields count taps inside a 30-second window that starts at the first tap after the
     * previous window ran out.
     */
    private var toggleCounter = 0L
    private var windowStartTime = 0L

    fun countTapAndToggle() {
        // abs also resets the window if the clock moved backwards by more than 30 s.
        if (abs(System.currentTimeMillis() - windowStartTime) > 30_000L) {
            windowStartTime = System.currentTimeMillis()
            toggleCounter = 0L
        }
        toggleCounter += 1
        // Every fifth tap in a window toggles, for example the 5th and the 10th taps within the
        // same 30 s.
        if (toggleCounter % 5 == 0L) {
            CbgReactStateHelper.toggleRNState()
        }
    }

}
