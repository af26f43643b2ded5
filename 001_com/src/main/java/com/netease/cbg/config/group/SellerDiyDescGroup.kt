package com.netease.cbg.config.group

import configitem.BooleanConfigItem

/**
 * Holds the seller_diy_desc group's is_show_new_diy_desc boolean switch.
 */
class SellerDiyDescGroup(configSource: ConfigSource) : ConfigGroup("seller_diy_desc", configSource) {
    val isShowNewDiyDesc = BooleanConfigItem("is_show_new_diy_desc", this)
}
