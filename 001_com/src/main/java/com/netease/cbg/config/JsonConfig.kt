/*
 * Base class for configs built from JSON text: subclasses override load to fetch content through
 * getProductFilePath and pass it to parseJson, which stores it as an object or an array. Each
 * instance registers itself with StaticFileManager from a thread pool, and onChanged then reruns
 * load, so the listener may attach shortly after construction. The loaded flag is shared state
 * that subclasses set and read.
 */
package com.netease.cbg.config

import app.staticfile.StaticFileManager
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.ThreadPoolManager
import org.json.JSONArray
import org.json.JSONObject

open class JsonConfig(private val isArrayData: Boolean = false) : StaticFileManager.ChangeListener {
    private var loaded = false
    private var jsonObject: JSONObject = JSONObject()
    private var jsonArray: JSONArray = JSONArray()

    init {
        // Runs during the base constructor, before subclass fields and init blocks; the
        // registration itself happens later on a pool thread.
        ThreadPoolManager.getInstance().execute { registerForUpdates(this@JsonConfig) }
    }

    override fun onChanged() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 191)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 191)
        } else {
            ThunderUtil.canTrace(191)
            load(null)
        }
    }

    fun getProductFilePath(productFactory: ProductContext?, str: String): String? =
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory, str), arrayOf<Class<*>>(ProductContext::class.java, String::class.java), this, thunder, false, 189)) {
            ThunderUtil.drop(arrayOf<Any?>(productFactory, str), arrayOf<Class<*>>(ProductContext::class.java, String::class.java), this, thunder, false, 189) as String?
        } else {
            ThunderUtil.canTrace(189)
            // Returns whatever loadConfigContent gives for the product identifier and name, and
            // subclasses feed it straight to parseJson as JSON text; a null product gives null.
            if (productFactory == null) null else ProductResourceHandler.instance.loadConfigContent(productFactory.identifier, str)
        }

    /**
     * No-op by default, so onChanged does nothing for a subclass that does not override this.
     */
    open fun load(callback: ResultCallback2<Boolean>?) {}

    open fun parseJson(str: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 190)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 190)
        } else {
            ThunderUtil.canTrace(190)
            // Null or empty text keeps the previous object or array; malformed text makes the
            // org.json constructor throw JSONException.
            if (!str.isNullOrEmpty()) {
                // Only the field that matches isArrayData is replaced; the other keeps its empty
                // default.
                if (isArrayData) {
                    jsonArray = JSONArray(str)
                } else {
                    jsonObject = JSONObject(str)
                }
            }
        }
    }

    protected fun getJsonArray(): JSONArray = jsonArray
    protected fun getJsonObject(): JSONObject = jsonObject
    protected fun isLoaded(): Boolean = loaded
    protected fun setLoaded(value: Boolean) { loaded = value }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        private fun registerForUpdates(jsonConfig: JsonConfig) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(jsonConfig), arrayOf<Class<*>>(JsonConfig::class.java), null, thunder, true, 192)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(jsonConfig), arrayOf<Class<*>>(JsonConfig::class.java), null, thunder, true, 192)
            } else {
                ThunderUtil.canTrace(192)
                StaticFileManager.getInstance().addListener(jsonConfig)
            }
        }
    }
}
