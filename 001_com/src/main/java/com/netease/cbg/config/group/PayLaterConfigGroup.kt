/*
 * Holds the pay-later introduction page URL and its main and sub tip texts, each a string item in
 * this group.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class PayLaterConfigGroup(configSource: ConfigSource) :
    ConfigGroup("pay_later_introduction_config", configSource) {
    val payLaterIntroductionUrlConfig = StringConfigItem("pay_later_introduction_url", this)
    val paySubTipConfig = StringConfigItem("pay_later_sub_tip", this)
    val payMainTipConfig = StringConfigItem("pay_later_main_tip", this)
}
