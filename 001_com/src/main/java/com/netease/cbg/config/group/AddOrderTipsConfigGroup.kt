/*
 * Holds the add-order tip texts under group key "add_order_tips_config": one plain, and one rich
 * text that may carry links.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class AddOrderTipsConfigGroup(configSource: ConfigSource) :
    ConfigGroup("add_order_tips_config", configSource) {

    val addOrderTips =
        StringConfigItem("add_order_tips", this) //普通发货用
    val addOrderTipsRichText =
        StringConfigItem("add_order_tips_rich_text", this) //支持超链接Tips
}
