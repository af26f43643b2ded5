package com.netease.cbg.models

/**
 * One point of the fast-sell guide (the "tips" of the price-tips answer): a similar listing, or
 * the user's own equip, with its price (cents) and how much it is seen (percent).
 */
class FastSellPoint {
    var ordersn: String? = null
    var cur_equip: Boolean = false
    var relatively_price: Long = 0
    var relatively_impression: Int = 0
    var relatively_price_equip: Long = 0
    var relatively_impression_equip: Int = 0

    fun is_cur_equip(): Boolean = cur_equip
}
