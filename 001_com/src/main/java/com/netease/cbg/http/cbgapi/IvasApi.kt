/*
 * Requests trade-history data for an equipment item through callback-based GET calls. All three
 * methods follow the same pattern: build a base map of server id, `loc` and `view_loc`, then add
 * at most one item identifier, preferring `fid` over `game_ordersn`. Two of the methods pick their
 * endpoint path by whether the product is XYQ. Nothing is returned; results reach the supplied
 * `BaseHttpCallback`.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.net.BaseHttpCallback
import params.ParamMapBuilder

object IvasApi {

    /**
     * 消费服务。
     */
    fun consumeService(
        productFactory: ProductContext, fid: String?, game_ordersn: String?,
        serverId: String, loc: String, viewLoc: String,
        responseHandler: BaseHttpCallback
    ) {
        val paramMap = ParamMapBuilder.build {
            put("equip_server_id", serverId)
            put("loc", loc)
            put("view_loc", viewLoc)
        }

        // Only one identifier is sent. `fid` wins when it is non-empty, and `game_ordersn` is used
        // only when `fid` is null or empty. For example, `fid` "" with `game_ordersn` "A1" sends
        // only `game_ordersn`=A1; if both are empty, neither key is added.
        if (!fid.isNullOrEmpty()) {
            paramMap["fid"] = fid
        } else if (!game_ordersn.isNullOrEmpty()) {
            paramMap["game_ordersn"] = game_ordersn
        }

        // XYQ uses the `app-api` script path and other products use the `cgi` path; the parameters
        // are the same either way.
        if (productFactory.isXyq) {
            productFactory.networkClient.getApi(
                "app-api/trade_history.py?act=consume_service",
                paramMap,
                responseHandler
            )
        } else {
            productFactory.networkClient.getApi(
                "cgi/api/trade_history/consume_service",
                paramMap,
                responseHandler
            )
        }
    }

    fun getEquipAvailService(
        productFactory: ProductContext, equip: Equip,
        serverId: String, loc: String, viewLoc: String,
        responseHandler: BaseHttpCallback
    ) {
        val paramMap = ParamMapBuilder.build {
            put("equip_server_id", serverId)
            put("loc", loc)
            put("view_loc", viewLoc)
        }

        // The same precedence applies here, but the identifiers are read from the `Equip` object
        // instead of being passed in.
        if (!equip.fid.isNullOrEmpty()) {
            paramMap["fid"] = equip.fid
        } else if (!equip.game_ordersn.isNullOrEmpty()) {
            paramMap["game_ordersn"] = equip.game_ordersn
        }

        if (productFactory.isXyq) {
            productFactory.networkClient.getApi(
                "app-api/trade_history.py?act=get_equip_avail_service",
                paramMap,
                responseHandler
            )
        } else {
            productFactory.networkClient.getApi(
                "cgi/api/trade_history/get_equip_avail_service",
                paramMap,
                responseHandler
            )
        }
    }

    /**
     * Unlike the other two methods, this one sends the server id under "serverid" and always calls
     * the `app-api` path, whatever the product.
     */
    fun getEquipTradeHistory(
        productFactory: ProductContext, fid: String?, game_ordersn: String?,
        serverId: String, loc: String, viewLoc: String,
        responseHandler: BaseHttpCallback
    ) {
        val paramMap = ParamMapBuilder.build {
            put("serverid", serverId)
            put("loc", loc)
            put("view_loc", viewLoc)
        }

        // If neither identifier is present, the request carries only the server and location keys.
        if (!fid.isNullOrEmpty()) {
            paramMap["fid"] = fid
        } else if (!game_ordersn.isNullOrEmpty()) {
            paramMap["game_ordersn"] = game_ordersn
        }
        productFactory.networkClient.getApi(
            "app-api/trade_history.py?act=get_history",
            paramMap,
            responseHandler
        )
    }
}
