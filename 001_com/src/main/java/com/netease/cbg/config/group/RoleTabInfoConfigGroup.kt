/*
 * Chooses which role tabs to show for an equipment from an ordered array of groups in
 * "role_tab_info_config_v2", then filters those tabs per equipment. findRoleTabInfo walks the
 * groups and wraps the first match in a RoleTabInfo. RoleTabInfo copies the tab objects into a
 * list for labels and emptiness checks, and builds filtered copies in filterByEquip. Every public
 * computed member first lets its own thunder field short-circuit the call through
 * ThunderUtil.canDrop and drop. The outer class uses thunder93, RoleTabInfo instances use thunder,
 * and getEmpty uses companionThunder.
 */
package com.netease.cbg.config.group

import android.annotation.SuppressLint
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.JsonLogicUtils
import dranera.MainThreadErrorCatcher
import org.json.JSONArray
import org.json.JSONObject

class RoleTabInfoConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("role_tab_info_config_v2", configSource, false, true) {

    @SuppressLint("JSONGetValueError")
    fun findRoleTabInfo(equip: JSONObject?): RoleTabInfo {
        val f = thunder93
        if (f != null && ThunderUtil.canDrop(arrayOf<Any?>(equip), arrayOf<Class<*>?>(JSONObject::class.java), this, f, false, 384)) {
            return ThunderUtil.drop(arrayOf<Any?>(equip), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder93, false, 384) as RoleTabInfo
        }
        ThunderUtil.canTrace(384)
        // When no group array is configured, the result is the shared empty info, with no tabs and
        // classic mode off.
        val groups = groupArray ?: return RoleTabInfo.getEmpty()
        var rule: JSONObject?
        try {
            // Order matters: the first group that has no rule, or whose rule passes, wins. A group
            // without a rule therefore acts as a catch-all and hides every group after it.
            for (i in 0 until groups.length()) {
                val element = groups.optJSONObject(i)
                rule = element.optJSONObject("json_logic_rule")
                if (rule == null) {
                    return RoleTabInfo(element.getJSONArray("role_tab_info_v2"), element.optBoolean("is_classic_role_tab_style"))
                }
                // The rule is evaluated against the equip data without its "equip_desc" field
                val equipJson: JSONObject? = if (equip != null && equip.has("equip_desc")) {
                    JSONObject().apply {
                        for (key in equip.keys()) {
                            if (key != "equip_desc") {
                                put(key, equip.opt(key))
                            }
                        }
                    }
                } else {
                    // A null equip, or one without equip_desc, is passed to the rule unchanged.
                    equip
                }
                if (JsonLogicUtils.evaluateRule(rule.toString(), equipJson)) {
                    return RoleTabInfo(element.getJSONArray("role_tab_info_v2"), element.optBoolean("is_classic_role_tab_style"))
                }
            }
        } catch (e: Exception) {
            // Any exception stops the search, is reported, and leads to the empty info; later
            // groups are not tried. Examples are a non-object entry in groups or a matched group
            // that lacks the role_tab_info_v2 array.
            MainThreadErrorCatcher.reportException(e)
        }
        return RoleTabInfo.getEmpty()
    }

    /**
     * Holds one group's tab array and style flag. tabs mirrors tabArray in the same order and is
     * filled once at construction.
     */
    class RoleTabInfo constructor(private val tabArray: JSONArray, private val classicMode: Boolean) {
        private val tabs: MutableList<JSONObject> = ArrayList()

        init {
            for (i in 0 until tabArray.length()) {
                tabs.add(tabArray.optJSONObject(i))
            }
        }

        val labels: List<String>
            get() {
                val f = thunder
                if (f != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, f, false, 224)) {
                    return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 224) as List<String>
                }
                ThunderUtil.canTrace(224)
                val labels: MutableList<String> = ArrayList()
                for (i in 0 until tabs.size) {
                    // A tab without a label contributes an empty string, so the labels keep the
                    // tabs' positions.
                    labels.add(tabs[i].optString("label"))
                }
                return labels
            }

        fun filterByEquip(equip: JSONObject): JSONArray {
            val f = thunder
            if (f != null && ThunderUtil.canDrop(arrayOf<Any>(equip), arrayOf<Class<*>?>(JSONObject::class.java), this, f, false, 223)) {
                return ThunderUtil.drop(arrayOf<Any>(equip), arrayOf<Class<*>?>(JSONObject::class.java), this, thunder, false, 223) as JSONArray
            }
            ThunderUtil.canTrace(223)
            val jsonArray = JSONArray()
            for (i in 0 until tabArray.length()) {
                // Each tab is re-parsed from its string, so adding show_icon changes only the copy
                // and never the stored tabArray.
                val tab = JSONObject(tabArray.getJSONObject(i).toString())
                val showKey = tab.optString("show_key")
                val iconKey = tab.optString("show_icon_key")
                val otherInfo = equip.optJSONObject("other_info")
                // show_icon is set only when the tab names an icon key and equip's other_info
                // holds true under that key.
                if (iconKey != null && iconKey.isNotEmpty() && otherInfo != null && otherInfo.optBoolean(iconKey)) {
                    tab.put("show_icon", true)
                }
                // A tab without show_key is always kept; otherwise equip must hold true under that
                // key. Example: tab {"show_key":"has_pet"} is kept for {"has_pet":true} and
                // dropped for {} or {"has_pet":false}.
                if (showKey == null || showKey.isEmpty()) {
                    jsonArray.put(tab)
                } else if (equip.optBoolean(showKey)) {
                    jsonArray.put(tab)
                }
            }
            return jsonArray
        }

        val isEmpty: Boolean
            get() {
                val f = thunder
                if (f != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, f, false, 225)) {
                    return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 225) as Boolean
                }
                ThunderUtil.canTrace(225)
                return tabs.isEmpty()
            }

        /**
         * Returns the stored array itself, so changes made by callers reach this instance.
         */
        fun getTabArray(): JSONArray {
            return tabArray
        }

        fun getTabs(): List<JSONObject> {
            // Exposes the internal mutable list under a read-only type.
            return tabs
        }

        fun isClassicMode(): Boolean {
            return classicMode
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
            @JvmField
            var companionThunder: Thunder? = null
            /**
             * A single shared empty instance, returned by getEmpty for every no-match or failure.
             */
            private val empty = RoleTabInfo(JSONArray(), false)

            fun getEmpty(): RoleTabInfo {
                val f = companionThunder
                if (f != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, f, false, 293)) {
                    return ThunderUtil.drop(emptyArray<Any>(), null, this, companionThunder, false, 293) as RoleTabInfo
                }
                ThunderUtil.canTrace(293)
                return empty
            }
        }
    }

    companion object {
        @JvmField
        var thunder93: Thunder? = null
    }
}
