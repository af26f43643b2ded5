/*
 * Copies the state with the success rate rendered from HTML and the raw hint as price tips;
 * missing keys give empty text.
 */
package com.netease.cbg.mvi.model

import android.text.Html
import bargain.BargainState
import org.json.JSONObject

suspend fun checkPriceTipsForNetResult(
    old: BargainState,
    result: JSONObject
): BargainState {
    val hint = result.optString("hint")
    return old.copy(
        bargainOdds = Html.fromHtml(result.optString("success_rate")),
        bargainPriceTips = hint
    )
}
