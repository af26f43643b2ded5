/*
 * Gates request paths with a white list taken from the matched request_for_game_config item.
 */
package com.netease.cbg.config.group

import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.json.CbgKeep
import configitem.ListConfigItem

class RequestForGameConfigGroup(configSource: ConfigSource) : ConfigGroup(REQUEST_FOR_GAME_CONFIG_GROUP, configSource) {

    /**
     * Each entry under white_list_match is parsed into a PathItem.
     */
    private val pathItems = ListConfigItem(WHITE_LIST_MATCH, this) { array, i ->
        JsonBundleUtils.fromJson(
                array.optJSONObject(i).toString(),
                PathItem::class.java)
    }

    fun isPathAllowed(path: String, params: HashMap<String?, String?>): Boolean {
        val act = params["act"]
        pathItems.datas.forEach {
            val requestedAct = it.act
            // An item allows the path when the paths are equal and its act list is null, empty or
            // holds the request's act. Example: an item with path /x and act [buy] allows /x with
            // act=buy, but not when act is missing.
            if (it.path == path && (requestedAct.isNullOrEmpty() || requestedAct.contains(act))) {
                return true
            }
        }
        return false
    }

    @CbgKeep
    class PathItem {
        var path: String = ""
        var act: List<String>? = emptyList()
    }

    companion object {
        const val REQUEST_FOR_GAME_CONFIG_GROUP = "request_for_game_config"
        private const val WHITE_LIST_MATCH = "white_list_match"
    }
}
