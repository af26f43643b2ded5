package com.netease.cbg.config.group

import configitem.BooleanConfigItem

/** The order confirm page's coupon settings (coupon_config). */
class CouponConfigGroup(configSource: ConfigSource) : ConfigGroup("coupon_config", configSource) {
    /** On: the page asks the server for the best discount (sub_act get_best_discount), else the default coupon. */
    private val bestDiscount = BooleanConfigItem("best_discount", this, false)

    fun bestDiscount() = bestDiscount
}
