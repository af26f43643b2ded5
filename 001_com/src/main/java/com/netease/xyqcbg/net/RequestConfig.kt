package com.netease.xyqcbg.net

import com.netease.cbg.common.ProductFactory
import processor.ItemProcessor

/**
 * A list request: the api and params of a CbgRequestBuilder, the filter params of the current tab
 * ([filterCache], which replaces the previous filter's params) and the processor each parsed item
 * goes through.
 */
class RequestConfig(session: ProductFactory, apiName: String, val processor: ItemProcessor?) :
    CbgRequestBuilder(session, apiName, HashMap()) {

    var filterCache: Map<String, String>? = null
        set(value) {
            field?.keys?.forEach { params.remove(it) }
            value?.let { params.putAll(it) }
            field = value
        }
}
