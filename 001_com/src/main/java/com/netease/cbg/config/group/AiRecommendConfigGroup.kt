/*
 * Holds the three AI recommend tip texts under group key "ai_recommend_config": server closed,
 * close alert and opening.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

/**
 * AI识号 的配置
 */
class AiRecommendConfigGroup(configSource: ConfigSource) :
    ConfigGroup("ai_recommend_config", configSource) {
    val closedTip = StringConfigItem("ai_recommend_closed_tip", this) //服务器关闭AI识号 的提示

    val closeAlertTip = StringConfigItem("ai_recommend_close_alert_tip", this) //AI识号关闭时弹窗提示

    val openingTip = StringConfigItem("ai_recommend_opening_tip", this) //AI识号开启时的提示
}
