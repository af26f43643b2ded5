/*
 * Holds two equip_detail_desc_cdn_config switches about taking equipment descriptions from a CDN:
 * one for supporting it and one for using it everywhere.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class EquipDetailDescCdnConfigGroup(configSource: ConfigSource) :
    ConfigGroup("equip_detail_desc_cdn_config", configSource) {
    val supportEquipDescFromCdn = BooleanConfigItem("support_equip_desc_from_cdn", this)
    val allUseEquipDescFromCdn = BooleanConfigItem("all_use_equip_desc_from_cdn", this)
}
