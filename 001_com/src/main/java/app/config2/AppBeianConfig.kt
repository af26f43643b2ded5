/*
 * Reads the "app_beian_info" group from the given source and exposes that group's "content" entry
 * as a string item.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.StringConfigItem

class AppBeianConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "app_beian_info",
    configSource
) {
    val beianInfo = StringConfigItem("content", this)
}
