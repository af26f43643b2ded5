/*
 * Answers the request's callback with a JSON object that says whether AsyncStorage uses MMKV and
 * lists the transfer keys from the global MMKV config as a JSON array.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.react.helper.AsyncStorageHelper
import org.json.JSONArray
import params.json

class AsyncStorageConfigDispatchHandler : RouteRequestHandler {
    override fun dispatch(request: RouterRequest) {
        val resultJo = json {
            put("enable_mmkv", AsyncStorageHelper.isUsingMMKVStorage)
            put(
                "transfer_keys_arr",
                JSONArray(GlobalManualCenterConfig.getInstance().mmkvConfig.transferKeysArr.getDatas())
            )
        }
        request.callback?.invoke(resultJo)
    }
}
