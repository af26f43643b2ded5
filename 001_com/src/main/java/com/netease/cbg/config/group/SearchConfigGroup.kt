package com.netease.cbg.config.group

import configitem.IntConfigItem

/**
 * Search settings: a result list no longer than subscribeEntranceLimit (and under 15) offers the
 * subscribe entrance under it (RecommendEquipListAdapter).
 */
class SearchConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("search_config", configSource) {
    val subscribeEntranceLimit: IntConfigItem = IntConfigItem("subscribe_entrance_limit", this, 0)
}
