package com.netease.cbg.config

import org.json.JSONArray

class AppCompareKindData(identify: String) : StaticFileConfig(
    ProductResourceHandler.instance.getConfigPath(identify, "app_compare_kind_data.json") ,
    true
) {

    val kindArray: JSONArray

    init {
        // start() must run before array is copied into kindArray.
        start()
        kindArray = array
    }
}
