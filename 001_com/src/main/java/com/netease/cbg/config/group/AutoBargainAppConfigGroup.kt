/*
 * Holds the auto_bargain_app settings: a switch for auto-bargain support and the URL string of its
 * user page.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class AutoBargainAppConfigGroup(configSource: ConfigSource) :
    ConfigGroup("auto_bargain_app", configSource) {

    val autoBargainUserUrl = StringConfigItem("auto_bargain_user_url", this)
    val supportAutoBargain = BooleanConfigItem("support_auto_bargain", this)
}
