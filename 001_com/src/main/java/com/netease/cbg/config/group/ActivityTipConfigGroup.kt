/*
 * Holds two text items under group key "activity_tip": the activity off-sale tip and the
 * change-price tip.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class ActivityTipConfigGroup(configSource: ConfigSource) :
    ConfigGroup("activity_tip", configSource) {

    val activityOffsaleTip = StringConfigItem("activity_offsale_tip", this)
    val activityChangePriceTip =
        StringConfigItem("activity_change_price_tip", this)
}
