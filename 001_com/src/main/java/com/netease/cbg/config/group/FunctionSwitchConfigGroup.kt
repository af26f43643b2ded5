/*
 * Groups on/off switches for single features, and reads them from the group's array of key/value
 * entries.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import android.text.TextUtils

class FunctionSwitchConfigGroup(configSource: ConfigSource) :
    ConfigGroup("function_switch_config", configSource, false, true) {
    //一键复制装备描述
    val copyEquipAutoDescConfig = BooleanConfigItem("enable_copy_equip_auto_desc_to_clip",this, false)
    val loginAccountCheckConfig = BooleanConfigItem("enable_login_account_check", this, false)
    // auto topics open the newer topic page (AutoTopicActivity2) instead of XyqAutoTopicActivity
    val newAutoTopicPage = BooleanConfigItem("enable_new_auto_topic_page", this, false)

    /**
     * Scans groupArray for the first entry whose "key" equals the given key, and returns that
     * entry's "value" as a boolean. defaultValue is not used, so a missing key or a null array
     * gives false. Example: with entries [{key:a,value:true}], key a gives true and key b gives
     * false.
     */
    override fun optBoolean(key: String?, defaultValue: Boolean): Boolean {
        val jsonArray = groupArray
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                if (TextUtils.equals(key, jsonObject?.optString("key"))) {
                    return jsonArray.getJSONObject(i)?.optBoolean("value") == true
                }
            }
        }
        return false
    }
}
