/*
 * Sends the realtime item-insert request to the product's recommend URL as a suspending GET with
 * the given arguments. No error tip is shown, and the call returns the resulting JSONObject.
 */
package com.netease.cbg.module.aimessage

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.network.suspendFullUrlGetResult
import org.json.JSONObject

object RealtimeInsertRequest {
    suspend fun sendRealtimeInsert(
        context: Context,
        productFactory: ProductContext,
        args: HashMap<String, String>
    ): JSONObject {
        return productFactory.getHttp().suspendFullUrlGetResult(
            context,
            productFactory.getProductConfig().getRecommdHttpUrl("recommend.py?act=item_realtime_insert"),
            args,
            showErrorTip = false
        )
    }
}
