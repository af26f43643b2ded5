/*
 * Holds one switch, support_long_pic, from the equip_detail_long_picture_config group of the given
 * source.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class EquipDetailLongPictureConfigGroup(configSource: ConfigSource) :
    ConfigGroup("equip_detail_long_picture_config", configSource) {
    val supportLongPic = BooleanConfigItem("support_long_pic", this)
}
