/*
 * A single switch that controls whether the time-lock cross-server option is shown.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class TimeLockCrossServerConfigGroup(configSource: ConfigSource) :
    ConfigGroup("time_lock_cross_server_config", configSource) {
    val showTimeLockCrossServerConfig = BooleanConfigItem("show_time_lock_cross_server", this)
}
