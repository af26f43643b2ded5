/*
 * Decides from two string lists in this group whether a list row offers bargaining.
 */
package com.netease.cbg.config.group

import configitem.ListConfigItem
import com.netease.cbg.models.Equip

/**
 * 列表项是否支持议价
 */
class ListRowCanBargainConfig(configSource: ConfigSource) :
    ConfigGroup("config_list_row_can_bargain", configSource) {

    private val supportBargainKindIdList = ListConfigItem("support_bargain_kindid_list", this, ListConfigItem.STRING_PARSER)
    private val supportBargainEquipTypeList = ListConfigItem("support_bargain_equip_type_list", this, ListConfigItem.STRING_PARSER)

    /**
     * A match in either list is enough. The numeric kindid is compared as a string, so kindid 12
     * must appear as "12" in the list.
     */
    fun canBargain(equip: Equip): Boolean {
        return supportBargainKindIdList.contains(equip.kindid.toString()) || supportBargainEquipTypeList.contains(equip.equip_type)
    }

}
