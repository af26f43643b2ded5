/*
 * Derives a new bargain state from a server JSON reply, carrying over the model's current
 * discounts and rendering the hint texts as HTML-styled text.
 */
package com.netease.cbg.mvi.model

import android.text.Html
import bargain.BargainState
import org.json.JSONObject

suspend fun BargainViewModel.buildBargainInfo(
    old: BargainState,
    json: JSONObject
): BargainState {
    val bargainTipsInfo = discounts
    // With range_desc ["100","200"] the hint reads 还价区间为100-200元; without the key, priceHint is
    // null.
    val priceHint = if (json.has("range_desc")) {
        val range = json.optJSONArray("range_desc")
        val first = range?.getString(0)
        val second = range?.getString(1)
        "还价区间为$first-${second}元"
    } else {
        null
    }
    return old.copy(
        discount = bargainTipsInfo,
        mBargainMsg = Html.fromHtml(json.optString("hint")),
        mBargainSubMsg = Html.fromHtml(json.optString("sub_hint")),
        priceHint = priceHint,
    )
}
