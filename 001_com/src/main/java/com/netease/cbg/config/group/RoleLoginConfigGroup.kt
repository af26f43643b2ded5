/*
 * Holds one boolean flag, keyed support_role_login, in the "role_login_config" config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class RoleLoginConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("role_login_config", configSource) {
    val roleLoginSupport: BooleanConfigItem = BooleanConfigItem("support_role_login", this)
}
