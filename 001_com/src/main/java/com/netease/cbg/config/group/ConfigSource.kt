/*
 * Supplies a config group's main and extra JSON data, a name, and listener registration.
 */
package com.netease.cbg.config.group

import org.json.JSONObject

/**
 * 数据源
 */
interface ConfigSource {
    val data: JSONObject?
    fun addListener(listener: ConfigChangeListener?)
    val extraData: JSONObject?
    val name: String?
}
