/*
 * Exposes the core_file_list entry of this group as a list of strings, reading each array element
 * with optString.
 */
package com.netease.cbg.config.group

import configitem.ListConfigItem

class AppStaticCoreFileConfigGroup(configSource: ConfigSource) :
    ConfigGroup("appstatic_core_file_config", configSource) {

    val coreFileList = ListConfigItem<String>("core_file_list", this) { array, index ->
        array.optString(index)
    }
}
