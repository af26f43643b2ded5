/*
 * Writes an outcome flag and an optional payload into a JsonBuilder, as a function object the
 * caller applies to its builder.
 */
package com.netease.cbg.module.im

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject
import params.JsonBuilder

class CallBackAiAssistantResult(private val isSuccess: Boolean, private val data: JSONObject?) : (JsonBuilder) -> JsonBuilder {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    override fun invoke(builder: JsonBuilder): JsonBuilder {
        // When thunder is set and canDrop accepts the call under id 9188, the builder returned by
        // drop is used and no fields are written.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(builder), arrayOf<Class<*>>(JsonBuilder::class.java), this, thunder, false, 9188)) {
            return ThunderUtil.drop(arrayOf<Any?>(builder), arrayOf<Class<*>>(JsonBuilder::class.java), this, thunder, false, 9188) as JsonBuilder
        }
        ThunderUtil.canTrace(9188)
        // The flag is written as 1 or 0 rather than as a boolean, and a null data is still passed
        // to put.
        builder.put("event_result", if (isSuccess) 1 else 0)
        return builder.put("event_data", data)
    }
}
