/*
 * Keeps the URL of the last H5 game entrance in AppSettings and reopens it in a web page later.
 * Because the stored value is shared app-wide, setH5EntranceUrl, clearH5Entrance and
 * openH5Entrance all act on the same setting. hasH5Entrance separately tells whether a link is one
 * of the configured entrance games flagged to show the entrance.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.Context
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.WebNavigator

object H5EntranceHelper {
    @JvmField val instance = this

    /**
     * 设置最近一次操作过的H5入口地址
     */
    fun setH5EntranceUrl(url: String?) {
        AppSettings.getInstance().lastOpenH5GameEntranceUrl.setValue(url)
    }

    /**
     * 清除最近一次操作过的H5入口地址
     */
    fun clearH5Entrance() {
        // Clearing stores an empty string rather than null, and openH5Entrance treats both as
        // nothing to open.
        AppSettings.getInstance().lastOpenH5GameEntranceUrl.setValue("")
    }

    /**
     * 判断 href 是否为配置了 H5 入口展示的广告地址
     */
    fun hasH5Entrance(href: String?): Boolean {
        if (href == null || href.isEmpty()) return false
        val accountDataList =
            GlobalManualCenterConfig.getInstance().getAccountManager().getH5EntranceGames()!!
        for (acAdvertise in accountDataList) {
            val config = acAdvertise.extraConfig
            // Both conditions must hold: an exact string match on the URL, and a show_h5_entrance
            // flag that defaults to false when absent.
            if (config.optBoolean2("show_h5_entrance", false) && acAdvertise.url == href) {
                return true
            }
        }
        return false
    }

    /**
     * The home page, when created, reopens the H5 game entrance the user was in (stored by
     * setH5EntranceUrl, cleared on leaving it).
     */
    fun register(activity: Activity) {
        openH5Entrance(activity)
    }

    /**
     * 打开H5入口
     */
    fun openH5Entrance(context: Context) {
        val url = AppSettings.getInstance().lastOpenH5GameEntranceUrl.getValue()
        if (url != null && !url.isEmpty()) {
            WebNavigator.openUrl(context, url)
        }
    }
}
