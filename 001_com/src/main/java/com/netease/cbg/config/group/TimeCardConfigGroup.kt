/*
 * Holds the time card URL, passed an explicit empty fallback.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class TimeCardConfigGroup(configSource: ConfigSource) :
    ConfigGroup("time_card", configSource) {
    val urlConfig = StringConfigItem("url", this, "")
}
