/*
 * Exposes the transfer_keys_arr string list from the mmkv_config group for callers to read.
 */
package app.config2

import configitem.ListConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

class MmkvConfig(configSource: ConfigSource) : ConfigGroup(
    "mmkv_config",
    configSource
) {
    val transferKeysArr: ListConfigItem<String> = ListConfigItem("transfer_keys_arr", this, ListConfigItem.STRING_PARSER)
}
