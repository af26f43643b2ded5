package com.netease.cbg.viewholder.newhome

/**
 * What the sort row of the home equip list shows: the list style the user chose (0 rows, 1
 * cards, as NewHomeConfig reads it), whether the row is drawn on the gradient of the card style,
 * and whether the last home data had sort headers at all.
 */
object HomeSortStyleStore {
    private var headerVisible = false

    @JvmStatic
    fun isHeaderVisible(): Boolean = headerVisible

    @JvmStatic
    fun getStyle(): Int = NewHomeConfig.getWaterfallMode()

    @JvmStatic
    fun isGradient(): Boolean = NewHomeConfig.isWaterfallEnabled()

    @JvmStatic
    fun setHeaderVisible(visible: Boolean) {
        headerVisible = visible
    }
}
