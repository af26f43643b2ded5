/*
 * Puts key into the JsonBuilder with the inverse of isSelect, so a selected label is written as
 * false.
 */
package com.netease.cbg.activities

import kotlin.jvm.functions.Function1
import params.JsonBuilder

internal class PersonalizeLabelAction(
    private val key: String,
    private val isSelect: Boolean,
) : Function1<JsonBuilder, JsonBuilder> {

    override fun invoke(param: JsonBuilder): JsonBuilder {
        return param.put(key, !isSelect)
    }
}
