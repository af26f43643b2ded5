/*
 * Decides whether to offer a coupon dialog when the user leaves an order page, and claims the
 * coupon if the user accepts. updateIntervention stores the parsed server rule and the current
 * orders, and checkAndShowCoupon weighs that rule against per-account counters kept in
 * CouponSettingStore. Confirming the dialog calls grab_pop_coupon through GrabCouponCallback,
 * which clears the stored rule and passes the coupon to CouponCallback. Cancelling adds one to the
 * unpaid-back count and finishes the activity. updateIntervention must run first, or
 * checkAndShowCoupon returns false.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.OrderInterventionCouponDialog
import com.netease.cbg.models.Order
import com.netease.cbg.setting.LoginInfoSettings
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.sp.PrefsWrapper
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.json.CbgKeep
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import app.preference.StringPref
import dranera.MainThreadErrorCatcher
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar

class OrderInterventionCouponHelper(
    val activity: Activity,
    private val productFactory: ProductFactory,
    val onGetCouponSuccess: CouponCallback
) {
    private var orders: List<Order>? = null
    /**
     * The account is read once, at construction, so every counter this helper touches belongs to
     * the account logged in at that moment.
     */
    private val couponStore = CouponSettingStore(LoginInfoSettings.getInstance().keyLoginAccount.read())
    private var couponIntervention: CouponIntervention? = null

    private fun grabPopCoupon(dialog: Dialog, rule_id: Long) {
        val params: MutableMap<String, String> = HashMap()
        params["rule_id"] = rule_id.toString()

        val client = productFactory.networkClient
        client.getApi("cgi/api/grab_pop_coupon", params, GrabCouponCallback(dialog, this, activity))
    }

    class GrabCouponCallback(
        private val dialog: Dialog,
        private val helper: OrderInterventionCouponHelper,
        activity: Activity
    ) : BaseHttpCallback(activity, true) {
        /**
         * An error of type return_last_page_error shows its message in a confirm dialog whose
         * button finishes the activity. Every other error goes to the base handling.
         */
        override fun onError(errorInfo: ApiResponse) {
            val json = errorInfo.json
            if (json != null && "return_last_page_error" == json.optString("error_type")) {
                DialogHelper.showConfirmDialog(
                    context,
                    json.optString("msg"),
                    "",
                    DialogInterface.OnClickListener { _, _ -> helper.activity.finish() }
                )
                return
            }
            super.onError(errorInfo)
        }

        override fun onSuccess(result: JSONObject) {
            dialog.dismiss()
            // With the rule cleared, later checkAndShowCoupon calls return false until
            // updateIntervention supplies a new rule, so the same coupon is not offered again.
            helper.couponIntervention = null
            val coupon =
                JsonBundleUtils.fromJson(result.optString("default_coupon"), Coupon::class.java)
            helper.onGetCouponSuccess.onCouponReceived(coupon!!)
        }
    }

    private fun incrementUnpaidBackCount(uniKey: String) {
        couponStore.incrementUnpaidBackCount(uniKey)
    }

    private fun showCouponDialog(config: CouponIntervention.Config, coupon: Coupon) {
        val dialog = OrderInterventionCouponDialog(activity, coupon, gameOrderSns)
        // Backing out of the dialog counts as one more unpaid leave and then closes the page.
        dialog.setCancelListener { _: View ->
            incrementUnpaidBackCount(config.uniKey)
            activity.finish()
        }
        dialog.setConfirmListener { _: View ->
            grabPopCoupon(dialog, config.rule_id)
        }
        dialog.show()
    }

    /**
     * Returns true only when the dialog was shown and that showing was recorded. In all other
     * cases it returns false, including when the rule is missing, not hit, incomplete or throws.
     */
    fun checkAndShowCoupon(): Boolean {
        try {
            val info = couponIntervention ?: return false
            if (!info.hit_rule) {
                return false
            }

            val coupon = info.coupon
            val config = info.config
            val triggerRule = config?.trigger_rule

            if (coupon != null && config != null && triggerRule != null) {
                val uniKey = config.uniKey
                val localUnpaidBackCount = couponStore.getUnpaidBackCount(uniKey)
                val localShowInfo = couponStore.getShowTimes(uniKey)
                LogHelper.log("OrderInterventionCouponHelper", "localUnpaidBackCount:$localUnpaidBackCount,localShowInfo:$localShowInfo")

                // The +1 counts the leave happening now. For example, with unpaid_times 3 and a
                // stored count of 2, the first test passes; with one_day_times 1 and no shows
                // today, the dialog appears. Showing also requires the lifetime shows to be below
                // total_times.
                if ((localUnpaidBackCount + 1) >= triggerRule.unpaid_times &&
                    localShowInfo.first < triggerRule.one_day_times &&
                    localShowInfo.second < triggerRule.total_times) {
                    showCouponDialog(config, coupon)
                    couponStore.recordShowTime(uniKey)
                    return true
                }
                // When a gate fails, this leave is still counted, so each failed check brings the
                // unpaid_times threshold one step closer.
                incrementUnpaidBackCount(uniKey)
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    /**
     * A null JSON keeps the previous orders and rule. A parse failure is reported and leaves the
     * orders already replaced.
     */
    fun updateIntervention(orders: List<Order>?, jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }

        try {
            this.orders = orders
            couponIntervention =
                JsonBundleUtils.fromJson(jsonObject.toString(), CouponIntervention::class.java)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    private val gameOrderSns: String
        get() {
            // Orders without equip are skipped. For example, two orders whose equip game_ordersn
            // values are a and b give "a,b", and no orders give an empty result.
            val orders = orders ?: return ""
            val gameOrderSns = ArrayList<String>()
            for (order in orders) {
                val equip = order.equip
                if (equip != null) {
                    gameOrderSns += equip.game_ordersn
                }
            }
            return gameOrderSns.joinToString(",")
        }

    class CouponSettingStore(account: String) :
        PrefsWrapper(CbgApp.getContext(), "setting_coupon_show_$account") {
        /**
         * couponShowInfo maps each uniKey to a JSON array of show timestamps in milliseconds.
         * unpaidBackStore maps each uniKey to an integer count.
         */
        private val couponShowInfo = StringPref("coupon_show_info", this, "{}")
        private val unpaidBackStore = StringPref("order_unpaid_back", this, "{}")

        fun recordShowTime(key: String) {
            val data = loadJson(couponShowInfo.read())
            // Pruning before each write drops keys of rules whose end part has passed, so the
            // stored JSON does not grow without limit.
            removeExpiredEntries(data)

            val times = data.optJSONArray(key) ?: JSONArray()
            times.put(System.currentTimeMillis())
            data.put(key, times)
            couponShowInfo.write(data.toString())
        }

        /**
         * Returns a pair of (shows today, all stored shows) for the key, or (0, 0) when nothing is
         * stored.
         */
        fun getShowTimes(key: String): Pair<Int, Int> {
            val data = loadJson(couponShowInfo.read())
            val times = data.optJSONArray(key)
            if (times == null || times.length() <= 0) {
                return Pair(0, 0)
            }

            // Today is bounded inclusively from local midnight to 23:59:59.999 of the same
            // calendar day, so a timestamp counts as today by the device's local time.
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val startTime = calendar.timeInMillis
            val endCalendar = Calendar.getInstance()
            endCalendar[Calendar.HOUR_OF_DAY] = 23
            endCalendar[Calendar.MINUTE] = 59
            endCalendar[Calendar.SECOND] = 59
            endCalendar[Calendar.MILLISECOND] = 999
            val endTime = endCalendar.timeInMillis

            val totalShowTimes: Int = times.length()
            var todayShowTimes = 0

            for (i in 0 until totalShowTimes) {
                val time = times.optLong(i)
                if (time in startTime..endTime) {
                    todayShowTimes++
                }
            }
            return Pair(todayShowTimes, totalShowTimes)
        }

        fun incrementUnpaidBackCount(key: String) {
            val data = loadJson(unpaidBackStore.read())
            removeExpiredEntries(data)
            data.put(key, data.optInt(key) + 1)
            unpaidBackStore.write(data.toString())
        }

        fun getUnpaidBackCount(key: String): Int {
            val data = loadJson(unpaidBackStore.read())
            // This read does no pruning, and a missing key reads as 0.
            return data.optInt(key)
        }

        private fun loadJson(content: String?): JSONObject {
            try {
                // Unparseable content yields an empty object, so the next write replaces corrupt
                // data and resets every counter in that pref.
                return if (content.isNullOrEmpty() || content == "{}")
                    JSONObject() else
                    JSONObject(content)
            } catch (e: Exception) {
                return JSONObject()
            }
        }

        private fun removeExpiredEntries(data: JSONObject) {
            val keysToRemove = ArrayList<String>()
            val iterator = data.keys() // 获取所有的 key
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (isExpiredKey(key)) {
                    keysToRemove += key
                }
            }
            for (key in keysToRemove) {
                data.remove(key)
            }
        }

        // A key is expired when the part after "_" is a date earlier than today's formatted date
        private fun isExpiredKey(key: String): Boolean {
            if (!key.contains("_")) {
                return false
            }
            // Only the segment between the first and second underscore is checked. A key whose
            // segment length differs from the formatted current day is never treated as expired.
            val s = key.split("_")[1]
            val currentDay = dateFormat.format(System.currentTimeMillis())
            return s.length == currentDay.length && currentDay.compareTo(s) > 0
        }
    }

    @CbgKeep
    private class CouponIntervention {
        @CbgKeep
        class Config {
            var rule_id: Long = 0
            var trigger_rule: TriggerRule? = null
            var end_time: String = ""
            /**
             * The key joins rule_id and end_time with an underscore and removes spaces, colons and
             * hyphens. For example, rule_id 12 with end_time "a-b c:d" gives "12_abcd".
             * isExpiredKey compares the part after the underscore.
             */
            val uniKey: String
                get() {
                    return ("$rule_id" + "_" + end_time)
                        .replace(" ", "")
                        .replace(":", "")
                        .replace("-", "")
                }

            @CbgKeep
            class TriggerRule {
                var one_day_times: Int = 0
                var total_times: Int = 0
                var unpaid_times: Int = 0
            }
        }

        var hit_rule: Boolean = false
        var coupon: Coupon? = null
        var config: Config? = null
    }

    /**
     * GrabCouponCallback.onSuccess calls this after the dialog has been dismissed.
     */
    interface CouponCallback {
        fun onCouponReceived(coupon: Coupon?)
    }

    companion object {
        /**
         * A single formatter is shared by every CouponSettingStore and is used only by
         * isExpiredKey.
         */
        val dateFormat = SimpleDateFormat("")
    }
}
