/*
 * Requests price tips for one item, identified by server id and eid, and reports the result
 * through the given callback.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.xyqcbg.net.BaseHttpCallback

object PriceTipsApi {
    fun queryPriceTipsByEid(productFactory: ProductContext, serverId: String?, eid: String?, responseHandler: BaseHttpCallback) {
        val apiClient = productFactory.networkClient
        // The map accepts null values, so a missing serverId or eid is stored here as a null entry
        // rather than skipped.
        val params = hashMapOf<String, String?>()
        params["serverid"] = serverId
        params["eid"] = eid
        apiClient.getApi("query.py?act=get_price_tips_by_eid", params, responseHandler)
    }
}
