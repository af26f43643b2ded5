/*
 * Stores and reads boolean, long and string values by key in one private SharedPreferences file,
 * reached through the singleton instance. The file is opened through CbgOcrManager's app context,
 * and each write is applied in the background with apply().
 */
package app.permission

import android.content.Context
import android.content.SharedPreferences
import app.ocr.CbgOcrManager

/**
 * OCR 偏好设置 - 简单的 SharedPreferences 封装
 */
object OcrPreferences {
    /** Callers reach the object as its instance. */
    @JvmField val instance = this

    /**
     * Opened lazily, so the context is fetched only on the first get or put, not when the object
     * loads.
     */
    private val prefs: SharedPreferences by lazy {
        CbgOcrManager.getAppContext().getSharedPreferences("cbg_ocr_sp", Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String?, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return prefs.getBoolean(key, defValue)
    }

    fun putLong(key: String?, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /**
     * A key that was never written reads as 0.
     */
    fun getLong(key: String?): Long {
        return prefs.getLong(key, 0L)
    }

    fun putString(key: String?, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String?): String? {
        return prefs.getString(key, null)
    }

    fun getStringOrDefault(key: String?, defValue: String?): String? {
        return prefs.getString(key, defValue)
    }
}
