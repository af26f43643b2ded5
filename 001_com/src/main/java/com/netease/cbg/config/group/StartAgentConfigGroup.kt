/*
 * A single switch for whether the start agent should be used.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class StartAgentConfigGroup(configSource: ConfigSource) :
    ConfigGroup("use_start_agent", configSource) {
    val shouldUseStartAgentConfig = BooleanConfigItem("should_use_start_agent", this)
}
