/*
 * Serializes a value to JSON with Gson and stores it in CbgParamsRouterHandler's params under the
 * value's simple class name. It then registers an observer for that same key with
 * BikeHelper.observeForever. Each JSONObject the observer receives is decoded back into the same
 * type, written back into the params as a string, and passed to dataChange. The nullable thunder
 * field is checked on every delivery before any decoding.
 */
package com.netease.cbg.models

import androidx.lifecycle.Observer
import app.router2.CbgParamsRouterHandler
import com.google.gson.Gson
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

object LiveModel {
    @JvmField
    var thunder: Thunder? = null

    inline fun <reified T : Any> live(value: T, noinline dataChange: (T) -> Unit) {
        val gson = Gson()
        // The key is only the simple class name, so two types with the same simple name share one
        // params entry and one observer key.
        val key = T::class.java.simpleName
        CbgParamsRouterHandler.getParams().put(key, gson.toJson(value))

        // Nothing here removes this observer, so each call to live registers one more.
        BikeHelper.observeForever(key, object : Observer<JSONObject> {
            override fun onChanged(submission: JSONObject) {
                thunder?.let {
                    // When thunder is set and canDrop accepts the call, dropVoid takes it and the
                    // submission is neither decoded nor stored.
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(submission),
                            arrayOf<Class<*>>(JSONObject::class.java),
                            this,
                            it,
                            false,
                            5635
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(submission),
                            arrayOf<Class<*>>(JSONObject::class.java),
                            this,
                            thunder,
                            false,
                            5635
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(5635)
                val result = gson.fromJson(submission.toString(), T::class.java)
                CbgParamsRouterHandler.getParams()[key] = submission.toString()
                dataChange(result)
            }
        })
    }
}
