/*
 * Decides whether a page url is on the tracing white list. The list is read from
 * "white_list_match", with each element turned into a PathItem. matchUrl then compares a url's
 * path and act against those items.
 */
package com.netease.cbg.config.group

import android.net.Uri
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.json.CbgKeep
import configitem.ListConfigItem
import org.json.JSONArray

class UserPageTracingConfigGroup(configSource: ConfigSource) :
    ConfigGroup("user_page_tracing_config", configSource) {

    private val whiteListItems =
        ListConfigItem<PathItem>("white_list_match", this) { array: JSONArray, index: Int ->
            parsePathItem(array, index)
        }

    /**
     * A list entry: the path must equal the url path, and a null or empty act list allows any act.
     */
    @CbgKeep
    class PathItem {
        var path: String = ""
            set(value) {
                field = value
            }

        var act: List<String>? = emptyList()
    }

    fun matchUrl(url: String, params: Map<String, String>): Boolean {
        // Any failure while parsing the url or matching counts as "no match"
        runCatching {
            val uri = Uri.parse(url)
            // An act in params wins; the url's act query is used only when params has none or an
            // empty one.
            var actValue = params["act"]
            if (actValue.isNullOrEmpty()) {
                actValue = uri.getQueryParameter("act")
            }
            // Example: "/a/b?act=view" matches path "/a/b" with acts ["view"] or with no acts. The
            // return leaves matchUrl directly.
            return whiteListItems.datas.any {
                val currentAct = it.act
                it.path == uri.path && (currentAct.isNullOrEmpty() || currentAct.contains(actValue))
            }
        }
        return false
    }

    companion object {
        /**
         * Writes the object at the index as JSON text and maps it to a PathItem through
         * JsonBundleUtils.
         */
        private fun parsePathItem(array: JSONArray, index: Int): PathItem? {
            val str = array.optJSONObject(index).toString()
            return JsonBundleUtils.fromJson(str, PathItem::class.java)
        }
    }
}
