/*
 * Writes the current IM login state into a JsonBuilder, as a singleton function object that reads
 * IMSocialManager.user.
 */
package com.netease.cbg.module.im

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import params.JsonBuilder

object LoginStatusJson : (JsonBuilder) -> JsonBuilder {
    @JvmField
    var thunder: Thunder? = null

    override fun invoke(builder: JsonBuilder): JsonBuilder {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(builder), arrayOf<Class<*>>(JsonBuilder::class.java), this, thunder, false, 9113)) {
            return ThunderUtil.drop(arrayOf<Any?>(builder), arrayOf<Class<*>>(JsonBuilder::class.java), this, thunder, false, 9113) as JsonBuilder
        }
        ThunderUtil.canTrace(9113)
        // is_login is 1 when a user is present and 0 otherwise; user then holds that user's
        // jsonObject, or null when no one is logged in.
        builder.put("is_login", if (IMSocialManager.user != null) 1 else 0)
        return builder.put("user", IMSocialManager.user?.jsonObject)
    }
}
