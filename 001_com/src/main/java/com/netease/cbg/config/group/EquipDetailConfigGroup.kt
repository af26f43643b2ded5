/*
 * Reads the equip_detail_configs settings: switches for selling time, H5 navigation and scroll
 * sync, a tip text for each platform, and a screen-count cap. getMaxRenderScreenCount turns that
 * cap into a pixel length by scaling it by the screen width.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.DoubleConfigItem
import configitem.StringConfigItem
import android.content.Context
import com.netease.cbgbase.utils.ScreenUtils

class EquipDetailConfigGroup(configSource: ConfigSource) :
    ConfigGroup("equip_detail_configs", configSource) {

    val hideSellingTime = BooleanConfigItem("hide_selling_time", this, false)
    val platformTipsAndroid = StringConfigItem("platform_tips_android", this)
    val platformTipsIos = StringConfigItem("platform_tips_ios", this)
    val supportH5Navigation = BooleanConfigItem("support_h5_navigation", this)
    /** The detail page hands its scroll on to the open tab's web page (TabEquipDetailHelper). */
    val webScrollSync = BooleanConfigItem("web_scroll_sync", this, false)
    private val maxNumOfScreensAllowedRender = DoubleConfigItem("max_num_of_screens_allowed_render", this)

    fun getMaxRenderScreenCount(context: Context): Int {
        var screen = maxNumOfScreensAllowedRender.value()
        // 屏数限制在 0~100 之间
        screen = if (screen.toDouble() <= 0.0) 0.0 else if (screen.toDouble() > 100.0) 100.0 else screen
        // The product is truncated toward zero. For example, 2.5 screens on a 1080-px-wide display
        // gives 2700, and any configured value at or below 0 gives 0.
        return (screen.toDouble() * ScreenUtils.getScreenWidth(context)).toInt()
    }
}
