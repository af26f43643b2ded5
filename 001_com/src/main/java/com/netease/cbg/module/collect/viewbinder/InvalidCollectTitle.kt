package com.netease.cbg.module.collect.viewbinder

/**
 * The list item that opens the invalid (sold, off sale) part of the favourites list.
 * isShowEmpty: its tip line is shown.
 */
class InvalidCollectTitle {
    var isShowEmpty = false
}
