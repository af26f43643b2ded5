/*
 * Holds one boolean switch, video_badge_setting_switch, for the video badge setting.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class VideoBadgeSettingConfig(configSource: ConfigSource) :
    ConfigGroup(
        "video_badge_setting_config",
        configSource
    ) {
    val videoBadgeSettingSwitch = BooleanConfigItem("video_badge_setting_switch", this)
}
