/*
 * Holds the maintain_config texts: a title, a description and an icon value, each read as a string
 * item.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class MaintainConfigGroup(configSource: ConfigSource) :
    ConfigGroup("maintain_config", configSource) {
    val maintainTitle = StringConfigItem("maintain_title", this)
    val maintainDesc = StringConfigItem("maintain_desc", this)
    val maintainIcon = StringConfigItem("maintain_icon", this)
}
