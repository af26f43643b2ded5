package com.netease.cbgbase.common

import org.json.JSONObject

/**
 * A [JsonConfig] whose JSON object can be read and replaced as a whole. Config groups override
 * [isEnabled] to refresh their object when it is read, and [value] to name themselves.
 */
open class JsonWrapper : JsonConfig {

    constructor() : super()

    constructor(json: JSONObject?) : super(json)

    open var json: JSONObject?
        get() = mData
        set(value) {
            mData = value
        }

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
}
