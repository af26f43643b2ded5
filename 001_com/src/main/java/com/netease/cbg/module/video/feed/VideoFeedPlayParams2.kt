/*
 * Puts has_start set to 0 into a JsonBuilder and returns the result of put, the same work as
 * VideoFeedPlayParams1 but traced and dropped under its own number through ThunderUtil.
 */
package com.netease.cbg.module.video.feed

import params.JsonBuilder
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import kotlin.jvm.functions.Function1

object VideoFeedPlayParams2 : Function1<JsonBuilder, JsonBuilder> {
    override fun invoke(p1: JsonBuilder): JsonBuilder {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(p1), arrayOf(JsonBuilder::class.java), this, thunder, false, 8576)) {
            return ThunderUtil.drop(arrayOf(p1), arrayOf(JsonBuilder::class.java), this, thunder, false, 8576) as JsonBuilder
        }
        ThunderUtil.canTrace(8576)
        return p1.put("has_start", 0)
    }

    @JvmField
    var thunder: Thunder? = null
}
