/*
 * Supplies the data, styling and visibility state for the cross-server limited-time discount.
 * parseDiscount turns a server JSON object into DiscountInfo. DiscountSetting stores, per product
 * key and account, a time in seconds until which a given type stays hidden. isBargainEnabled and
 * isCollectEnabled compare that time with server time. The preference store is created from the
 * app context on first use. config and title fall back to built-in defaults when the product
 * config gives nothing.
 */
package com.netease.cbg.helper

import android.content.Context
import com.netease.cbg.CbgApp
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.CrossServerLimitDiscountConfig
import com.netease.cbg.config.group.GradientColors
import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.CrossServerLimitDiscountViewHolder
import com.netease.cbgbase.sp.PrefsWrapper
import org.json.JSONObject
import app.preference.BooleanPref
import app.preference.LongPref
import servertime.ServerTime

object CrossServerLimitDiscountHelper {

    fun parseDiscount(jsonObject: JSONObject?): CrossServerLimitDiscountViewHolder.DiscountInfo? {
        jsonObject ?: return null
        val equipList = Equip.parseList(jsonObject.optJSONArray("equip_list"))
        val discountEquipNum = jsonObject.optInt("discount_equip_num")
        val expireTime = jsonObject.optLong("expire_time")
        var info: CrossServerLimitDiscountViewHolder.DiscountInfo? = null
        // Returns null unless the equip list has entries and expire_time is positive; for example,
        // two equips with expire_time 0 yield null.
        if (!equipList.isNullOrEmpty() && expireTime > 0) {
            info = CrossServerLimitDiscountViewHolder.DiscountInfo(equipList, discountEquipNum, expireTime)
        }
        return info
    }

    class DiscountSetting(context: Context) : PrefsWrapper(context, "cross_server_limit_discount") {

        /**
         * Key of the stored time until which the given type stays hidden, per product and account.
         */
        private fun getDisableShowTimeKey(type: String): String {
            // Including the product key and raw URS keeps hide times separate for each product and
            // logged-in account.
            return "${ProductFactory.getDefaultProductKey()}_${LoginInformation.getInstance().rawUrs}_${type}_disable_show_time"
        }

        fun isDisableExpired(type: String): Boolean {
            // Server milliseconds are divided by 1000, so stored values are in seconds. With
            // nothing stored, the default 0 makes the type count as expired, i.e. shown. A stored
            // 1000 with a current time of 999 seconds returns false.
            return ServerTime.getInstance().currentTimeMillis().div(1000) >
                    LongPref(getDisableShowTimeKey(type), this, 0L).value()
        }

        fun setDisableShowTime(type: String, value: Long) {
            // The value is stored unchanged, so callers must pass seconds to match the comparison
            // in isDisableExpired.
            LongPref(getDisableShowTimeKey(type), this, 0L).write(value)
        }

        /**
         * Unlike the hide times, this key has no product or account part, so one flag covers all
         * of them in this store.
         */
        val closeConfirmTips = BooleanPref("is_shown_close_confirm_tips", this, false)
    }

    val isBargainEnabled: Boolean
        get() {
            return settingStore.isDisableExpired("type_bargain")
        }

    val isCollectEnabled: Boolean
        get() {
            return settingStore.isDisableExpired("type_collect")
        }

    val config: GradientColors
        get() {
            val productConfig = ProductFactory.getDefaultFactory()?.productConfig
            // Falls back to the default colors when there is no factory, no config or no colors;
            // the !! throws if the default is null as well.
            return productConfig?.crossServerLimitDiscountConfig?.getListItemColors()
                    ?: CrossServerLimitDiscountConfig.getDefaultColors()!!
        }

    val setting: DiscountSetting
        get() {
            return settingStore
        }

    val title: String
        get() {
            val productConfig = ProductFactory.getDefaultFactory()?.productConfig
            val title = productConfig?.crossServerLimitDiscountConfig?.crossServerLimitDiscountTitle?.value()
            // A null or empty configured title is replaced by the built-in default title.
            return if (title.isNullOrEmpty()) "专属限时跨服折扣" else title
        }

    /**
     * Kotlin's lazy is synchronized by default, so the preference store is created once, on the
     * first read of any property that uses it.
     */
    private val settingLazy = lazy {
        DiscountSetting(CbgApp.getContext())
    }

    private val settingStore: DiscountSetting
        get() {
            return settingLazy.value
        }
}
