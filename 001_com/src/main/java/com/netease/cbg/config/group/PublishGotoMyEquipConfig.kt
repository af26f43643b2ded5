/*
 * Holds one boolean switch, read from is_goto_my_equip and exposed as isGotoMyEquip.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class PublishGotoMyEquipConfig(configSource: ConfigSource) :
    ConfigGroup("publish_goto_my_equip_config", configSource) {

    val isGotoMyEquip = BooleanConfigItem("is_goto_my_equip",this)
}
