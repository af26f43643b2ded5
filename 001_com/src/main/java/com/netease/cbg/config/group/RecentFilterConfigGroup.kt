/*
 * Holds three recent_filter_config switches: the new recent-filter style, showing its entrance,
 * and allowing use of history conditions.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class RecentFilterConfigGroup(configSource: ConfigSource) : ConfigGroup("recent_filter_config", configSource) {
    val newRecentFilter = BooleanConfigItem("is_new_recent_filter", this)
    val showRecentFilterEntrance = BooleanConfigItem("show_recent_filter_entrance", this)
    val supportUseHistoryCondition = BooleanConfigItem("support_use_history_condition", this)
}
