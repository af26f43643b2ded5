/*
 * Builds request parameters for sale-related endpoints and sends them through the product
 * context's network client. Batch listing computes each item's discounted price locally with
 * calcOnSalePrice and posts all items as one JSON string. The other calls pass a BaseHttpCallback
 * straight to getApi, except the auto-price request, which wraps its ResultCallback in
 * AutoPriceCallback.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.models.Equip
import com.netease.cbg.network.suspendPost
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONArray
import org.json.JSONObject
import params.ParamMapBuilder

object PutOnSaleApi {
    // 按折扣批量上架
    suspend fun submitOnSaleBatch(productFactory: ProductContext, activity: Context, equips: Set<Equip>, deduction: Double): JSONObject? {
        // Each equip becomes one object holding its order number, server and computed price, and
        // the whole array is sent as a single string parameter alongside the discount.
        val jsonArray = JSONArray()
        for (equip in equips) {
            val itemJson = JSONObject().apply {
                put("game_ordersn", equip.game_ordersn)
                put("price", calcOnSalePrice(equip, deduction))
                put("server_id", equip.serverid)
            }
            jsonArray.put(itemJson)
        }
        val onsaleValues = jsonArray.toString()
        val params = hashMapOf<String, String>().apply {
            put("onsale_values", onsaleValues)
            put("discount", deduction.toString())
        }
        // Suspends until the post finishes and returns the client's result, which may be null.
        return productFactory.networkClient.suspendPost(activity, "cgi/api/onsale_batch", params, "加载中...")
    }

    fun calcOnSalePrice(equip: Equip, deduction: Double): Long {
        // 不打折时直接使用原价
        if (deduction == 1.0) {
            return equip.last_price
        }
        // The conversion drops the fraction: 0.85 × 1234 = 1048.9 becomes 1048.
        var newPrice = (deduction * equip.last_price).toLong()
        // 向上取整到 10 的倍数
        if (newPrice % 10 != 0L) {
            newPrice -= (newPrice % 10)
            newPrice += 10
        }
        // The floor is checked after rounding, so a rounded 1050 with a minimum of 1100 returns
        // 1100.
        if (newPrice < equip.min_onsale_price) {
            return equip.min_onsale_price
        }
        return newPrice
    }

    fun handleAgentConditions(productFactory: ProductContext, agentId: String, type: String, handler: BaseHttpCallback) {
        val params = ParamMapBuilder.paramMap {
            put("agent_id", agentId)
            put("op_type", type)
        }
        productFactory.networkClient.getApi("cgi/api/handle_agent_conditions", params, handler)
    }

    fun checkPromotionFee(productFactory: ProductContext, equipPrice: Long, promotionFee: Long, handler: BaseHttpCallback) {
        val params = ParamMapBuilder.paramMap {
            put("onsale_price", equipPrice.toString())
            put("promotion_fee", promotionFee.toString())
        }
        productFactory.networkClient.getApi("/cgi/api/share_promotion/check_promotion_fee", params, handler)
    }

    fun cancelAudit(productFactory: ProductContext, equip: Equip, handler: BaseHttpCallback) {
        val params = hashMapOf<String, String>().apply {
            put("equipid", equip.equipid)
            put("serverid", equip.serverid.toString())
        }
        productFactory.networkClient.getApi("cgi/api/audit/cancel_audit", params, handler)
    }

    fun requestAutoPrice(context: Context, productFactory: ProductContext, equip: Equip, callback2: ResultCallback<Long>) {
        val params = hashMapOf<String, String>().apply {
            put("game_ordersn", equip.game_ordersn)
            put("serverid", equip.serverid.toString())
        }
        // The wrapper converts the raw JSON reply into a flag and a price for the caller.
        val processor = AutoPriceCallback(context, callback2)
        productFactory.networkClient.getApi("/cgi/api/get_equip_auto_price", params, processor)
    }

    private class AutoPriceCallback(
        activity: Context,
        private val callback: ResultCallback<Long>,
    ) : BaseHttpCallback(activity, true) {
        override fun onError(errorInfo: ApiResponse) {
            super.onError(errorInfo)
            // Errors are reported as no auto price with -1, after the base class has handled the
            // error.
            callback.onResult(false, -1L)
        }

        override fun onSuccess(result: JSONObject) {
            // Missing fields read as false and 0.
            callback.onResult(result.optBoolean("has_auto_price"), result.optLong("auto_price"))
        }
    }
}
