/*
 * Holds the more_topic group's two boolean switches, has_more_topic and show_topic_rank.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class MoreTopicGroup(configSource: ConfigSource) : ConfigGroup("more_topic", configSource) {
    val hasMoreTopic = BooleanConfigItem("has_more_topic", this)
    val showTopicRank = BooleanConfigItem("show_topic_rank", this)
}
