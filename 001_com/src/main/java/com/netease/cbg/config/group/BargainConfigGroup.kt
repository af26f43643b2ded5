package com.netease.cbg.config.group

import configitem.BooleanConfigItem

/** The product's bargain settings: the group is on when configured, with its page switches. */
class BargainConfigGroup(configSource: ConfigSource) : ConfigGroup("bargain_config", configSource) {
    val showServerSwitch = BooleanConfigItem("show_server_switch", this, false)
    val aiAssistantSwitch = BooleanConfigItem("ai_assistant_switch", this, false)
}
