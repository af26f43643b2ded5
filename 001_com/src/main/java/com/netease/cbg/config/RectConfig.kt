/*
 * Nested option node holding a value, sort order, label, child nodes and a mutable searchType.
 */
package com.netease.cbg.config

data class RectConfig(
    val value: String,
    val sort: Int,
    val label: String,
    val listArray: ArrayList<RectConfig>,
    var searchType: String = ""
)
