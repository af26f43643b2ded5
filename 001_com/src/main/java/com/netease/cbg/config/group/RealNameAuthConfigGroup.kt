/*
 * Holds the real-name dialog settings: an enable switch constructed with false, a show interval
 * constructed with 30, and the dialog text.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.StringConfigItem

class RealNameAuthConfigGroup(configSource: ConfigSource) :
    ConfigGroup("real_name_auth_config", configSource) {
    val enableDialogTip = BooleanConfigItem("is_enable_dialog_tip", this, false)
    val dialogShowInterval = IntConfigItem("dialog_show_interval", this, 30)
    val dialogContent = StringConfigItem("dialog_content", this, "")
}
