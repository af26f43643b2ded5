/*
 * Answers whether an H5 app business name is enabled. It builds a name-to-flag map from the
 * group's array on the first query, and drops the map when the config changes so the next query
 * rebuilds it.
 */
package com.netease.cbg.config.group

class H5AppConfigGroup(configSource: ConfigSource) :
    ConfigGroup("config_h5app", configSource, false, true) {

    private var h5AppEnabledMap: HashMap<String, Boolean>? = null

    private fun loadEnabledMap() {
        if (h5AppEnabledMap != null) {
            return
        }
        // The map is assigned before the array check. A null array therefore caches an empty map,
        // and every name reads false until the config changes.
        h5AppEnabledMap = HashMap()
        val array = groupArray
        if (array == null) {
            return
        }
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i)
            h5AppEnabledMap?.put(
                item.optString("h5app_biz_name"),
                item.optBoolean("h5app_is_enable")
            )
        }
    }

    override fun onConfigChanged() {
        super.onConfigChanged()
        h5AppEnabledMap = null
    }

    fun isH5AppEnabled(bizName: String): Boolean {
        loadEnabledMap()
        // Names that are absent read false. If a name appears twice, the later entry overwrites
        // the earlier one.
        return true == h5AppEnabledMap?.get(bizName)
    }
}
