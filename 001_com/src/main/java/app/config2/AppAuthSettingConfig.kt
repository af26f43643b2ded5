/*
 * Reads the "app_auth_setting_config" group from the given source and exposes its
 * "recommend_announcement" entry as a string item for callers.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.StringConfigItem

class AppAuthSettingConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "app_auth_setting_config",
    configSource
) {
    val recommendAnnouncement = StringConfigItem("recommend_announcement", this)
}
