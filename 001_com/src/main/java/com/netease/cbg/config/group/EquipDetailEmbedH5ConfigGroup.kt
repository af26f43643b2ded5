/*
 * Holds the use_equip_data_to_h5 switch, in a group constructed with a third argument, false.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class EquipDetailEmbedH5ConfigGroup(configSource: ConfigSource) :
    ConfigGroup("config_equip_detail_embed_h5", configSource, false) {
    val useEquipDataToH5 = BooleanConfigItem("use_equip_data_to_h5", this)
}
