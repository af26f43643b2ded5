/*
 * Holds the bid dialog settings: whether to open the new bid dialog, the guide text, and whether
 * the price edit view shows.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class DrawBidConfig(configSource: ConfigSource) :
    ConfigGroup("draw_bid_config", configSource) {
    val openNewBidDialog = BooleanConfigItem("open_new_bid_dialog", this)
    val bidGuideText = StringConfigItem("bid_guide_text", this)
    val showPriceEditView = BooleanConfigItem("show_price_edit_view", this)
}
