/*
 * Reads the "smart_bundle_strategy" group from the given source and exposes its
 * "is_use_smart_bundle_strategy" entry as a boolean item.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.BooleanConfigItem

class SmartBundleStrategyConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "smart_bundle_strategy",
    configSource
) {
    val useSmartBundleStrategy = BooleanConfigItem("is_use_smart_bundle_strategy", this)
}
