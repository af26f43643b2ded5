/*
 * Builds a key-to-text lookup from the rows of group "config_app_strings". Each row gives
 * "app_string_name" and "app_string_value". The map in appStrings is filled lazily by
 * loadAppStrings, either when getAppString is first called or eagerly when the config changes.
 * onConfigChanged discards the map before rebuilding it, because loadAppStrings only fills a map
 * that is null. When thunderCache is set and ThunderUtil.canDrop agrees, each guarded method
 * returns ThunderUtil's result and skips its own body.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

import java.util.HashMap

class AppStringsConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "config_app_strings",
    configSource,
    fallbackToDefault = false,
    matchAll = true
) {

    private var appStrings: HashMap<String, String>? = null

    private fun loadAppStrings() {
        val thunder = thunderCache
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 323)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderCache, false, 323)
            return
        }
        ThunderUtil.canTrace(323)

        if (appStrings == null) {
            appStrings = HashMap()
            // The empty map is assigned before this check. If groupArray is null, the map stays
            // empty and is not rebuilt until onConfigChanged resets it.
            val array = groupArray ?: return
            for (i in 0.until(array.length())) {
                val jo = array.optJSONObject(i)
                // optString yields an empty string for a missing field. When two rows share a
                // name, the later row overwrites the earlier one.
                appStrings?.put(
                    jo.optString("app_string_name"),
                    jo.optString("app_string_value")
                )
            }
        }
    }

    override fun onConfigChanged() {
        val thunder = thunderCache
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 325)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderCache, false, 325)
            return
        }
        ThunderUtil.canTrace(325)
        super.onConfigChanged()
        // This reset must come before loadAppStrings, because loadAppStrings does nothing while a
        // map already exists.
        appStrings = null
        loadAppStrings()
    }

    fun getAppString(key: String): String? {
        val thunder = thunderCache
        if (thunder != null) {
            val types = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(key), types, this, thunder, false, 324)) {
                return ThunderUtil.drop(arrayOf<Any?>(key), types, this, thunderCache, false, 324) as String?
            }
        }
        ThunderUtil.canTrace(324)
        loadAppStrings()
        return appStrings?.get(key)
    }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null
    }
}
