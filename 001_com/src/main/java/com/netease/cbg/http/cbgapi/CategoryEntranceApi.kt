/*
 * Requests the category entrance topics from the product's http client with no parameters and
 * hands the reply straight to the caller's callback.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.BaseHttpCallback

object CategoryEntranceApi {
    @JvmField
    var thunder: Thunder? = null
    fun queryCategoryEntranceTopics(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        // If the static thunder is set and canDrop accepts both arguments, dropVoid handles the
        // call and no request is sent.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory, responseHandler), arrayOf<Class<*>>(ProductContext::class.java, BaseHttpCallback::class.java), this, thunder, false, 2822)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, responseHandler), arrayOf<Class<*>>(ProductContext::class.java, BaseHttpCallback::class.java), this, thunder, false, 2822)
            return
        }
        ThunderUtil.canTrace(2822)
        productFactory.http.getApi("app-api/query.py?act=query_category_entrance_topics", null, responseHandler)
    }
}
