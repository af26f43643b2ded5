/*
 * Holds the sprite_hotq_md5 value read from an xyq product's auto_config content. It loads on
 * construction and again on read whenever the config is not marked loaded. Non-xyq products are
 * marked loaded without parsing, so their getter returns null.
 */
package com.netease.cbg.config

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class AutoConfig(private val productFactory: ProductFactory) : JsonConfig() {
    /**
     * Declared above the init block so its null initializer runs first; placed below init, it
     * would erase the value that load(null) just set.
     */
    private var spriteHotqMd5: String? = null

    init {
        load(null)
    }

    override fun load(callback: ResultCallback2<Boolean>?) {
        // With thunder set and canDrop true, ThunderUtil.dropVoid takes the call with id 184 and
        // the body is skipped; every method here follows this pattern with its own id.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(callback), arrayOf<Class<*>>(ResultCallback2::class.java), this, thunder, false, 184)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(callback), arrayOf<Class<*>>(ResultCallback2::class.java), this, thunder, false, 184)
        } else {
            ThunderUtil.canTrace(184)
            if (!productFactory.isXyq()) {
                setLoaded(true)
                callback?.onResult(false)
                return
            }
            parseJson(getProductFilePath(productFactory, "auto_config.json"))
            callback?.onResult(true)
        }
    }

    override fun parseJson(str: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 186)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 186)
        } else {
            ThunderUtil.canTrace(186)
            super.parseJson(str)
            // optString yields an empty string, not null, when the parsed object lacks this key.
            spriteHotqMd5 = getJsonObject().optString("sprite_hotq_md5")
        }
    }

    fun getSpriteHotqMd5(): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 185)) {
            return (ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 185) as String?)
        }
        ThunderUtil.canTrace(185)
        if (!isLoaded()) {
            load(null)
        }
        return spriteHotqMd5
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
