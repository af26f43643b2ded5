/*
 * Holds one switch, empty_replace_cross_server_buy, read from the config_auto_topic group of the
 * given source.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class AutoTopicConfigGroup(configSource: ConfigSource) : ConfigGroup("config_auto_topic", configSource) {
    val emptyReplaceCrossServerBuy = BooleanConfigItem("empty_replace_cross_server_buy", this)
}
