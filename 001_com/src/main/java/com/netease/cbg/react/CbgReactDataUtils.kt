package com.netease.cbg.react

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONObject

/** Turns JSON and Kotlin collections into the maps and arrays that React Native hands to JS. */
object CbgReactDataUtils {

    @JvmStatic
    fun toWritableMap(json: JSONObject?): WritableMap {
        val map = Arguments.createMap()
        if (json == null) return map
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            putValue(map, key, json.opt(key))
        }
        return map
    }

    @JvmStatic
    fun toWritableArray(json: JSONArray?): WritableArray {
        val array = Arguments.createArray()
        if (json == null) return array
        for (i in 0 until json.length()) {
            pushValue(array, json.opt(i))
        }
        return array
    }

    @JvmStatic
    fun mapToWritableMap(map: Map<*, *>): WritableMap {
        val result = Arguments.createMap()
        for ((key, value) in map) {
            putValue(result, key.toString(), value)
        }
        return result
    }

    @JvmStatic
    fun listToWritableArray(list: List<*>): WritableArray {
        val result = Arguments.createArray()
        for (value in list) {
            pushValue(result, value)
        }
        return result
    }

    private fun putValue(map: WritableMap, key: String, value: Any?) {
        when (value) {
            null, JSONObject.NULL -> map.putNull(key)
            is Boolean -> map.putBoolean(key, value)
            is Int -> map.putInt(key, value)
            is Long, is Float, is Double -> map.putDouble(key, (value as Number).toDouble())
            is Number -> map.putDouble(key, value.toDouble())
            is String -> map.putString(key, value)
            is JSONObject -> map.putMap(key, toWritableMap(value))
            is JSONArray -> map.putArray(key, toWritableArray(value))
            is Map<*, *> -> map.putMap(key, mapToWritableMap(value))
            is List<*> -> map.putArray(key, listToWritableArray(value))
            is Array<*> -> map.putArray(key, listToWritableArray(value.toList()))
            is WritableMap -> map.putMap(key, value)
            is WritableArray -> map.putArray(key, value)
            else -> map.putString(key, value.toString())
        }
    }

    private fun pushValue(array: WritableArray, value: Any?) {
        when (value) {
            null, JSONObject.NULL -> array.pushNull()
            is Boolean -> array.pushBoolean(value)
            is Int -> array.pushInt(value)
            is Number -> array.pushDouble(value.toDouble())
            is String -> array.pushString(value)
            is JSONObject -> array.pushMap(toWritableMap(value))
            is JSONArray -> array.pushArray(toWritableArray(value))
            is Map<*, *> -> array.pushMap(mapToWritableMap(value))
            is List<*> -> array.pushArray(listToWritableArray(value))
            is Array<*> -> array.pushArray(listToWritableArray(value.toList()))
            is WritableMap -> array.pushMap(value)
            is WritableArray -> array.pushArray(value)
            else -> array.pushString(value.toString())
        }
    }
}
