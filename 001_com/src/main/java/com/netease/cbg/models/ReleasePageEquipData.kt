/*
 * Holds a type string and an equipment list parsed from a JSONObject. It reports whether that data
 * describes idle equipment with at least one item. Both fields start null, so checkHasIdleEquips
 * returns false until parse has filled them. Each method first checks the thunder hook.
 */
package com.netease.cbg.models

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.utils.CollectionUtils
import org.json.JSONObject

class ReleasePageEquipData {
    var type: String? = null
    var equipList: List<Equip>? = null

    /**
     * A null data sets type to null and hands null to Equip.parseList. Exceptions are reported to
     * CrashReportManager and swallowed. Since type is assigned first, a failure in parseList
     * leaves the new type beside the old equipList.
     */
    fun parse(data: JSONObject?) {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(data),
                    arrayOf<Class<*>>(JSONObject::class.java),
                    this,
                    it,
                    false,
                    5701
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(data),
                    arrayOf<Class<*>>(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    5701
                )
                return
            }
        }
        ThunderUtil.canTrace(5701)
        try {
            type = data?.optString("type")
            equipList = Equip.parseList(data?.optJSONArray("equip_list"))
        } catch (e: Exception) {
            CrashReportManager.reportException(e);
        }
    }

    fun checkHasIdleEquips(): Boolean {
        thunder?.let {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    it,
                    false,
                    5702
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    5702
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(5702)
        // The literal comes first, so a null type simply compares unequal. The result is true only
        // when type is exactly idle and the list is non-empty.
        return "idle" == type && !CollectionUtils.isEmpty(equipList)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
