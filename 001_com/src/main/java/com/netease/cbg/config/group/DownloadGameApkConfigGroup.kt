package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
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

    // The scenes (page names) where the download is offered: before any install, after an old
    // package was found, and again after that; and the days between two offers.
    private val initialScenes = ListConfigItem<String>("initial_scenes", this, ListConfigItem.STRING_PARSER)
    private val promptScenes = ListConfigItem<String>("prompt_scenes", this, ListConfigItem.STRING_PARSER)
    private val secondPromptScenes = ListConfigItem<String>("second_prompt_scenes", this, ListConfigItem.STRING_PARSER)

    @JvmField
    val tipsIntervalDays = IntConfigItem("tips_interval_days", this, 1)

    // App channels of an installed game: the game's own cps channels, and those that are ignored.
    val cbgCpsChannels = ListConfigItem<String>("cbg_cps_channels", this, ListConfigItem.STRING_PARSER)
    val ignoreCpsChannels = ListConfigItem<String>("ignore_cps_channels", this, ListConfigItem.STRING_PARSER)

    // The reasons offered when an installed package fails, and the install guide link.
    val installFailFeedbackOptions = ListConfigItem<String>("install_fail_feedback_options", this, ListConfigItem.STRING_PARSER)
    val installGuideLink = StringConfigItem("install_guide_link", this)

    fun isInitialScene(scene: String): Boolean = initialScenes.contains(scene)

    fun isPromptScene(scene: String): Boolean = promptScenes.contains(scene)

    fun isSecondPromptScene(scene: String): Boolean = secondPromptScenes.contains(scene)
}
