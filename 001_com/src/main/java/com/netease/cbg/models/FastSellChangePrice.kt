package com.netease.cbg.models

/** A price the fast-sell guide proposes (cents), with the exposure it would bring (percent). */
class FastSellChangePrice {
    var price: Long = 0
    var relatively_impression: Int = 0
}
