/*
 * Exposes the "filter_share_channel_titles" entry of group "share_channels_filter_config" as a
 * list of strings. Each element is read by the companion function readTitle, which the list item
 * calls with the JSON array and the element's index. Because readTitle lives in the companion, its
 * ThunderUtil checks pass no instance.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

import configitem.ListConfigItem

import org.json.JSONArray

class ShareChannelsFilterConfig(
    configSource: ConfigSource
) : ConfigGroup(
    "share_channels_filter_config",
    configSource
) {
    val shareChannelTitles = ListConfigItem<String>(
        "filter_share_channel_titles", this
    ) { array, index -> readTitle(array, index) }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null

        /**
         * Reads the element through optString, so an element that is not a string becomes its
         * string form. An index that is out of range gives an empty string.
         */
        private fun readTitle(array: JSONArray, index: Int): String {
            if (thunderCache != null) {
                val types = arrayOf<Class<*>>(JSONArray::class.java, Integer.TYPE)
                if (ThunderUtil.canDrop(arrayOf<Any?>(array, index), types, null, thunderCache, true, 342)) {
                    return ThunderUtil.drop(arrayOf<Any?>(array, index), types, null, thunderCache, true, 342) as String
                }
            }
            ThunderUtil.canTrace(342)
            return array.optString(index)
        }
    }
}
