/*
 * Keeps a string-to-string map from kind_search_mapping content and answers lookups by numeric
 * kind id. queryMapping reloads the content synchronously through load. load's callback, a
 * MappingLoadCallback, then looks the id up in the refreshed map and passes the success flag and
 * the mapping to the caller's ResultCallback. parseJson rebuilds the map on every load, including
 * the one the constructor runs.
 */
package com.netease.cbg.config

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import java.util.HashMap

class KindSearchMappingConfig(private val productFactory: ProductFactory) : JsonConfig() {
    /**
     * Declared before the init block because its initializer must run before load(null) fills it.
     */
    private val mappings = HashMap<String, String>()

    init {
        load(null)
    }

    private fun getMapping(kindId: Int): String? =
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(kindId), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 448)) {
            ThunderUtil.drop(arrayOf<Any?>(kindId), arrayOf<Class<*>?>(Int::class.javaPrimitiveType), this, thunder, false, 448) as String?
        } else {
            ThunderUtil.canTrace(448)
            // Keys are the decimal strings of the id, so kindId 12 looks up "12"; a missing key
            // gives null.
            mappings[kindId.toString()]
        }

    override fun load(callback: ResultCallback2<Boolean>?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(callback), arrayOf<Class<*>>(ResultCallback2::class.java), this, thunder, false, 447)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(callback), arrayOf<Class<*>>(ResultCallback2::class.java), this, thunder, false, 447)
        } else {
            ThunderUtil.canTrace(447)
            parseJson(getProductFilePath(productFactory, "kind_search_mapping.json"))
            // Reports true whether or not any content was found; a parse exception propagates to
            // the caller instead.
            callback?.onResult(true)
        }
    }

    override fun parseJson(str: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 449)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 449)
        } else {
            ThunderUtil.canTrace(449)
            super.parseJson(str)
            val hashMap = HashMap<String, String>()
            val keys = getJsonObject().keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Reads from the object that super.parseJson kept, so empty text rebuilds the map
                // from the previous object.
                hashMap[key] = getJsonObject().getString(key)
            }
            // The new map is filled completely before the swap, so an exception while reading keys
            // leaves the old mappings intact.
            mappings.clear()
            mappings.putAll(hashMap)
            setLoaded(true)
        }
    }

    fun queryMapping(kindId: Int, resultCallback: ResultCallback<String?>?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(kindId, resultCallback), arrayOf<Class<*>?>(Int::class.javaPrimitiveType, ResultCallback::class.java), this, thunder, false, 450)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(kindId, resultCallback), arrayOf<Class<*>?>(Int::class.javaPrimitiveType, ResultCallback::class.java), this, thunder, false, 450)
        } else {
            ThunderUtil.canTrace(450)
            // Each query triggers a fresh load, and the answer is delivered inside load, before
            // this method returns.
            load(MappingLoadCallback(resultCallback, this, kindId))
        }
    }

    /**
     * Adapts load's boolean result into the caller's two-argument callback, carrying the config
     * and the kind id to look up after loading.
     */
    class MappingLoadCallback(
        private val callback: ResultCallback<String?>?,
        private val config: KindSearchMappingConfig,
        private val key: Int
    ) : ResultCallback2<Boolean> {

        fun notifyResult(success: Boolean) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(success), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 413)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(success), arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), this, thunder, false, 413)
            } else {
                ThunderUtil.canTrace(413)
                callback?.onResult(success, config.getMapping(key))
            }
        }

        override fun onResult(value: Boolean) {
            notifyResult(value)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
