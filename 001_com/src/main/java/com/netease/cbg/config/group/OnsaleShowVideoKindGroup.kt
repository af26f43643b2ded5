/*
 * Exposes support_search_types from onsale_show_video_kind as a list of strings, with each element
 * read by the companion's parseSearchType.
 */
package com.netease.cbg.config.group

import configitem.ListConfigItem
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONArray

class OnsaleShowVideoKindGroup(configSource: ConfigSource) :
    ConfigGroup("onsale_show_video_kind", configSource) {

    val supportSearchTypes = ListConfigItem<String>("support_search_types", this) { jsonArray, index ->
        parseSearchType(jsonArray, index)
    }


    companion object {

        @JvmField
        var thunder: Thunder? = null


        private fun parseSearchType(jsonArray: JSONArray, index: Int): String {

            if (thunder != null && ThunderUtil.canDrop(arrayOf(jsonArray, index), arrayOf(JSONArray::class.java, Integer.TYPE), null, thunder, true, 271)) {
                return ThunderUtil.drop(arrayOf(jsonArray, index), arrayOf(
                    JSONArray::class.java,
                    Integer.TYPE),  null, thunder, true, 271) as String
            } else {
                ThunderUtil.canTrace(271)
                // optString turns non-string elements such as numbers into their text and gives an
                // empty string for an index with no value.
                return jsonArray.optString(index)
            }
        }

    }
}
