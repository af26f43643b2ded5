/*
 * Holds one boolean flag, keyed quote_price_extend_control, in the "sell_on_play_v2_config" config
 * group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class SellOnPlayV2ConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("sell_on_play_v2_config", configSource) {

    val quotePriceExtendControl: BooleanConfigItem = BooleanConfigItem("quote_price_extend_control", this)

}
