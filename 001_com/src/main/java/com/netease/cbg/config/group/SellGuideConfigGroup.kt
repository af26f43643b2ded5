package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.StringConfigItem

/**
 * The sell guide of the publish dialog: the idle equip entry (action name, bottom text, how often
 * it shows, whether it opens the message detail) and the tip row (text, icons, action).
 */
class SellGuideConfigGroup(configSource: ConfigSource) : ConfigGroup("sell_guide", configSource) {
    private val idleActionName = StringConfigItem("idle_action_name", this)
    private val idleBottomText = StringConfigItem("idle_bottom_text", this)
    private val idleMessageDetail = BooleanConfigItem("idle_message_detail", this, false)
    private val idleShowCount = IntConfigItem("idle_show_count", this)
    private val sellGuideAction = StringConfigItem("sell_guide_action", this)
    private val showPublishTab = BooleanConfigItem("show_publish_tab", this, false)
    private val tipAction = StringConfigItem("tip_action", this)
    private val tipText = StringConfigItem("tip_text", this)
    private val tipIcon = StringConfigItem("tip_icon", this)
    private val tipDarkIcon = StringConfigItem("tip_dark_icon", this)

    fun idleActionName() = idleActionName
    fun idleBottomText() = idleBottomText
    fun idleMessageDetail() = idleMessageDetail
    fun idleShowCount() = idleShowCount
    fun sellGuideAction() = sellGuideAction
    fun showPublishTab() = showPublishTab
    fun tipAction() = tipAction
    fun tipText() = tipText
    fun tipIcon() = tipIcon
    fun tipDarkIcon() = tipDarkIcon
}
