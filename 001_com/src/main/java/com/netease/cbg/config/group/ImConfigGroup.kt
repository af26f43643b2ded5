package com.netease.cbg.config.group

import configitem.IntConfigItem

/**
 * The in-app IM's settings: how many reconnects IMSocialManager.tryUpdateConnect makes in a row
 * before it gives up until the next login.
 */
class ImConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("im_config", configSource) {
    val retryLimit: IntConfigItem = IntConfigItem("retry_limit", this, 3)
}
