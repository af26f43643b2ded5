/*
 * Exposes the one-click pricing group's "enable" flag and "tips" text as typed items.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class OneClickPricingConfigGroup(configSource: ConfigSource) : ConfigGroup("one_click_pricing_config", configSource) {
    val enableItem = BooleanConfigItem("enable", this)
    val tipsItem = StringConfigItem("tips", this)
}
