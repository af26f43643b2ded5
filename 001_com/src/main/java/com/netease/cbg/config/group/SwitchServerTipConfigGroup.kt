/*
 * Holds a single text item, the switch server tip, under "switch_server_tip_config".
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class SwitchServerTipConfigGroup(configSource: ConfigSource) : ConfigGroup(
    "switch_server_tip_config",
    configSource
) {
    val switchServerTip =
        StringConfigItem("switch_server_tip", this)
}
