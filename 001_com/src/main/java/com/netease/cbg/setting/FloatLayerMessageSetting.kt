/*
 * Persists a list of FloatLayerItem as a single JSON string in the "float_layer_message_setting"
 * preferences. setItems replaces the whole stored list, and getItems parses it back on every call,
 * with no copy kept in memory. Access goes through a lazily built singleton, and each call can be
 * taken over by ThunderUtil when a companion Thunder is set.
 */
package com.netease.cbg.setting

import app.preference.StringPref
import com.netease.cbg.CbgApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.FloatLayerItem
import com.netease.cbgbase.sp.PrefsWrapper
import com.netease.cbgbase.utils.JsonBundleUtils
import java.util.ArrayList

class FloatLayerMessageSetting : PrefsWrapper(CbgApp.getContext(), "float_layer_message_setting") {

    /**
     * One key holds the entire serialized list, so changing a single item means reading, editing
     * and rewriting the full list.
     */
    private val messageStore = StringPref("float_layer_message", this)

    fun getItems(): List<FloatLayerItem> {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 136)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 136) as List<FloatLayerItem>
        }
        ThunderUtil.canTrace(136)
        val json = messageStore.read()
        // An absent or empty string and a string that fails to parse both yield a new empty list,
        // so callers cannot tell them apart, and the parse error is not reported.
        return if (json.isNullOrEmpty()) {
            ArrayList()
        } else try {
            JsonBundleUtils.parseList(json, Array<FloatLayerItem>::class.java)
        } catch (e: Exception) {
            ArrayList()
        }
    }

    fun setItems(items: List<FloatLayerItem>) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(items), arrayOf<Class<*>>(List::class.java), this, thunder, false, 135)) {
            ThunderUtil.dropVoid(arrayOf<Any>(items), arrayOf<Class<*>>(List::class.java), this, thunder, false, 135)
            return
        }
        ThunderUtil.canTrace(135)
        // Overwrites the previous JSON completely; the next getItems parses exactly this string.
        messageStore.write(JsonBundleUtils.toJson(items))
    }

    companion object {
        var thunder: Thunder? = null
        var instanceThunder: Thunder? = null
        private val instance: Lazy<FloatLayerMessageSetting> = lazy {
            val thunder = instanceThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 145)) {
                return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, instanceThunder, false, 145) as FloatLayerMessageSetting
            }
            ThunderUtil.canTrace(145)
             val instance = FloatLayerMessageSetting()

            instance
        }

        fun getInstanceLazy(): Lazy<FloatLayerMessageSetting> {
            return instance
        }

        var companionThunder: Thunder? = null

        fun getInstance(): FloatLayerMessageSetting {
            val thunder = companionThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 160)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 160) as FloatLayerMessageSetting
            }
            ThunderUtil.canTrace(160)
            return getInstanceLazy().value
        }
    }
}
