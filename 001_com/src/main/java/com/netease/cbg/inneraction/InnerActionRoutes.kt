package com.netease.cbg.inneraction

import com.netease.cbg.common.ProductContext

/**
 * Pages the web screens load for a product.
 */
object InnerActionRoutes {
    /** The product's release (publish) notes page: its config's consign_help url. */
    @JvmStatic
    fun resolve(productContext: ProductContext): String = productContext.config.consignHelp ?: ""
}
