/*
 * Holds one switch, order_by_position, read from the area_order_config group of the given source.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class AreaOrderConfigGroup(configSource: ConfigSource) :
    ConfigGroup("area_order_config", configSource) {
    val orderByPosition = BooleanConfigItem("order_by_position", this)
}
