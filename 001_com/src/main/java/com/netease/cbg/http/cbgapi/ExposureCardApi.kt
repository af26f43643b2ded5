/*
 * Wraps the server's exposure-card actions as suspend calls. Each method builds a string parameter
 * map, sends it through the product's network client along with the app context and a loading
 * text, and returns whatever JSONObject (or null) `requestJson` produces. The methods share no
 * state, so they can be called in any order.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.CbgApp
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.common.AppContext
import org.json.JSONObject
import params.ParamMapBuilder

object ExposureCardApi {

    suspend fun getCardList(
        productFactory: ProductContext,
        status: Int,
        page: Int,
        loadingText: String?,
    ): JSONObject? {
        // The caller supplies the loading text here, while the other three methods always pass a
        // fixed one.
        return productFactory.getNetworkClient().requestJson(
            "app-api/exposure.py?act=get_card_list",
            ParamMapBuilder.build {
                // Numeric arguments are converted to decimal strings, because the builder takes
                // string values.
                put("status", status.toString())
                put("page", page.toString())
                // The page size is fixed at 15, so callers move through the list only by changing
                // `page`; for example, page 3 asks for the third block of 15.
                put("page_size", "15")
            },
            CbgApp.getContext(),
            loadingText
        )
    }

    suspend fun getCardDetail(
        productFactory: ProductContext,
        cardId: String,
        exposureStartDate: String?,
        exposureEndDate: String?,
    ): JSONObject? {
        return productFactory.getNetworkClient().requestJson(
            "app-api/exposure.py?act=card_detail",
            ParamMapBuilder.build {
                put("exposure_card_id", cardId)
                // Both date bounds are nullable and are handed to the builder unchanged.
                put("exposure_data_start_dt", exposureStartDate)
                put("exposure_data_end_dt", exposureEndDate)
            },
            CbgApp.getContext(),
            "加载中..."
        )
    }

    suspend fun postCardEffectsFeedback(
        productFactory: ProductContext,
        cardId: String,
        feedbackStatus: Int
    ): JSONObject? {
        return productFactory.getNetworkClient().requestJson(
            "app-api/exposure.py?act=effect_feedback",
            ParamMapBuilder.build {
                put("exposure_card_id", cardId)
                // The feedback status is sent as its decimal string; for example, 1 becomes "1".
                put("feedback_status", feedbackStatus.toString())
            },
            CbgApp.getContext(),
            "加载中..."
        )
    }

    suspend fun requestUseCard(
        productFactory: ProductContext,
        cardId: String,
        serverId: Int,
        gameOrderSn: String
    ): JSONObject? {
        return productFactory.getNetworkClient().requestJson(
            "app-api/exposure.py?act=use_card",
            ParamMapBuilder.build {
                // The card id and game order serial are strings and go in as given; only the
                // server id needs converting.
                put("exposure_card_id", cardId)
                put("serverid", serverId.toString())
                put("game_ordersn", gameOrderSn)
            },
            CbgApp.getContext(),
            "加载中..."
        )
    }
}
