/*
 * Decides whether the product's favourites page uses the new layout and records that answer on log
 * events. addPageVersion tags an event with the result of isNewCollectV2, which reads a grey
 * switch from GreyManager for the given product. In both methods, when thunder is set and
 * ThunderUtil.canDrop agrees, ThunderUtil supplies the outcome instead of the body.
 */
package com.netease.cbg.module.collect

import app.event.BaseLogEvent
import com.netease.cbg.common.GreyManager
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object CollectVersionHelper {
    // 是否是新版本收藏页面
    fun addPageVersion(action: BaseLogEvent, productContext: ProductContext?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(action, productContext), arrayOf<Class<*>>(BaseLogEvent::class.java, ProductContext::class.java), this, thunder, false, 10187)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(action, productContext), arrayOf<Class<*>>(BaseLogEvent::class.java, ProductContext::class.java), this, thunder, false, 10187)
            return
        } else {
            ThunderUtil.canTrace(10187)
            // Stores "1" for the new page and "0" otherwise, so a null productContext logs "0".
            action.putString("collect_page_version", if (isNewCollectV2(productContext)) "1" else "0")
        }

    }

    fun isNewCollectV2(productContext: ProductContext?): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productContext), arrayOf<Class<*>>(ProductContext::class.java), this, thunder, false, 10186)) {
            return ThunderUtil.drop(arrayOf<Any?>(productContext), arrayOf<Class<*>>(ProductContext::class.java), this, thunder, false, 10186) as Boolean
        } else {
            ThunderUtil.canTrace(10186)
            // Without a product there is no grey switch to read, so the old page is assumed.
            if (productContext == null) {
                return false
            }
            return GreyManager.isGreyKeyEnabled("is_534_new_collect_v2", productContext)
        }

    }

    @JvmField
    var thunder: Thunder? = null;
}
