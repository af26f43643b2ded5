/*
 * Holds the show_dynamic_tags switch of the auth_config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class AuthConfigGroup(configSource: ConfigSource) : ConfigGroup("auth_config", configSource) {
    val showDynamicTags = BooleanConfigItem("show_dynamic_tags", this)
}
