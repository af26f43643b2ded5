/*
 * Exposes the "user_data_interval" entry of group "request_degradation" as an int item created
 * with the extra argument 3000.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.IntConfigItem

class RequestDegradationConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "request_degradation",
    configSource
) {
    val userDataInterval = IntConfigItem("user_data_interval", this, 3000)
}
