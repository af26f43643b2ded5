package com.netease.cbg.config.group

import configitem.IntConfigItem
import configitem.StringConfigItem

/**
 * The product's defaults for its entrance in the channel's game list (channel_entrance), used when
 * the global channel_entrance_config has no entry for the product.
 */
class ChannelEntranceConfigGroup(configSource: ConfigSource) :
    ConfigGroup("channel_entrance", configSource) {
    private val name = StringConfigItem("default_name", this)
    private val title = StringConfigItem("default_title", this)
    private val icon = StringConfigItem("default_icon", this)
    private val priority = IntConfigItem("default_priority", this)

    fun defaultName() = name
    fun defaultTitle() = title
    fun defaultIcon() = icon
    fun defaultPriority() = priority
}
