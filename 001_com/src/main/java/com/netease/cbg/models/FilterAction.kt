package com.netease.cbg.models

/**
 * An activity filter the user toggled on the equip list: the filter arg key and value, and its
 * sn for tracking.
 */
data class FilterAction(val key: String, val value: String, val sn: String)
