package com.netease.cbg.config.group

import configitem.BooleanConfigItem

/**
 * 点卡的相关配置
 */
class PointCardMineSceneConfig(configSource: ConfigSource) :
    ConfigGroup("point_card_mine_scene_config", configSource) {
    /**
     * 是否在“我的”场景展示点卡
     */
    val pointCardMineSceneShow = BooleanConfigItem("point_card_mine_scene_show", this)

    /**
     * 是否展示月卡
     */
    val showMonthCard = BooleanConfigItem("show_month_card", this)

}
