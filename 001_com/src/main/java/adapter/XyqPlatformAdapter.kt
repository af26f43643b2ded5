package adapter

import com.netease.cbg.common.ProductContext

/** The wallet panel of xyq; its advertisements come from xyq's own advertisement config. */
class XyqPlatformAdapter(productContext: ProductContext) : DefaultPlatformAdapter(productContext)
