/*
 * Holds the entrance switches for the bargain assistant in the bargain dialog, plus two reconnect
 * limits for its service. The limits are built with fallback arguments of 5 and 2.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem

class AiAssistConfigGroup(configSource: ConfigSource) :
    ConfigGroup("ai_assist_config", configSource) {
    // 议价弹窗中的砍价助手小程序入口
    val showAiAssistBargainEntranceConfig =
        BooleanConfigItem("show_ai_assist_bargain_enterance", this)

    //议价弹窗中直接弹出小窗
    val supportAiAssistBargainPopoverConfig = BooleanConfigItem("support_ai_assist_bargain_popover", this)

    //砍价助手小程序服务最大重连次数
    val maxReconnectCountConfig = IntConfigItem("max_reconnect_count", this, 5)

    //砍价助手小程序服务最大重连失败重连次数
    val maxReconnectCountAfterFailedConfig = IntConfigItem("max_reconnect_count_after_reconnect_failed", this, 2)
}
