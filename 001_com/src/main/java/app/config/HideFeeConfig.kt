/*
 * Four switches for hiding fee labels, descriptions, epay background and guide tips on payment
 * channels, each bound by key and defaulting to false.
 */
package app.config

import configitem.BooleanConfigItem

class HideFeeConfig : AdvertiseConfig() {
    val hideFreeChannelFeeLabel = BooleanConfigItem("hide_free_channel_fee_label", this, false)
    val hideFreeChannelFeeDesc = BooleanConfigItem("hide_free_channel_fee_desc", this, false)
    val hideEpayChannelBackground = BooleanConfigItem("hide_epay_channel_background", this, false)
    val hideGuideEpayChannelTips = BooleanConfigItem("hide_guide_epay_channel_tips", this, false)
}
