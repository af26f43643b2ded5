/*
 * Loads a bargain info reply into the model: quick-discount options, the pending prepay flag, then
 * a reduced state, and finally binds the reply to the activity.
 */
package com.netease.cbg.mvi.model

import org.json.JSONObject

suspend fun BargainViewModel.handleBargainInfo(result: JSONObject?) {
    if (result == null) {
        return
    }
    val discountList = result.optJSONArray("fast_discount_options")
    // Without fast_discount_options the earlier list stays; it is filled before reduce because
    // buildBargainInfo reads it.
    if (discountList != null) {
        this.discounts = arrayListOf()
        for (i in 0 until discountList.length()) {
            this.discounts?.add(discountList.optDouble(i))
        }
    }
    val prepayInfo = result.optJSONObject("bargain_prepay_info")
    // Missing prepay info counts as no pending order.
    prepayPending = prepayInfo?.optBoolean("has_pending_bargain_prepay_order") ?: false
    reduce { buildBargainInfo(this, result) }
    xyqNewBargainActivity.bindBargainInfo(result)
}
