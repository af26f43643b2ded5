package com.netease.cbg.models

/**
 * One row of the country / area picker: a country (type "name") or a first-letter header
 * (type "letter").
 */
class CountryItem(
    val area: String,
    val areaId: String,
    val pinyin: String,
    val isHot: Boolean,
    val letter: String,
    val type: String
)
