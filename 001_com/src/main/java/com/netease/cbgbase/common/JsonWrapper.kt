package com.netease.cbgbase.common

import org.json.JSONObject

/**
 * A [JsonConfig] whose JSON object can be read and replaced as a whole. Config groups override
 * [isEnabled] to refresh their object when it is read, and [value] to name themselves.
 */
open class JsonWrapper : JsonConfig {

    constructor() : super()

    constructor(json: JSONObject?) : super(json)

    // Plain accessor functions that Java subclasses override (ExtraInfoConfig, GlobalManualCenterConfig
    // merge on setJson); the property goes through them, so Kotlin `json` reads reach those overrides.
    open fun getJson(): JSONObject? = mData

    open fun setJson(json: JSONObject?) {
        mData = json
    }

    var json: JSONObject?
        @JvmName("json") get() = getJson()
        @JvmName("json") set(value) = setJson(value)

    val jsonObject: JSONObject?
        get() = mData

    /** Whether there is data to read. */
    open val isEnabled: Boolean
        get() = mData != null

    /** The JSON text, or null without data. */
    open val value: String?
        get() = mData?.toString()

    /** The string under the key; "" when there is no data, no such key or a JSON null. */
    fun optString2(key: String): String {
        val data = mData ?: return ""
        return if (data.isNull(key)) "" else data.optString(key)
    }

    // The names the advertise readers call (Advertise.extraConfig): the getters above and JsonConfig's.
    fun getConfigJson(): JSONObject? = mData

    fun optString(key: String): String = optString2(key)

    fun optString(key: String, fallback: String): String = getString(key, fallback)

    fun getCharSequence(key: String): CharSequence = optString2(key)

    fun optInt(key: String, fallback: Int): Int = getInt(key, fallback)

    fun optInt2(key: String, fallback: Int): Int = getInt(key, fallback)

    fun optBoolean2(key: String, fallback: Boolean): Boolean = getBoolean(key, fallback)

    open fun optBoolean(key: String?, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

    fun optDouble(key: String): Double = getDouble(key)

    fun getStringOrDefault(key: String, fallback: String): String = getString(key, fallback)

    fun getIntOrDefault(key: String, fallback: Int): Int = getInt(key, fallback)
}
