/*
 * Holds one flag under "order_confirm_discount_activity_config" for the new version of discount
 * activities on order confirm.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class OrderConfirmDiscountActivityConfigGroup(configSource: ConfigSource) : ConfigGroup(
    "order_confirm_discount_activity_config", configSource
) {
    val supportDiscountActivityNewVersion = BooleanConfigItem(
        "support_discount_activity_new_version", this
    )
}
