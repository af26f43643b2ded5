package com.netease.cbg.models

import com.google.gson.annotations.SerializedName
import com.netease.cbgbase.utils.JsonBundleUtils

/**
 * One switch of the equip description settings (the "equip_setting" array of a product's
 * condition config): when on, [value] is stored under [key] in its group's display config, as a
 * list entry when [isListValue].
 */
class EquipSetting : JsonBundleUtils.JsonUtilsMarker {
    var key: String? = null

    @SerializedName("group_key")
    var groupKey: String? = null
    var name: String? = null
    var icon: String? = null
    var value: Int = 0

    @SerializedName("is_list_value")
    var isListValue: Boolean = false
}

/**
 * A titled group of [EquipSetting]s (the "equip_setting_group" array).
 */
class EquipSettingGroup : JsonBundleUtils.JsonUtilsMarker {
    var key: String? = null
    var name: String? = null
    var desc: String? = null
}
