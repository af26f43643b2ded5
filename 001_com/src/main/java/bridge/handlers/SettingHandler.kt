/*
 * Stores persistent settings through set, get and delete routes. Each route reads a group name, a
 * key and, for set and get, a type tag from request.params, then works on the PrefsWrapper for
 * that group. getPreferences creates one wrapper per group on first use and keeps it in
 * preferencesByGroup, so later requests reuse it. The supported tags are "int", "string", "long",
 * "bool" and "string_set". Any other tag is logged and ignored, but the callback still reports
 * success. An empty or missing group yields no wrapper: writes and deletes do nothing, and reads
 * return the supplied default.
 */
package bridge.handlers

import android.content.Context
import android.text.TextUtils
import app.router.BaseRouter
import app.router.GroupRouter
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.sp.PrefsWrapper
import xrouter.RouteRequest as BridgeRequest
import xrouter.XRouter.RouteCallback
import org.json.JSONArray
import org.json.JSONObject

object SettingHandler : GroupRouter("/setting", "xrouter") {

    /**
     * Entries are never removed, so each group's wrapper lives as long as this object.
     */
    private val preferencesByGroup = HashMap<String, PrefsWrapper>()


    init {
        addHandler(object : BaseRouter("set") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val group = request.params.optString("group")
                val key = request.params.optString("key")
                // opt returns the raw value, so a type only matches when it is a string equal to
                // one of the tags.
                val type = request.params.opt("type")
                val preferences = getPreferences(request.context, group)
                // optInt, optString, optLong and optBoolean fall back to 0, "", 0 or false when
                // "value" is missing or not convertible. A malformed value is therefore stored as
                // that fallback instead of being rejected.
                if (type == "int") {
                    preferences?.putInt(
                        key,
                        request.params.optInt("value")
                    )
                } else if (type == "string") {
                    preferences?.putString(
                        key,
                        request.params.optString("value")
                    )
                } else if (type == "long") {
                    preferences?.putLong(
                        key,
                        request.params.optLong("value")
                    )
                } else if (type == "bool") {
                    preferences?.putBoolean(
                        key,
                        request.params.optBoolean("value")
                    )
                } else if (type == "string_set") {
                    // Each element is stored via toString, so [1, "a", "a"] stores {"1", "a"}. A
                    // missing array stores an empty set.
                    val valueList = request.params.optJSONArray("value")
                    val set: MutableSet<String> = HashSet()
                    if (valueList != null) {
                        for (i in 0 until valueList.length()) {
                            set.add(valueList.get(i).toString())
                        }
                    }
                    preferences?.putStringSet(key, set)
                } else {
                    LogHelper.warn("setting", "not support type:" + request.params)
                }
                // Success is reported even when nothing was written, such as for an unsupported
                // type or a missing group.
                callback?.complete(true, null)
            }
        })
        addHandler(object : BaseRouter("get") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val group = request.params.optString("group")
                val key = request.params.optString("key")
                val preferences = getPreferences(request.context, group)
                // retValue stays null for unsupported types. JSONObject.put with null drops the
                // key, so the reply is then an empty object.
                var retValue: Any? = null
                val type = request.params.opt("type")
                if (type == "int") {
                    val default = request.params.optInt("default", 0)
                    // The Elvis fallback only applies when there is no wrapper, meaning the group
                    // was empty.
                    retValue = preferences?.getInt(key, default) ?: default
                } else if (type == "string") {
                    val default = request.params.optString("default", "")
                    retValue = default
                    if (preferences != null) {
                        // Only the string branch catches ClassCastException. In that case the
                        // value becomes null and the reply has no "value" key.
                        try {
                            retValue = preferences.getString(key, default)
                            if (retValue == null) {
                                retValue = default
                            }
                        } catch (e: ClassCastException) {
                            e.printStackTrace()
                            retValue = null
                        }
                    }

                } else if (type == "long") {
                    val default = request.params.optLong("default", 0)
                    retValue = preferences?.getLong(key, default) ?: default
                } else if (type == "bool") {
                    val default = request.params.optBoolean("default", false)
                    retValue = preferences?.getBoolean(key, default) ?: default
                } else if (type == "string_set") {
                    val defaultList = request.params.optJSONArray("default")
                    val default: MutableSet<String> = HashSet()
                    if (defaultList != null) {
                        for (i in 0 until defaultList.length()) {
                            default.add(defaultList.get(i).toString())
                        }
                    }
                    var set: Set<String> = default
                    // The stored set replaces the default only when the wrapper returns non-null.
                    // The JSON array follows the set's iteration order, not insertion order.
                    preferences?.getStringSet(key, default)?.let {
                        set = it
                    }
                    val array = JSONArray()
                    for (str in set) array.put(str)
                    retValue = array
                } else {
                    LogHelper.warn("setting", "not support type:" + request.params)
                }
                callback?.complete(true, JSONObject().put("value", retValue))
            }
        })
        addHandler(object : BaseRouter("delete") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val group = request.params.optString("group")
                val key = request.params.optString("key")
                val preferences = getPreferences(request.context, group)
                preferences?.remove(key)
                callback?.complete(true, null)
            }
        })
    }

    /**
     * Returns null for an empty group, or else the cached wrapper for it. A new wrapper is built
     * with the context of the first request for that group, and that context is the one kept.
     */
    fun getPreferences(context: Context, group: String): PrefsWrapper? {
        if (TextUtils.isEmpty(group)) {
            return null
        }
        return if (preferencesByGroup.containsKey(group)) {
            preferencesByGroup[group]
        } else {
            val pref = PrefsWrapper(context, group)
            preferencesByGroup[group] = pref
            pref
        }
    }

}
