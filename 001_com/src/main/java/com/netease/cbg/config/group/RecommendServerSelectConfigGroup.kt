/*
 * Holds the show_recommend_server_select switch of the recommend_server_select group from the
 * given source.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class RecommendServerSelectConfigGroup(configSource: ConfigSource) :
    ConfigGroup("recommend_server_select", configSource) {
    val showRecommendServerSelect = BooleanConfigItem("show_recommend_server_select", this)
}
