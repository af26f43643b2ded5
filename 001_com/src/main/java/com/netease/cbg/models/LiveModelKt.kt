/*
 * Extension that passes its receiver as the value, and the callback unchanged, to LiveModel.live.
 */
@file:JvmName("LiveModelKt")

package com.netease.cbg.models

import com.netease.cbg.kylin.model.Thunder

@JvmField
var thunder: Thunder? = null

// 方法注册，让代码中可以直接 xxxxModel.live{} 来使用
inline fun <reified T : Any> T.live(
    noinline dataChange: (T) -> Unit
) {
    LiveModel.live(this, dataChange)
}
