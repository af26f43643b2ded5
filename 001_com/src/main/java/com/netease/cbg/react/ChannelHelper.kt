/*
 * Converts JSON objects and arrays, and Kotlin maps and lists, into React Native bridge
 * WritableMap and WritableArray values. Each public converter creates an empty container through
 * Arguments and passes every element to appendValueToArray or putValueToMap. Those two helpers
 * choose a write by the element's runtime type and call back into the converters for nested maps,
 * lists and JSON values, so a whole tree is copied depth first. Every method first reads the
 * shared thunder field. When it is set and ThunderUtil.canDrop accepts the call, the
 * ThunderUtil.drop or dropVoid result is used and the normal body is skipped.
 */
package com.netease.cbg.react

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import org.json.JSONArray
import org.json.JSONObject

object ChannelHelper {

    // Hot-patch hook; when set, a patch may replace the method bodies below.
    @JvmField
    var thunder: Thunder? = null

    /**
     * Pushes one value onto arr. ReadableMap and ReadableArray values are pushed unchanged, while
     * Map, List, JSONObject and JSONArray values are first converted recursively into new bridge
     * containers.
     */
    private fun appendValueToArray(arr: WritableArray, value: Any?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(WritableArray::class.java, Any::class.java)
            // When canDrop returns true, the patched call takes the place of the body and the
            // method returns at once; otherwise control falls through to the normal conversion.
            if (ThunderUtil.canDrop(arrayOf(arr, value), types, this, patch, false, 7185)) {
                ThunderUtil.dropVoid(arrayOf(arr, value), types, this, thunder, false, 7185)
                return
            }
        }
        ThunderUtil.canTrace(7185)
        // Long and Float are widened to Double because only int and double numbers are written; a
        // Long of 9007199254740993 (2^53 + 1) arrives as 9007199254740992.
        when (value) {
            // JSONObject.NULL is matched next to null so a JSON null becomes a bridge null;
            // without it the sentinel would reach the fallback and be sent as the string "null".
            null, JSONObject.NULL -> arr.pushNull()
            is String -> arr.pushString(value)
            is Int -> arr.pushInt(value)
            is Long -> arr.pushDouble(value.toDouble())
            is Double -> arr.pushDouble(value)
            is Float -> arr.pushDouble(value.toDouble())
            is Boolean -> arr.pushBoolean(value)
            is ReadableMap -> arr.pushMap(value)
            is ReadableArray -> arr.pushArray(value)
            is Map<*, *> -> arr.pushMap(mapToWritableMap(value))
            is List<*> -> arr.pushArray(listToWritableArray(value))
            is JSONObject -> arr.pushMap(jsonObjectToWritableMap(value))
            is JSONArray -> arr.pushArray(jsonArrayToWritableArray(value))
            else -> {
                LogHelper.k("CbgReactDataUtils","toReactWritableArray 类型异常")
                // Types with no branch fall back to their toString text, so a Char 'a' arrives as
                // the string "a".
                arr.pushString(value.toString())
            }
        }
    }

    /**
     * Mirrors appendValueToArray branch for branch but writes under key, so a change to one type
     * mapping has to be made in both helpers.
     */
    private fun putValueToMap(map: WritableMap, key: String, value: Any?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(WritableMap::class.java, String::class.java, Any::class.java)
            if (ThunderUtil.canDrop(arrayOf(map, key, value), types, this, patch, false, 7184)) {
                ThunderUtil.dropVoid(arrayOf(map, key, value), types, this, thunder, false, 7184)
                return
            }
        }
        ThunderUtil.canTrace(7184)
        when (value) {
            null, JSONObject.NULL -> map.putNull(key)
            is String -> map.putString(key, value)
            is Int -> map.putInt(key, value)
            is Long -> map.putDouble(key, value.toDouble())
            is Double -> map.putDouble(key, value)
            is Float -> map.putDouble(key, value.toDouble())
            is Boolean -> map.putBoolean(key, value)
            is ReadableMap -> map.putMap(key, value)
            is ReadableArray -> map.putArray(key, value)
            is Map<*, *> -> map.putMap(key, mapToWritableMap(value))
            is List<*> -> map.putArray(key, listToWritableArray(value))
            is JSONObject -> map.putMap(key, jsonObjectToWritableMap(value))
            is JSONArray -> map.putArray(key, jsonArrayToWritableArray(value))
            else -> {
                LogHelper.k("CbgReactDataUtils","toReactWritableArray 类型异常")
                map.putString(key, value.toString())
            }
        }
    }

    /**
     * Public entry for JSON objects that runs its own patch check and then delegates to
     * jsonObjectToWritableMap, so a null object also yields an empty map here.
     */
    fun toWritableMap(`object`: JSONObject?): WritableMap {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(`object`), types, this, patch, false, 7186)) {
                return ThunderUtil.drop(arrayOf(`object`), types, this, thunder, false, 7186) as WritableMap
            }
        }
        ThunderUtil.canTrace(7186)
        return jsonObjectToWritableMap(`object`)
    }

    fun jsonArrayToWritableArray(jsonArray: JSONArray): WritableArray {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(JSONArray::class.java)
            if (ThunderUtil.canDrop(arrayOf(jsonArray), types, this, patch, false, 7188)) {
                return ThunderUtil.drop(arrayOf(jsonArray), types, this, thunder, false, 7188) as WritableArray
            }
        }
        ThunderUtil.canTrace(7188)
        val array = Arguments.createArray()
        // Elements are read by index from 0 upward, so the result keeps the JSON array's order; an
        // empty array returns an empty WritableArray.
        for (i in 0 until jsonArray.length()) {
            // A JSON null element is returned here as JSONObject.NULL, which appendValueToArray
            // turns into a bridge null.
            val obj = jsonArray[i]
            appendValueToArray(array, obj)
        }
        return array
    }

    fun listToWritableArray(list: List<*>?): WritableArray {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf(list), types, this, patch, false, 7190)) {
                return ThunderUtil.drop(arrayOf(list), types, this, thunder, false, 7190) as WritableArray
            }
        }
        ThunderUtil.canTrace(7190)
        val array = Arguments.createArray()
        // A null list gives an empty array rather than an error, and null elements become bridge
        // nulls.
        list?.forEach { value ->
            appendValueToArray(array, value)
        }
        return array
    }


    fun mapToWritableMap(map: Map<*, *>?): WritableMap {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(Map::class.java)
            if (ThunderUtil.canDrop(arrayOf(map), types, this, patch, false, 7189)) {
                return ThunderUtil.drop(arrayOf(map), types, this, thunder, false, 7189) as WritableMap
            }
        }
        ThunderUtil.canTrace(7189)
        val result = Arguments.createMap()
        map?.forEach { entry ->
            val key = entry.key
            val value = entry.value
            // Entries with a null key are dropped. Other keys are stringified, so an Int key 1 and
            // a String key "1" end up on the same map key.
            if (key != null) {
                putValueToMap(result, key.toString(), value)
            }
        }
        return result
    }


    fun jsonObjectToWritableMap(jsonObject: JSONObject?): WritableMap {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(jsonObject), types, this, patch, false, 7187)) {
                return ThunderUtil.drop(arrayOf(jsonObject), types, this, thunder, false, 7187) as WritableMap
            }
        }
        ThunderUtil.canTrace(7187)
        val result = Arguments.createMap()
        // A null object yields an empty map, the same result as converting {}.
        if (jsonObject == null) return result
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // A JSON null comes back from opt() as JSONObject.NULL, not Kotlin null, so the
            // null branch matches that sentinel as well.
            val value = jsonObject.opt(key)
            putValueToMap(result, key, value)
        }
        return result
    }
}
