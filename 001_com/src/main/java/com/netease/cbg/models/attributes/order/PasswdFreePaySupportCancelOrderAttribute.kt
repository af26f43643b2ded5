/*
 * Tracks the countdown for cancelling a password-free payment order. Parsing stores the status and
 * the remaining seconds, plus the device's elapsed-realtime clock at parse time.
 * remainMillisecondsCountDownLeft later subtracts the time passed since then. The countdown and
 * the status check give a non-zero or true result only while the status equals
 * STATUS_AUTO_CONFIRM. The companion's Order extension lets callers ask an order directly.
 */
package com.netease.cbg.models.attributes.order

import android.os.SystemClock
import com.google.gson.JsonElement
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Order
import com.netease.cbgbase.utils.json.ExtraAttribute
import org.json.JSONObject
import kotlin.math.max

class PasswdFreePaySupportCancelOrderAttribute : ExtraAttribute() {
    private var passwdFreePayCancelStatus = 0
    private var passwdFreePayCancelRemainSeconds = 0
    /**
     * Elapsed-realtime stamp taken when the data was parsed; it stays 0 if the info object never
     * arrived.
     */
    private var serverReturnTime: Long = 0

    override fun appendParse(json: JSONObject, jsonElement: JsonElement) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(json, jsonElement),
                arrayOf(JSONObject::class.java, JsonElement::class.java),
                this,
                thunder,
                false,
                5570
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(json, jsonElement),
                arrayOf(JSONObject::class.java, JsonElement::class.java),
                this,
                thunder,
                false,
                5570
            )
            return
        }
        ThunderUtil.canTrace(5570)
        super.appendParse(json, jsonElement)
        parseOrderJSON(json)
    }

    /**
     * Public, so callers can parse an order JSON again. When the info object is absent, every
     * field keeps its previous value.
     */
    fun parseOrderJSON(json: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(json), arrayOf(JSONObject::class.java), this, thunder, false, 5571)) {
            ThunderUtil.dropVoid(arrayOf(json), arrayOf(JSONObject::class.java), this, thunder, false, 5571)
            return
        }
        ThunderUtil.canTrace(5571)
        val data = json.optJSONObject("passwd_free_pay_support_cancel_order_info")
        data?.let {
            passwdFreePayCancelStatus = data.optInt("status")
            passwdFreePayCancelRemainSeconds = data.optInt("remain_time")
            // elapsedRealtime keeps counting through device sleep and ignores wall-clock changes,
            // so setting the clock does not shift the countdown.
            serverReturnTime = SystemClock.elapsedRealtime()
        }

    }

    /**
     * Raw server value; unlike the countdown below, it does not shrink as time passes.
     */
    val remainSeconds: Long
        get() = passwdFreePayCancelRemainSeconds.toLong()
    val remainMillisecondsCountDownLeft: Long
        get() {
            if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5572)) {
                return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 5572) as Long
            }
            ThunderUtil.canTrace(5572)
            // Example: remain_time 60 with 15000 ms elapsed since parsing gives 45000, and after
            // 60 s the max clamps the result to 0. Any other status gives 0.
            return if (passwdFreePayCancelStatus == STATUS_AUTO_CONFIRM) {
                val spendTime = SystemClock.elapsedRealtime() - serverReturnTime
                max(0L, passwdFreePayCancelRemainSeconds.toLong() * 1000 - spendTime)
            } else 0
        }
    val isInPasswdFreePayOrderAutoConfirmStatus: Boolean
        get() {
            return if (passwdFreePayCancelStatus == STATUS_AUTO_CONFIRM) {
                true
            } else false
        }

    companion object {
        const val STATUS_AUTO_CONFIRM = 1 // 自动确认中

        @JvmField
        var thunder: Thunder? = null

        /**
         * Extension on Order declared inside the companion, so callers must bring it into scope
         * from there. The guard passes this@Companion because this is the order. An order without
         * the attribute gives false.
         */
        fun Order.isInPasswdFreePayOrderAutoConfirmStatus(): Boolean {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this), arrayOf(Order::class.java), this@Companion, thunder, false, 5558)) {
                return ThunderUtil.drop(arrayOf(this), arrayOf(Order::class.java), this@Companion, thunder, false, 5558) as Boolean
            }
            ThunderUtil.canTrace(5558)
            val attribute = getAttribute(PasswdFreePaySupportCancelOrderAttribute::class.java)
            return attribute?.isInPasswdFreePayOrderAutoConfirmStatus == true
        }
    }
}
