package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import configitem.StringConfigItem

/**
 * 下载游戏安装包相关内容配置
 */
class DownloadGameApkConfigGroup(configSource: ConfigSource) :
    ConfigGroup("download_game_apk", configSource, true) {
    @JvmField
    val supportDownloadGameApkV2 =
        BooleanConfigItem("support_download_game_apk_v2", this)/*是否支持下载游戏安装包V2*/

    @JvmField
    val gameLogoIcon = StringConfigItem("game_logo_icon", this) //下载弹窗icon

    /**
     * Each channel name is parsed as a plain string.
     */
    @JvmField
    val forbidDownloadChannel =
        ListConfigItem<String>("forbid_download_channel", this, ListConfigItem.STRING_PARSER) /*禁止下载的渠道*/
}
