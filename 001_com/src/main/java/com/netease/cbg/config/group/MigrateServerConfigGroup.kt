/*
 * Holds one boolean flag, keyed show_migrate_server_entrance, in the "migrate_server_config"
 * config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class MigrateServerConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("migrate_server_config", configSource) {
    val showMigrateEntrance: BooleanConfigItem = BooleanConfigItem("show_migrate_server_entrance", this)
}
