package com.netease.cbg.models.attributes.equip

import com.google.gson.annotations.SerializedName
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.json.ExtraAttribute

/**
 * The bid rules of a random-draw equip, read from the equip's JSON: the least a bid must add
 * (as a share of the price and in fen) and the price the draw started from (fen).
 */
class RandomDrawAttribute : ExtraAttribute() {
    @SerializedName("bid_random_draw_min_add_price_percent")
    var minAddPricePercent: Double = 0.0

    @SerializedName("bid_random_draw_min_add_price")
    var minAddPrice: Long = 0L

    @SerializedName("bid_random_draw_origin_price")
    var originPrice: Long = 0L
}

/** The price (fen) a random draw started from; 0 when the equip has no random draw. */
val Equip.bidRandomDrawOriginPrice: Long
    get() = getAttribute(RandomDrawAttribute::class.java)?.originPrice ?: 0L
