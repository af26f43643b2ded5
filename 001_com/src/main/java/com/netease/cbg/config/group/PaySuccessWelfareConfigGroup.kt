/*
 * A single switch that decides whether the welfare plate is shown after a successful payment.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class PaySuccessWelfareConfigGroup(configSource: ConfigSource) :
    ConfigGroup("pay_success_welfare_config", configSource) {
    val needShowWelfarePlateConfig = BooleanConfigItem("need_show_welfare_plate", this)
}
