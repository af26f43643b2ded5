/*
 * Holds one boolean flag, keyed support_merge_server_v2, in the "merge_server_config" config
 * group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class MergeServerConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("merge_server_config", configSource) {
    val mergeServerSupport: BooleanConfigItem = BooleanConfigItem("support_merge_server_v2", this)
}
