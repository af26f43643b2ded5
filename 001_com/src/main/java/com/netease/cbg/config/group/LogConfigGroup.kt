/*
 * Holds the is_report_desc_sumup_short switch of the log_config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class LogConfigGroup(configSource: ConfigSource) : ConfigGroup("log_config", configSource) {
    val reportDescSumupShort = BooleanConfigItem("is_report_desc_sumup_short", this)
}
