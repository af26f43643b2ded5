package com.netease.cbg.react.config

import android.content.Context
import com.netease.cbg.react.setting.ReactSetting
import com.netease.cbgbase.common.LogHelper

/**
 * Keeps the React Native side's copy of the native configs in step. A native config file that
 * changes marks the RN config data stale, so NeedRsyncHandler asks RN to rsync; refresh marks it
 * current again.
 */
object ReactConfigManager {
    private const val TAG = "ReactConfigManager"

    private var reloadRequired = false

    fun setReloadRequired(required: Boolean) {
        reloadRequired = required
    }

    fun isReloadRequired(): Boolean = reloadRequired

    fun onResourceUpdated(context: Context?, name: String) {
        LogHelper.h(TAG, "config updated: $name")
        ReactSetting.getInstance().isRnConfigDataValid.set(false)
    }

    /**
     * A forced refresh always marks the data current; otherwise only when no reload is pending.
     */
    fun refresh(force: Boolean) {
        if (!force && reloadRequired) {
            return
        }
        reloadRequired = false
        ReactSetting.getInstance().isRnConfigDataValid.set(true)
    }
}
