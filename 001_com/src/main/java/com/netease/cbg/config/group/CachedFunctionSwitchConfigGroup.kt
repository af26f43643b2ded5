/*
 * Answers named on/off switches from this group's JSON array and caches every answer, misses
 * included, until new config arrives.
 */
package com.netease.cbg.config.group

import java.util.HashMap

class CachedFunctionSwitchConfigGroup(configSource: ConfigSource) :
    ConfigGroup("function_switch_config", configSource, matchAll = true) {

    private val switchCache = HashMap<String, Boolean>()

    override fun onConfigChanged() {
        super.onConfigChanged()
        // Without this clear, a cached answer would outlive the config, including a false cached
        // for a key that has since been added.
        switchCache.clear()
    }

    fun isFunctionEnabled(functionName: String): Boolean {
        if (switchCache.containsKey(functionName)) {
            return switchCache[functionName] ?: false
        }
        val configList = groupArray ?: return false
        for (i in 0 until configList.length()) {
            val config = configList.optJSONObject(i)
            if (config.optString("key") == functionName) {
                val enable = config.optBoolean("value")
                switchCache[functionName] = enable
                return enable
            }
        }
        // A name with no entry is cached as false, so later lookups for it skip the scan.
        switchCache[functionName] = false
        return false
    }

    fun isEnabled(functionName: String): Boolean = isFunctionEnabled(functionName)
}
