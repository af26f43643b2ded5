/*
 * Reads the "config_view_pre_render" group and exposes its "view_pre_render_is_enable" entry as a
 * boolean item with the extra argument false.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.BooleanConfigItem

class ViewPreRenderConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "config_view_pre_render",
    configSource
) {
    val viewPreRenderEnabled = BooleanConfigItem("view_pre_render_is_enable", this, false)
}
