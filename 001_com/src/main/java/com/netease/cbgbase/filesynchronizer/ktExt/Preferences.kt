/*
 * Property delegate that stores an Int, Long, Float, String or Boolean in a named private
 * SharedPreferences file, keyed by keyName or else by the property's name. The file is opened from
 * FileSynchronizer.context on first access, so that context must be set before any read or write.
 * Reads pick the getter from defaultValue's runtime type, and writes pick the setter from the new
 * value's type.
 */
package com.netease.cbgbase.filesynchronizer.ktExt

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.netease.cbgbase.filesynchronizer.FileSynchronizer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

public open class Preferences<T>(
    spName: String,
    private val keyName: String? = null,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    private val preferences: SharedPreferences by lazy {
        FileSynchronizer.context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }


    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return with(preferences) {
            // A null or unsupported default throws IllegalArgumentException on every read; for
            // example, defaultValue 0L reads with getLong.
            val res: Any? = when (defaultValue) {
                is Int -> getInt(getKeyName(property), defaultValue)
                is Long -> getLong(getKeyName(property), defaultValue)
                is Float -> getFloat(getKeyName(property), defaultValue)
                is String -> getString(getKeyName(property), defaultValue)
                is Boolean -> getBoolean(getKeyName(property), defaultValue)
                else -> throw IllegalArgumentException("UnSupported type")
            }
            res
        } as T
    }

    @SuppressLint("UseKtx")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Each put returns the editor that apply() then saves asynchronously; an unsupported or
        // null value throws before anything is stored.
        with(preferences.edit()) {
            when (value) {
                is Int -> putInt(getKeyName(property), value)
                is Long -> putLong(getKeyName(property), value)
                is String -> putString(getKeyName(property), value)
                is Boolean -> putBoolean(getKeyName(property), value)
                is Float -> putFloat(getKeyName(property), value)
                else -> throw IllegalArgumentException("UnSupported type")
            }.apply()
        }
    }

    private fun getKeyName(property: KProperty<*>): String {
        return keyName ?: property.name
    }
}
