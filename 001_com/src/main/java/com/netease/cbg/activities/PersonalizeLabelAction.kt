package com.netease.cbg.activities

import kotlin.jvm.functions.Function1
import params.JsonBuilder2

internal class PersonalizeLabelAction(
    private val key: String,
    private val isSelect: Boolean,
) : Function1<JsonBuilder2, JsonBuilder2> {

    override fun invoke(param: JsonBuilder2): JsonBuilder2 {
        return param.put(key, !isSelect)
    }
}
