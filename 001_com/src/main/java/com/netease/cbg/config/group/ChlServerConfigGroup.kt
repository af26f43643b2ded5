/*
 * Reads the chl_server_configs group: an enable switch, a chl_server_flag string and a
 * chl_equip_detail_tips string.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class ChlServerConfigGroup(configSource: ConfigSource) :
    ConfigGroup("chl_server_configs", configSource) {

    val chlServerEnable = BooleanConfigItem("chl_server_enable", this)

    val chlServerFlag = StringConfigItem("chl_server_flag", this)

    val chlEquipDetailTips = StringConfigItem("chl_equip_detail_tips", this)

}
