/*
 * Holds one boolean switch, is_hide_server_info, read from the channel_server_info_display_control
 * config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class ChannelServerInfoDisplayGroup(configSource: ConfigSource) :
    ConfigGroup("channel_server_info_display_control", configSource) {

    val isHideServerInfo = BooleanConfigItem("is_hide_server_info", this)

}
