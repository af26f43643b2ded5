package com.netease.cbg.module.order

import org.json.JSONObject

/** Told each checkout display that ServerPriceCalculator receives, with the request's params. */
interface CheckoutDisplayCallback {
    fun onCheckoutDisplay(
        result: CalculateResult,
        calculator: ServerPriceCalculator,
        response: JSONObject,
        params: Map<String, String>
    )
}
