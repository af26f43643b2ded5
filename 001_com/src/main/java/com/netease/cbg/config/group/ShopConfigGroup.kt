package com.netease.cbg.config.group

import configitem.StringConfigItem

/** The product's shop: its key tells the shop tab which shop to show. */
class ShopConfigGroup(configSource: ConfigSource) : ConfigGroup("shop_config", configSource) {
    private val shopKey = StringConfigItem("shop_key", this)

    fun getShopKey(): String? = shopKey.value()
}
