/*
 * Builds parameter maps for recommend.py and sends them with newRequest(...).execute() to the
 * product's recommend URL, not through getApi. Items are written as a nested array holding one
 * [serverid, "key"] pair.
 */
package com.netease.cbg.http.cbgapi

import android.text.TextUtils
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.net.BaseHttpCallback

object RecommendApi {
    fun requestCombineInDetail(productFactory: ProductContext, equip: Equip, viewLoc: String, responseHandler: BaseHttpCallback) {
        val params = hashMapOf<String, String>()
        params["act"] = "combine_in_detail"
        // An item with an fid is sent by fid under fids. Otherwise its game_ordersn goes under
        // equips. For example, serverid 12 and fid abc give [[12,"abc"]].
        if (TextUtils.isEmpty(equip.fid)) {
            params["equips"] = String.format("[[%s,\"%s\"]]", equip.serverid, equip.game_ordersn)
        } else {
            params["fids"] = String.format("[[%s,\"%s\"]]", equip.serverid, equip.fid)
        }
        params["serverid"] = equip.serverid.toString()
        params["count"] = "10"
        params["view_loc"] = viewLoc
        productFactory.networkClient.newRequest(productFactory.productConfig.getRecommdHttpUrl("recommend.py"), params, responseHandler).execute()
    }

    fun requestUnusedRecommend(productFactory: ProductContext, equip: Equip, viewLoc: String, responseHandler: BaseHttpCallback) {
        val params = hashMapOf<String, String>()
        // Unused items are keyed by equip_sn with an unused_ prefix, so serverid 5 and sn 9 give
        // [[5,"unused_9"]]. Here cross_server is 1 and count is 8, not the 10 used above.
        params["equips"] = String.format("[[%s,\"%s\"]]", equip.serverid, "unused_" + equip.equip_sn)
        params["serverid"] = equip.serverid.toString()
        params["count"] = "8"
        params["cross_server"] = "1"
        params["client_type"] = "android"
        params["view_loc"] = viewLoc
        //控制是否使用v1版本的推荐
        params["list_item_v"] = "v1"
        productFactory.networkClient.newRequest(productFactory.productConfig.getRecommdHttpUrl("recommend.py"), params, responseHandler).execute()
    }
}
