/*
 * Picks one config object for a group key out of a config source and tells observers when it
 * changes. The source's extra data holds an array under the key, and each item must pass
 * ConfigFilter and isConfigMatched. Either the first passing item or, in match-all mode, all
 * passing items wrapped under the key becomes the selected config. When nothing passes, the
 * source's plain data is used if fallback is on, else an empty object. The group registers itself
 * with the source, whose change calls go through isEnabled.
 */
package com.netease.cbg.config.group

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.netease.cbg.config.ConfigFilter
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.common.JsonWrapper
import params.ParamMapBuilder
import org.json.JSONArray
import org.json.JSONObject

open class ConfigGroup(
    private val groupKey: String,
    private val configSource: ConfigSource,
    private val fallbackToDefault: Boolean = false,
    private val matchAll: Boolean = false
) : JsonWrapper(), ConfigChangeListener {
    /**
     * Last source objects seen, kept so a refresh can tell whether anything new arrived.
     */
    private var sourceConfig: JSONObject?
    private var defaultConfig: JSONObject? = null

    init {
        sourceConfig = configSource.extraData
        defaultConfig = configSource.data
        configSource.addListener(this)
    }

    private fun refreshIfChanged(): Boolean {
        // Compared with equals; the default data only matters when fallback is on.
        val sourceChanged = sourceConfig != configSource.extraData
        val defaultChanged = isFallbackToDefault && defaultConfig != configSource.data
        // With no config selected yet, selection runs even when nothing changed.
        if (!sourceChanged && !defaultChanged && json != null) {
            return false
        }
        sourceConfig = configSource.extraData
        defaultConfig = configSource.data
        return selectConfig()
    }

    private fun matchesConfig(configItem: JSONObject): Boolean {
        return try {
            // A throwing matcher is reported and treated as no match, so one bad item does not
            // abort selection.
            isConfigMatched(configItem)
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
            false
        }
    }

    private fun selectConfig(): Boolean {
        var matchedConfig: JSONObject? = null
        val configs = sourceConfig?.optJSONArray(groupKey)
        if (configs != null) {
            val matchedConfigs = JSONArray()
            for (i in 0 until configs.length()) {
                val configItem = configs.optJSONObject(i)
                if (ConfigFilter.isValid(configItem, configSource.name) && matchesConfig(configItem)) {
                    if (isMatchAll) {
                        matchedConfigs.put(configItem)
                    } else {
                        matchedConfig = configItem
                        break
                    }
                }
                // The wrapper is built only at the last index, so an empty array leaves no match.
                // Example: if items 0 and 2 of three pass, the result is {groupKey: [item0,
                // item2]}.
                if (isMatchAll && i == configs.length() - 1) {
                    matchedConfig = ParamMapBuilder.json { put(groupKey, matchedConfigs) }
                }
            }
        }

        // Only a switch between two differing matched configs counts as a change; the first
        // selection, a fall back to default or a fall to empty does not.
        val changed = json != null && matchedConfig != null && json.toString() != matchedConfig.toString()
        val wasNull = json == null
        json = matchedConfig
        if (matchedConfig == null && isFallbackToDefault) {
            json = defaultConfig
        }
        if (json == null) {
            json = JSONObject()
        }
        // Fires once, on the first selection.
        if (wasNull) {
            onInitialized()
        }
        return changed
    }

    fun observeConfig(owner: LifecycleOwner? = null, observer: Observer<String?>) {
        if (owner == null) {
            BikeHelper.instance.observeForever(changeKeyOf(groupKey), observer)
        } else {
            BikeHelper.instance.observe(changeKeyOf(groupKey), owner, observer)
        }
        // A late subscriber gets an immediate call with an empty string when a config is already
        // selected.
        if (json != null) {
            observer.onChanged("")
        }
    }

    /**
     * Only in match-all mode, the array of matched items; null otherwise.
     */
    protected val groupArray: JSONArray?
        get() = if (isMatchAll) {
            json?.optJSONArray(groupKey)
        } else {
            null
        }

    fun observeGroupChanged(owner: LifecycleOwner?, observer: Observer<String?>) {
        if (owner == null) {
            BikeHelper.instance.observeForever("KEY_CONFIG_GROUP_CHANGED_$groupKey", observer)
        } else {
            BikeHelper.instance.observe("KEY_CONFIG_GROUP_CHANGED_$groupKey", owner, observer)
        }
    }

    open fun onInitialized() {}

    open val isFallbackToDefault: Boolean
        get() = fallbackToDefault
    open val isMatchAll: Boolean
        get() = matchAll

    open fun isConfigMatched(configItem: JSONObject): Boolean {
        return true
    }

    open fun onConfigChanged() {}

    fun refresh() {
        refreshIfChanged()
    }

    /** Selects the group's config from the source right away, as the holders do on creation. */
    fun initialize() {
        refresh()
    }

    /**
     * Serves as the source's change hook: it re-selects, runs onConfigChanged when the config
     * switched, and returns that flag.
     */
    final override val isEnabled: Boolean
        get() {
            val changed = refreshIfChanged()
            if (changed) {
                onConfigChanged()
            }
            return changed
        }

    override val value: String?
        get() = groupKey

    override fun equals(other: Any?): Boolean {
        return if (other is ConfigGroup) {
            groupKey == other.groupKey
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    fun clearObservers(observer: Observer<String?>) {
        observeConfig(observer = observer)
    }

    override fun getGroupKey(): String = groupKey

    companion object {
        private fun changeKeyOf(key: String?): String {
            return if (key == null) "KEY_CONFIG_GROUP_CHANGED" else "KEY_CONFIG_GROUP_CHANGED_$key"
        }

        fun removeChangeObservers(groupKeyList: List<String>) {
            BikeHelper.instance.sendEvent(changeKeyOf(null), groupKeyList)
        }

        fun clearChangeObserver(groupKey: String) {
            // Posts the key on this group's change key, which observers registered through
            // observeConfig receive.
            BikeHelper.instance.sendEvent(changeKeyOf(groupKey), groupKey)
        }
    }
}
