/*
 * Stores React Native related settings in the preferences file named rn_setting, with each entry a
 * typed preference bound to this wrapper. The companion creates one process-wide instance lazily.
 * The bundle MD5 is read from storage once and then served from memory, so writes should go
 * through bundleMd5 rather than usingBundleMd5 to keep the cache in step.
 */
package com.netease.cbg.react.setting

import com.netease.cbg.CbgApp
import com.netease.cbgbase.sp.PrefsWrapper
import app.preference.BooleanPref
import app.preference.IntPref
import app.preference.LongPref
import app.preference.StringPref

class ReactSetting : PrefsWrapper(CbgApp.getContext(), "rn_setting") {

    val appPackageTime = LongPref("app_package_time", this)

    val userChooseRn = IntPref("user_choose_rn", this, 0)

    /**
     * 判断当前的rn模块是否与游戏是配对的
     */
    val userChooseGameRnMatched = BooleanPref("user_choose_game_rn_matched", this)

    val lastUseReact = BooleanPref("last_use_react", this)

    val usingBundleMd5 = StringPref("using_bundle_md5", this)

    // 首次读取后缓存在内存中
    private var bundleMd5Cache: String? = null

    /**
     * The getter reads storage only while the cache is null, and returns an empty string if the
     * cache is still null afterward.
     */
    var bundleMd5: String
        get() {
            if (bundleMd5Cache == null) {
                bundleMd5Cache = usingBundleMd5.read()
            }
            return bundleMd5Cache ?: ""
        }
        set(md5) {
            usingBundleMd5.write(md5)
            bundleMd5Cache = md5
        }

    val lastReactViewHeight = IntPref("last_react_view_height", this, 0)
    val lastReactViewWidth = IntPref("last_react_view_width", this, 0)

    val isRnConfigDataValid = BooleanPref("is_rn_config_data_valid", this)

    val userLastNativeVersionCode = IntPref("user_last_native_version_code", this)

    val forceUseMmkv = BooleanPref("force_use_mmkv", this)
    /**
     * Tells whether last_use_react was ever written, whatever its stored value is.
     */
    fun hasLastUseReact(): Boolean {
        return mPreferences.contains(lastUseReact.key ?: "")
    }

    companion object companion {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
         * instance.
         */
        private val lazyInstance: Lazy<ReactSetting> = lazy { ReactSetting() }
        fun getInstance(): ReactSetting {
            return lazyInstance.value
        }

        /** The same single instance, under the name Java callers (EventTracker) use. */
        fun getLazyInstance(): ReactSetting = getInstance()
    }
}
