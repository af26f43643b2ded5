/*
 * Reads the name, router page and icons of the home tab whose home_tab_index is 3 from the group's
 * array. Each getter rescans the array.
 */
package com.netease.cbg.config.group

import app.darkmode.DarkModeManager

import org.json.JSONObject

class HomeTabPageConfigGroup(configSource: ConfigSource) :
    ConfigGroup("home_tab_page_config", configSource, false, true) {

    val tabName: String?
        get() = findTabObject()?.optString("home_tab_name")

    val tabRouterPage: String?
        get() {
            return findTabObject()?.optString("home_tab_router_page")
        }

    fun getTabIcon(isSelect: Boolean): String? {
        // The key is chosen by selection state and dark mode. Example: selected in dark mode gives
        // home_tab_icon_selected_dark, and unselected in light mode gives home_tab_icon_normal.
        var key = "home_tab_icon_" + if (isSelect) "selected" else "normal"
        if (DarkModeManager.isDarkMode()) {
            key += "_dark"
        }
        return findTabObject()?.optString(key)
    }

    private fun findTabObject(): JSONObject? {
        val jsonArray = groupArray ?: return null
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val tabIndex = jsonObject.optInt("home_tab_index")
            // Only the first entry with index 3 is returned. Entries without the field read 0
            // through optInt, so they are skipped.
            if (tabIndex == 3) {
                return jsonObject
            }
        }
        return null
    }
}
