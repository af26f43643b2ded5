/*
 * A label paired with an ordered list of integer values.
 */
package com.netease.cbg.models

internal data class KindItem(
    val label: String,
    val value: List<Int>
)
