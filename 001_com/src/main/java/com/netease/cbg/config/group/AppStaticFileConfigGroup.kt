/*
 * Names the static config files the app reads, with each string item keyed by a file name. It also
 * holds one JSON item for image assets on external storage.
 */
package com.netease.cbg.config.group

import configitem.JsonConfigItem
import configitem.StringConfigItem

class AppStaticFileConfigGroup(configSource: ConfigSource) :
    ConfigGroup("app_static_file_config", configSource) {
    val queryConditionsFileConfig = StringConfigItem("query_conditions.json", this)
    val subscribeConditionsFileConfig = StringConfigItem("subscribe_conditions.json", this)
    val searchDiscoverFileConfig = StringConfigItem("search_discover.json", this)
    val sdCardImageAssetsConfig = JsonConfigItem("sd_card_image_assets", this)
}
