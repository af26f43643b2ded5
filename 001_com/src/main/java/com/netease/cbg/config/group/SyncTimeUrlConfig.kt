package com.netease.cbg.config.group

/**
 * The request urls whose responses set the app's server time ("sync_time_url_config": items
 * with a "url" the request url contains).
 */
class SyncTimeUrlConfig(configSource: ConfigSource) :
    ConfigGroup("sync_time_url_config", configSource, false, true) {

    fun matchUrl(url: String): Boolean {
        val array = groupArray ?: return false
        for (i in 0 until array.length()) {
            val path = array.optJSONObject(i)?.optString("url")
            if (!path.isNullOrEmpty() && url.contains(path)) {
                return true
            }
        }
        return false
    }
}
