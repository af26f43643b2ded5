package circlelist

import com.netease.cbg.common.ProductContext
import com.netease.xyqcbg.net.BaseHttpCallback

/** The circle's message list: one page of the items the circle's players collected, put on sale or bought. */
object CircleListRequest {
    @JvmStatic
    fun request(productFactory: ProductContext, params: Map<String, String>, callback: BaseHttpCallback) {
        productFactory.http.getApi("app-api/cxq_query.py?act=query_cxq_message_list", params, callback)
    }
}
