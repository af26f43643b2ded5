/*
 * Reads the "android_scheme_list_config" group from the given source and exposes its
 * "show_jump_dialog" entry as a boolean item.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.BooleanConfigItem

class SchemeListConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "android_scheme_list_config",
    configSource
) {
    val showJumpDialog = BooleanConfigItem("show_jump_dialog", this)
}
