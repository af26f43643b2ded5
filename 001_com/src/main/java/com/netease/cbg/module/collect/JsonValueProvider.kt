/*
 * Supplies a tab's current filter values as a JSON object when asked.
 */
package com.netease.cbg.module.collect

import org.json.JSONObject

/**
 * 外部页签数据，通过这个回调获得
 */
interface JsonValueProvider {
    fun getValue(): JSONObject
}
