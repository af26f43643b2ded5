/*
 * Holds the take-away tip text for the order detail page after payment.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class PayResultTipConfigGroup(configSource: ConfigSource) :
    ConfigGroup("pay_result_tip", configSource) {

    val orderDetailTakeAwayTipsConfig =
        StringConfigItem("order_detail_take_away_tips", this)
}
