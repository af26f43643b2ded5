/*
 * Exposes the channel_common_config group's game download URL, phone-binding guide URL, Android
 * game package name and minimum supported game version code as typed config items.
 */
package com.netease.cbg.config.group

import configitem.IntConfigItem
import configitem.StringConfigItem

class ChannelCommonConfigGroup(configSource: ConfigSource) :
    ConfigGroup("channel_common_config", configSource) {
    val gameDownloadUrl =  StringConfigItem("game_download_url", this)
    val bindPhoneGuideUrl =  StringConfigItem("bind_phone_guide_url", this)
    val androidChannelGamePackage =  StringConfigItem("android_channel_game_package", this)
    val gameSupportMinVersionCode =  IntConfigItem("game_support_min_version_code", this, -1)
}
