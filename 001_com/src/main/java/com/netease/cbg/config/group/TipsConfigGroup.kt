package com.netease.cbg.config.group

import configitem.BooleanConfigItem

/** The me page's appointed entrance tips (primary, secondary): while either is on, the entrance waits for the price-agreed tip. */
class TipsConfigGroup(configSource: ConfigSource) : ConfigGroup("tips_config", configSource) {
    val primary = BooleanConfigItem("primary", this)
    val secondary = BooleanConfigItem("secondary", this)
}
