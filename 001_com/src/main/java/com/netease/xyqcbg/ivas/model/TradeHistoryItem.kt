package com.netease.xyqcbg.ivas.model

/**
 * One point of an equip's trade history timeline, as the detail page receives it: the price in
 * cents (the asking price while is_on_sale, else the deal price), the status (1 on sale now,
 * 2 never put on sale) and when it was paid.
 */
class TradeHistoryItem {
    var is_on_sale: Boolean = false
    var price: Long = 0
    var status: Int = 0
    var pay_time: String? = null
}
