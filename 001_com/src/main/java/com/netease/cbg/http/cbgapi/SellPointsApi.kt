/*
 * Fetches the sell points of one game order on one server, using suspend calls that return the
 * JSON reply, or null, from the suspendRequestWithOptions extension on the product's http client.
 * The two functions build the same two parameters and differ only in the endpoint path. Both read
 * the current activity from AppContext at call time and pass it to the request.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbgbase.common.AppContext
import org.json.JSONObject
import java.util.HashMap

object SellPointsApi {
    /**
     * 获得卖点。
     */
    suspend fun getSellPoints(
        productFactory: ProductContext, gameOrderSn: String, serverId: String
    ): JSONObject? {
        // While the static thunder is set and canDrop agrees, ThunderUtil.drop supplies the result
        // and no request is made.
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(productFactory, gameOrderSn, serverId), arrayOf<Class<*>>(ProductContext::class.java, String::class.java, String::class.java), this, thunder, false, 2743)) {
            ThunderUtil.drop(arrayOf<Any>(productFactory, gameOrderSn, serverId), arrayOf<Class<*>>(ProductContext::class.java, String::class.java, String::class.java), this, thunder, false, 2743) as JSONObject?
        } else {
            ThunderUtil.canTrace(2743)
            val activity = AppContext.getInstance().currentActivity
            val networkClient = productFactory.http
            // gameOrderSn becomes game_ordersn and serverId becomes serverid. For example, order
            // "A1" on server "5" sends {game_ordersn=A1, serverid=5}.
            val params: HashMap<String, String> = HashMap()
            params["game_ordersn"] = gameOrderSn
            params["serverid"] = serverId
            networkClient.suspendRequestWithOptions(
                    activity!!, "user_trade.py?act=get_sell_points", params
                )
        }
    }

    suspend fun getSellPointsForDiy(
        productFactory: ProductContext, gameOrderSn: String, serverId: String
    ): JSONObject? {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(productFactory, gameOrderSn, serverId), arrayOf<Class<*>>(ProductContext::class.java, String::class.java, String::class.java), this, thunder, false, 2744)) {
            ThunderUtil.drop(arrayOf<Any>(productFactory, gameOrderSn, serverId), arrayOf<Class<*>>(ProductContext::class.java, String::class.java, String::class.java), this, thunder, false, 2744) as JSONObject?
        } else {
            ThunderUtil.canTrace(2744)
            val activity = AppContext.getInstance().currentActivity
            val networkClient = productFactory.http
            val params: HashMap<String, String> = HashMap()
            params["game_ordersn"] = gameOrderSn
            params["serverid"] = serverId
            // This endpoint is given as an absolute path beginning with /cgi/api/, unlike the
            // user_trade.py path used by getSellPoints.
            networkClient.suspendRequestWithOptions(
                    activity!!, "/cgi/api/get_sell_points_for_diy", params
                )
        }
    }

    @JvmField
    var thunder: Thunder? = null
}
