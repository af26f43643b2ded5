/*
 * Makes the default product's ad config check and load its configuration. No callback is invoked,
 * so a caller gets no reply from this handler.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.AdConfigManager

class ConfigCheckHandler : RouteRequestHandler{
    companion object{
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            // With thunder set and canDrop accepting the call, dropVoid runs and the config check
            // is skipped.
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6902)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6902)
                return
            }
        }
        ThunderUtil.canTrace(6902)
        AdConfigManager.getAdConfig(ProductContext.getDefaultFactory())
            .checkAndLoadConfig()
    }

}
