/*
 * Holds four string lists that gate quick purchase and quick order confirmation, each keyed either
 * by kind id or by equip type. Kind ids are kept as strings, so a lookup must use the id's string
 * form.
 */
package com.netease.cbg.config.group

import configitem.ListConfigItem

/**
 * 一键购买配置
 */
class EquipCanQuickBuyConfig(configSource: ConfigSource) :
    ConfigGroup("config_equip_can_quick_buy", configSource) {

    @JvmField
    val quickBuyKindIdList =
        ListConfigItem("support_quick_buy_kindid_list", this, ListConfigItem.STRING_PARSER)
    @JvmField
    val quickBuyEquipTypeList =
        ListConfigItem("support_quick_buy_equip_type_list", this, ListConfigItem.STRING_PARSER)
    @JvmField
    val quickOrderConfirmKindIdList =
        ListConfigItem("support_quick_order_confirm_kindid_list", this, ListConfigItem.STRING_PARSER)
    @JvmField
    val quickOrderConfirmEquipTypeList =
        ListConfigItem("support_quick_order_confirm_equip_type_list", this, ListConfigItem.STRING_PARSER)
}
