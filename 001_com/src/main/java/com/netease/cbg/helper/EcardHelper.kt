package com.netease.cbg.helper

import android.content.Context
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.UrlUtils

/** The product's time card (point card) page: the time_card group's url, with the given params as its query. */
object EcardHelper {
    fun open(context: Context, productFactory: ProductFactory, params: Map<String, String>) {
        val url = productFactory.productConfig.timeCardConfig.urlConfig.value()
        // Without a configured page there is nothing to open.
        if (url.isNullOrEmpty()) {
            return
        }
        WebNavigator.openUrl(context, UrlUtils.appendParams(productFactory.networkClient.resolveApiUrl(url), params))
    }
}
