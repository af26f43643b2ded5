package com.netease.cbg.models

/** The range (cents) the user may set a new price in from the fast-sell guide. */
class UserChangePriceRange {
    var min_price: Long = 0
    var max_price: Long = 0

    fun contains(price: Long): Boolean = price in min_price..max_price
}
