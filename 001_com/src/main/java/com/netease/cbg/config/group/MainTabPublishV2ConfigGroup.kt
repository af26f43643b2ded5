/*
 * Holds the publish tab v2 settings: the v2 switch, the four banner strings, the idle-item entries
 * (message detail switch, bottom action and title, count, tab tip), and the sell-strategy action
 * and switch.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.StringConfigItem

class MainTabPublishV2ConfigGroup(configSource: ConfigSource) :
    ConfigGroup("main_tab_publish_v2", configSource) {
    val publishV2 = BooleanConfigItem("is_publish_v2", this)
    /**
     * The last_item_* strings describe one entry, the publish tab's banner: action, title, plain icon and dark icon.
     */
    val bannerAction = StringConfigItem("last_item_action", this)
    val bannerTitle = StringConfigItem("last_item_title", this)
    val bannerIcon = StringConfigItem("last_item_icon", this)
    val bannerIconDark = StringConfigItem("last_item_icon_dark", this)
    val idleUseMessageDetail = BooleanConfigItem("support_idle_message", this)
    val sellStrategyAction = StringConfigItem("strategy_action", this)
    val idleDetailBottomAction = StringConfigItem("idle_detail_bottom_action", this)
    val idleDetailBottomTitle = StringConfigItem("idle_detail_bottom_title", this)
    val idleEquipCount = IntConfigItem("idle_equip_count", this)
    val publishTabShowIdleTip = BooleanConfigItem("publish_tab_show_idle_tip", this)
    /**
     * This is the only item in the group constructed with a third argument, false.
     */
    val sellStrategyEnabled = BooleanConfigItem("sell_strategy_enabled", this, false)
}
