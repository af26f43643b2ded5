package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class VideoFeedPlayerConfig(configSource: ConfigSource) :
    ConfigGroup("video_feed_player_config", configSource) {

    /**
     * Free-form string. No values are checked here, so callers decide what each means.
     */
    val videoFeedPlayerFinishedWay = StringConfigItem("video_feed_player_finished_way", this)

    /**
     * 是否使用透明层
     */
    val useTransparentWebview = BooleanConfigItem("is_use_transparent_webview", this)
}
