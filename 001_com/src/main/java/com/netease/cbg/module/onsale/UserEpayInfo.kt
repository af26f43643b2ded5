/*
 * Holds epay display and account names read from on-sale JSON and turns them into sale info items.
 * parseEpayInfo must run first; until then both names are null and addEpayItems adds nothing. When
 * thunder is set and ThunderUtil.canDrop accepts a call, each method returns after the ThunderUtil
 * call instead of running its body.
 */
package com.netease.cbg.module.onsale

import com.netease.cbg.activities.BaseSaleActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

class UserEpayInfo {

    private var displayName: String? = null
    private var accountName: String? = null

    companion object {
        @JvmField var thunder: Thunder? = null
    }

    fun addEpayItems(list: MutableList<BaseSaleActivity.SaleInfoItem>) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf(list), argumentTypes, this, thunder, false, 9731)) {
                ThunderUtil.dropVoid(arrayOf(list), argumentTypes, this, thunder, false, 9731)
                return
            }
        }
        ThunderUtil.canTrace(9731)
        // Adds at most two items, the display name before the account name, each flagged
        // isEpayInfo.
        if (!displayName.isNullOrEmpty()) {
            list.add(BaseSaleActivity.SaleInfoItem("", "", displayName).apply {
                isEpayInfo = true
            })
        }
        if (!accountName.isNullOrEmpty()) {
            list.add(BaseSaleActivity.SaleInfoItem("", "", accountName).apply {
                isEpayInfo = true
            })
        }
    }

    fun parseEpayInfo(onSaleData: JSONObject) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(onSaleData), argumentTypes, this, thunder, false, 9730)) {
                ThunderUtil.dropVoid(arrayOf(onSaleData), argumentTypes, this, thunder, false, 9730)
                return
            }
        }
        ThunderUtil.canTrace(9730)
        // Without a user_epay_info object the names keep their earlier values; optString gives an
        // empty string for a missing key, and addEpayItems then skips that name.
        val userEpayInfo = onSaleData.optJSONObject("user_epay_info") ?: return
        displayName = userEpayInfo.optString("display_name")
        accountName = userEpayInfo.optString("account_name")
    }

}
