/*
 * Answers one question from equip_list_refresh: whether to refresh the gold list when buying is
 * not possible. Each call creates the item anew.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class EquipListRefreshConfigGroup(configSource: ConfigSource) :
    ConfigGroup("equip_list_refresh", configSource, false) {
    fun isRefreshGoldListWhenCantBuy(): Boolean {
        return BooleanConfigItem("is_refresh_gold_list_when_cant_buy", this).value
    }
}
