package com.netease.cbg.module.im

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.network.suspendRequestWithOptions
import org.json.JSONObject

object ImTokenFetcher {
    suspend fun fetchImToken(productFactory: ProductFactory, context: Context): JSONObject? {
        // Sent with no request data; the response JSON is returned as the request gives it.
        return productFactory.http.suspendRequestWithOptions(
            context = context,
            path = "cgi/api/im/get_token",
            params = HashMap()
        )
    }
}
