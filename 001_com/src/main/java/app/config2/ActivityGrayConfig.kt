/*
 * Reads the "activity_gray_config" group from the given source and exposes its "is_activity_gray"
 * entry as a boolean item.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.BooleanConfigItem

class ActivityGrayConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "activity_gray_config",
    configSource
) {
    val activityGray = BooleanConfigItem("is_activity_gray", this)
}
