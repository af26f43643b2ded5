/*
 * Holds one boolean flag, keyed use_new_fair_show_undercarriage_tip, in the "bad_change_price"
 * config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class BadChangePriceConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("bad_change_price", configSource) {
    val fairUndercarriageTip: BooleanConfigItem = BooleanConfigItem("use_new_fair_show_undercarriage_tip", this)
}
