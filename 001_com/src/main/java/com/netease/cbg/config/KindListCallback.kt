/*
 * Adapts a Boolean load result into the caller's optional callback: on success it passes a copy of
 * the loaded kinds, otherwise false with null.
 */
package com.netease.cbg.config

import com.netease.cbg.common.ResultCallback
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.models.Kind

class KindListCallback(
    private val callback: ResultCallback<List<Kind>?>?,
    private val config: KindConfig,
) : ResultCallback2<Boolean> {
    override fun onResult(result: Boolean) {
        if (result) {
            callback?.onResult(true, KindConfig.kindsOf(config))
        } else {
            callback?.onResult(false, null)
        }
    }
}
