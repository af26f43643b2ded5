/*
 * Exposes a JSONObject preference by keeping its text in a StringPref under the same key and
 * PrefsWrapper, with a null default stored as "{}". write and getJson share cachedValue, so after
 * the first read or any write the object is served from memory.
 */
package com.netease.cbg.setting

import app.preference.Preference
import app.preference.StringPref
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.sp.PrefsWrapper
import org.json.JSONObject

class ModelConfig(key: String, pref: PrefsWrapper, value: JSONObject?) : Preference<JSONObject>(key, pref, value) {

    private val store = StringPref(key, pref, if (value == null) "{}" else value.toString())
    private var cachedValue: JSONObject? = null

    override fun write(value: JSONObject?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(value), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 150)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(value), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 150)
            return
        }
        ThunderUtil.canTrace(150)
        // The cache keeps the caller's object itself, so later changes to it appear in getJson but
        // reach storage only when write runs again.
        cachedValue = value ?: JSONObject()
        store.write(value?.toString() ?: "{}")
    }

    override fun read(): JSONObject = getJson()

    fun getJson(): JSONObject {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 149)) {
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 149) as JSONObject
        }
        ThunderUtil.canTrace(149)
        val cached = cachedValue
        if (cached != null) {
            return cached
        }
        // Invalid stored JSON is reported and replaced by an empty object, which is cached, so the
        // report happens once and no reparse is tried.
        val parsed = try {
            JSONObject(store.read())
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
            JSONObject()
        }
        cachedValue = parsed
        return parsed
    }

    companion object {
        var thunder: Thunder? = null
    }
}
