package com.netease.cbg.react.model

import org.json.JSONArray

/**
 * How a downloaded bundle takes effect: at once (force), on the next start (after download), or
 * when the user is back on the home page (silent return home). The server names it in the
 * bundle_update_strategy array of get_bundle_file_info.
 */
enum class BundleUpdateStrategy(val value: String, val isCurrentApply: Boolean) {
    FORCE_UPDATE("force_update", true),
    AFTER_DOWNLOAD("after_download", false),
    SILENT_RETURN_HOME("silent_return_home", false);

    companion object {
        /** The first entry of the array that names a strategy; null when none does. */
        @JvmStatic
        fun fromJsonArray(array: JSONArray?): BundleUpdateStrategy? {
            if (array == null) return null
            for (i in 0 until array.length()) {
                val name = array.optString(i)
                entries.firstOrNull { it.value == name }?.let { return it }
            }
            return null
        }
    }
}
