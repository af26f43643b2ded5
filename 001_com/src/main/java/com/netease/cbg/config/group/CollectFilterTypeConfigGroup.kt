/*
 * Holds one list, the collect filter type options under "collect_filter_type_config", with each
 * element kept as a JSONObject by the shared object parser.
 */
package com.netease.cbg.config.group

import configitem.ListConfigItem
import org.json.JSONObject

class CollectFilterTypeConfigGroup(configSource: ConfigSource) : ConfigGroup(
    "collect_filter_type_config",
    configSource
) {
    val collectFilterTypeOptions =
        ListConfigItem<JSONObject>("collect_filter_type_options", this, ListConfigItem.JSON_OBJECT_PARSER)

}
