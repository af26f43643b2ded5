/*
 * Holds the my_sell_config group's is_support_match_demand boolean switch.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class MySellConfigGroup(configSource: ConfigSource) :
    ConfigGroup("my_sell_config", configSource) {

    val isSupportMatchDemand = BooleanConfigItem("is_support_match_demand", this)

}
