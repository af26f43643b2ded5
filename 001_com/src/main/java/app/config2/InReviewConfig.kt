package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

import configitem.BooleanConfigItem

class InReviewConfig(
    configSource: ConfigSource
) : ConfigGroup(
    "android_in_review_config",
    configSource
) {
    /**
     * Read from in_review, with no explicit default passed.
     */
    val inReview = BooleanConfigItem("in_review", this)
}
