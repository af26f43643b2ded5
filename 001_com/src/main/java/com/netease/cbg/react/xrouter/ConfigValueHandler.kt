/*
 * Looks up one configuration value by key for the router caller. With no product in the payload,
 * the global manual-center config is searched. Otherwise the config of the product's factory from
 * ProductContext.getOrCreateFactory is searched. The callback gets the stored string, or an empty
 * string and a toast when the key is absent.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ToastUtils

/**
 * describe: 获取配置信息
 */
class ConfigValueHandler : RouteRequestHandler {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6869)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6869)
                return
            }
        }
        ThunderUtil.canTrace(6869)
        val key = dispatchInfo.passObj.optString("key")
        val product = dispatchInfo.passObj.optString("product")
        // A missing product and an empty one both pick the global config.
        if (product.isNullOrEmpty()) {
            // The comparison with true sends a null data object to the not-found branch as well.
            if (GlobalManualCenterConfig.getInstance().data?.has(key) == true) {
                val value =
                    GlobalManualCenterConfig.getInstance().data?.optString(key)
                dispatchInfo.callback?.invoke(value)
            } else {
                ToastUtils.showToastText(dispatchInfo.context, "该key不存在")
                dispatchInfo.callback?.invoke("")
            }
        } else {
            // The product name picks the factory whose getProductConfig data is searched. The
            // has-then-optString steps are the same as in the global branch.
            val productContext = ProductContext.getOrCreateFactory(product)
            if (productContext.getProductConfig().data?.has(key) == true) {
                val value = productContext.getProductConfig().data?.optString(key)
                dispatchInfo.callback?.invoke(value)
            } else {
                ToastUtils.showToastText(dispatchInfo.context, "该key不存在")
                dispatchInfo.callback?.invoke("")
            }
        }
    }
}
