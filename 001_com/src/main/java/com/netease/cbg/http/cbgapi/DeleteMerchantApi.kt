/*
 * Sends the cbgpay_delete_merchant request for the given product and leaves all handling of the
 * reply to the caller's callback.
 */
package com.netease.cbg.http.cbgapi

import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.net.BaseHttpCallback
import java.util.HashMap

object DeleteMerchantApi {
    fun deleteMerchant(productFactory: ProductContext, responseHandler: BaseHttpCallback) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory, responseHandler), arrayOf<Class<*>>(ProductContext::class.java, BaseHttpCallback::class.java), this, thunder, false, 2676)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, responseHandler), arrayOf<Class<*>>(ProductContext::class.java, BaseHttpCallback::class.java), this, thunder, false, 2676)
            return
        }
        ThunderUtil.canTrace(2676)
        // An empty HashMap is passed rather than null, so the request carries no caller-supplied
        // parameters. The outcome reaches the caller only through responseHandler.
        productFactory.http.getApi(
                "app-api/user_info.py?act=cbgpay_delete_merchant", HashMap(), responseHandler
            )
    }

    @JvmField
    var thunder: Thunder? = null
}
