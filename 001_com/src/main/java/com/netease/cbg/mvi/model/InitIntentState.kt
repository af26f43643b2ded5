/*
 * Builds the first bargain screen state from bargainInfo. It copies the name, price, subtitle and
 * icon into the given state, and adds a price hint and two count texts with the number highlighted
 * in red.
 */
package com.netease.cbg.mvi.model

import android.text.Html
import bargain.BargainState

internal fun BargainViewModel.initIntentState(state: BargainState): BargainState {
    // The hint asks for a price only when bargainTime is zero; otherwise it shows the
    // rangeStart-rangeEnd range.
    val canShown = bargainInfo != null && bargainInfo?.bargainTime == 0
    val price = if (canShown) {
        "请输入您的还价价格..."
    } else {
        "还价区间为${bargainInfo?.rangeStart}-${bargainInfo?.rangeEnd}元"
    }
    val productName = bargainInfo?.bargainName
    val equipmentPrice = bargainInfo?.price
    val subTitle = bargainInfo?.subTitle

    val buyerNum = Html.fromHtml("还价人数<font color='#e63535'>${bargainInfo!!.bargainCount}</font>")
    // A positive per-equipment remaining count is shown; at zero or below, the daily remaining
    // count is shown instead.
    val text = if (bargainInfo!!.equipTodayRemainBargainCount > 0) {
        Html.fromHtml("剩余还价次数<font color='#e63535'>${bargainInfo!!.equipTodayRemainBargainCount}</font>")
    } else {
        Html.fromHtml("今日剩余还价次数<font color='#e63535'>${bargainInfo!!.toayRemainBargainCount}</font>")
    }
    val icon = bargainInfo?.icon

    return state.copy(
        equipName = productName,
        priceFen = equipmentPrice,
        subTitle = subTitle,
        priceHint = price,
        bargainNum = buyerNum,
        icon = icon,
        remainCount = text
    )
}
