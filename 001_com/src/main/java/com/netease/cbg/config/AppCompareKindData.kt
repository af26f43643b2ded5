package com.netease.cbg.config

import org.json.JSONArray

class AppCompareKindData(identify: String) : StaticFileConfig(
    ProductResourceHandler.getConfigPath(identify, "app_compare_kind_data.json") ,
    true
) {

    val kindArray: JSONArray

    init {
        // start() must run before mArrayData is copied into kindArray.
        start()
        kindArray = mArrayData
    }
}
