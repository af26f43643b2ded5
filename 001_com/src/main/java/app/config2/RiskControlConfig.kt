/*
 * Reads the "risk_control_config" group and exposes its "forbit_subscribe_change_name" entry, with
 * the key spelled exactly as here, as a boolean item.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.BooleanConfigItem

class RiskControlConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "risk_control_config",
    configSource
) {
    val forbidSubscribeChangeName = BooleanConfigItem("forbit_subscribe_change_name", this)
}
