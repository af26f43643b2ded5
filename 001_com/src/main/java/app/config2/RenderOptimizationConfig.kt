/*
 * Exposes the "is_open_fix_web_height" entry of group "android_render_optimization_config" as a
 * boolean item created with the extra constructor argument false.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.BooleanConfigItem

class RenderOptimizationConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "android_render_optimization_config",
    configSource,
) {
    val fixWebHeight = BooleanConfigItem(
        "is_open_fix_web_height",
        this,
        false
    )
}
