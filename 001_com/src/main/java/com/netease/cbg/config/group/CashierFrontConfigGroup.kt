/*
 * Reads the front cashier settings of the "cashier_front" group and decides whether the pay type
 * change alert can be shown. Both computed members first ask ThunderUtil.canDrop with the shared
 * companion thunder and return drop's result when it accepts. Otherwise they call canTrace and
 * compute the result from config. The shown check calls getPayTypeChangeAlertPic, so its answer
 * depends on the current dark mode state.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.LongConfigItem
import configitem.StringConfigItem
import app.darkmode.DarkModeManager
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.apache.http.util.TextUtils

class CashierFrontConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("cashier_front", configSource) {
    val enableCashierFront: BooleanConfigItem = BooleanConfigItem("enable_cashier_front", this)

    val defaultEpayPriceFen: LongConfigItem = LongConfigItem("default_epay_price_fen", this)
    private val payTypeChangeAlertEnable = BooleanConfigItem("pay_type_change_alert_enable", this)
    private val payTypeChangeAlertPic = StringConfigItem("pay_type_change_alert_pic", this)
    private val payTypeChangeAlertPicDark = StringConfigItem("pay_type_change_alert_pic_dark", this)
    /**
     * Must be above zero for the alert to count as shown; zero or a negative value turns it off.
     */
    val payTypeChangeAlertReminderInterval = IntConfigItem("pay_type_change_alert_reminder_interval", this)

    /**
     * Picks the dark variant when DarkModeManager reports dark mode, else the normal one. Neither
     * variant falls back to the other when it is empty.
     */
    fun getPayTypeChangeAlertPic(): String {
        val f = thunder
        return if (f != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, f, false, 260)) {
            ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 260) as String
        } else {
            ThunderUtil.canTrace(260)
            if (DarkModeManager.isDarkMode()) {
                payTypeChangeAlertPicDark.value()
            } else payTypeChangeAlertPic.value()
        }
    }

    val isPayTypeChangeAlertShown: Boolean
        get() {
            val f = thunder
            return if (f != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, f, false, 259)) {
                ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 259) as Boolean
            } else {
                ThunderUtil.canTrace(259)
                // All three conditions must hold: the enabled flag, a non-empty picture for the
                // current mode, and an interval above zero. Example: with the flag enabled, a
                // picture set and an interval of 0, the result is false.
                payTypeChangeAlertEnable.value && !TextUtils.isEmpty(getPayTypeChangeAlertPic()) && payTypeChangeAlertReminderInterval.value() > 0
            }
        }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
