package com.netease.cbg.config.group

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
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

    /** Whether the video page shows the float activity component instead of the float video. */
    val componentMode = BooleanConfigItem("is_component_mode", this, false)

    /** Whether the video feed's ad may show. */
    val adEnabled = BooleanConfigItem("is_ad_enabled", this, false)

    /** The config as now selected (the group re-selects itself on each read). */
    fun current(): VideoFeedPlayerConfig = this

    /** What happens when a video ends: "loop" replays it, anything else goes on. */
    fun playMode(): String? = videoFeedPlayerFinishedWay.value()

    fun isComponentMode(): Boolean? = componentMode.value()

    fun isAdEnabled(): Boolean = adEnabled.isTrue()

    /** Calls observer now if the config is selected, and again on each change while owner lives. */
    fun observe(owner: LifecycleOwner?, observer: Observer<String?>) {
        observeConfig(owner, observer)
    }
}
