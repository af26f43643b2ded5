/*
 * Adapts a Boolean load result into the caller's callback: on success it reports the parent kind
 * id found after loading, otherwise false with 0.
 */
package com.netease.cbg.config

import com.netease.cbg.common.ResultCallback
import com.netease.cbg.common.ResultCallback2

class KindIdCallback(
    private val callback: ResultCallback<Int>,
    private val config: KindConfig,
    private val kindId: Int,
) : ResultCallback2<Boolean> {
    override fun onResult(result: Boolean) {
        if (result) {
            callback.onResult(true, KindConfig.parentKindIdOf(config, kindId))
        } else {
            callback.onResult(false, 0)
        }
    }
}
