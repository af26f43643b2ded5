package com.netease.cbg.config.group

import org.json.JSONObject

/**
 * 数据源
 */
interface ConfigSource {
    /**
     * Nullable, so callers must handle a source with no data.
     */
    fun getData(): JSONObject?
    fun addListener(listener: ConfigChangeListener?)
    fun getExtraData(): JSONObject?
    fun getName(): String?
}
