/*
 * Decides whether an item can open the AI trade H5 page, and opens it if so. openTradePage checks
 * the item's storage type against supportedStorageType, a list of ints read from this group. It
 * then hands traffic info to the target page and launches the page with the item's identifiers as
 * query parameters.
 */
package com.netease.cbg.config.group

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.Equip
import com.netease.cbg.models.UserPageTracingInfo
import org.json.JSONArray
import configitem.ListConfigItem

class AiTradeConfig(configSource: ConfigSource) :
    ConfigGroup("ai_trade_config", configSource) {
    companion object {
        /**
         * 商品的存储类型在支持列表中时打开交易页，返回是否已打开
         */
        fun openTradePage(
            context: Context,
            productContext: ProductContext,
            source: String,
            equip: Equip,
            trafficId: String? = null,
            sceneKey: String? = null
        ): Boolean {
            // Unsupported storage types return false before any tracing or navigation, so a false
            // result means nothing was opened.
            if (!productContext.productConfig.aiTradeConfig.supportedStorageType.contains(equip.storage_type)) {
                return false
            }
            UserPageTracingInfo.passTrafficInfoToCertainPage(context, trafficId, sceneKey)
            productContext.productConfig.h5AppPathConfigGroup.aiTradeRelate
                .builder()
                .addQueryParam("source", source)
                .addQueryParam("game_ordersn", equip.game_ordersn)
                .addQueryParam("eid", equip.eid)
                .addQueryParam("serverid", equip.serverid.toString()).open(context)
            return true
        }
    }

    /**
     * Each element is read with optInt, so an element that is not a number becomes 0 instead of
     * throwing.
     */
    val supportedStorageType = ListConfigItem<Int>("supported_storage_type", this) { array: JSONArray, i: Int ->
        return@ListConfigItem array.optInt(i)
    }
}
