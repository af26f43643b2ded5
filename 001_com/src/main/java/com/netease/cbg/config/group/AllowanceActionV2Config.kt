/*
 * Finds the allowance group item that matches a price item's type and activity serial, and reads
 * icon, title and tip strings from it. findAllowanceJson scans the group array and keeps each
 * match in activityCache, and every public getter goes through it. onConfigChanged drops the
 * cache, so later lookups scan the current data again.
 */
package com.netease.cbg.config.group

import app.darkmode.DarkModeManager
import com.netease.cbg.models.Equip
import com.netease.cbg.models.PriceExplanation.PriceItem
import org.json.JSONObject

class AllowanceActionV2Config(configSource: ConfigSource) :
    ConfigGroup("allowance_action_v2", configSource, false, true) {

    // 缓存降低复杂度，提高性能
    private var activityCache: HashMap<String//type+activity_sn
            , JSONObject?>? = null

    /**
     * @return JSONObject： groupItem
     */
    private fun findAllowanceJson(item: PriceItem): JSONObject? {
        val activitySn = item.activity_info?.activity_sn ?: return null
        // The key is the type joined to the serial, for example type "coupon" and serial "88" give
        // "coupon88".
        val key = item.type + activitySn
        val temp: JSONObject? = activityCache?.get(key)
        if (temp != null) {
            return temp
        }

        val array = groupArray ?: return null
        for (i in 0 until array.length()) {
            val jsonObject = array.optJSONObject(i)

            // Entries that are not objects or that lack activity_sn_arr are skipped.
            val activitySnArr = jsonObject?.optJSONArray("activity_sn_arr") ?: continue
            // Matches when allowance_type equals item.type and activitySn equals an element of the
            // array.
            if (jsonObject.optString("allowance_type") == item.type
                && (0 until activitySnArr.length()).any { activitySnArr.optString(it) == activitySn }
            ) {
                // The map is created on the first match and is null again after onConfigChanged.
                if (activityCache == null) {
                    activityCache = HashMap<String, JSONObject?>()
                }
                activityCache?.put(key, jsonObject)
                return jsonObject
            }
        }
        return null
    }

    fun getAllowanceIcon(priceItem: PriceItem): String? {
        // Dark mode is checked on each call, so the icon key follows the current mode without a
        // cache reset.
        val iconSrcKey =
            if (DarkModeManager.instance.isDarkMode()) "allowance_icon_v2_dark" else "allowance_icon_v2"

        val jsonObject = findAllowanceJson(priceItem)

        return jsonObject?.optString(iconSrcKey)
    }

    fun getActivityTitle(item: PriceItem?): String {
        val defaultTitle = "活动价"
        if (item == null) {
            return defaultTitle
        }
        val jsonObject = findAllowanceJson(item)
        // The default title is returned when item is null or when no group item matches.
        return jsonObject?.optString("goods_intervene_title_v2") ?: defaultTitle
    }

    fun getChangePriceAllowanceTip(equip: Equip): String? {
        val item = equip.choosePriceItem ?: return null
        return findAllowanceJson(item)?.optString("change_price_allowance_tip_v2")
    }

    fun getCommonAllowanceTip(equip: Equip): String? {
        val item = equip.choosePriceItem ?: return null
        return findAllowanceJson(item)?.optString("common_allowance_tip_v2")
    }

    override fun onConfigChanged() {
        activityCache = null
    }
}
