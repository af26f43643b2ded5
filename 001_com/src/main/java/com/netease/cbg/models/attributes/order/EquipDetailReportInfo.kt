/*
 * Parses the equipment detail report block that comes with an equip or order payload. It also
 * tells the order and equip screens whether that report is waiting for confirmation. appendParse
 * fills the instance fields from JSON, and the companion's get overloads fetch the parsed
 * attribute from an Equip or Order. get returns it only if the agent-role keep-online config
 * allows it and its status is not -1, and the other companion helpers build on get.
 * getOrderTimeInfo turns the report into time lines with a link that opens the report page through
 * showOrderReportPage, and updateEquipDetailBuyerControlState turns buying off while the report is
 * verifying or generated.
 */
package com.netease.cbg.models.attributes.order

import tracking.ClickEvent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import com.google.gson.JsonElement
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.OrderDetailActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.group.AgentRoleKeepOnlineConfigGroup
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbg.viewholder.EquipInfoBuyerViewHelper
import com.netease.cbgbase.utils.json.ExtraAttribute
import org.json.JSONObject

class EquipDetailReportInfo : ExtraAttribute() {
    /**
     * Starts at -1, which get treats as no report. appendParse uses optInt, so a response without
     * a status key sets 0, not -1, and get then returns the report.
     */
    var status = -1 // status 不为 -1 且数据不为空时，应该展示报告
        private set
    var statusDesc = "校验中，请稍等"
        private set
    var createTime = ""
        private set
    var statusTime = ""
        private set
    /**
     * Remaining seconds until the report expires, as sent by the server. getExpireRemainMillis
     * converts it to milliseconds.
     */
    var expiredRemainSeconds = 0
        private set
    /**
     * Both request limits keep -1 unless the response contains a req_config object.
     */
    var maxRequestReportTimes = -1
        private set
    var requestReportIntervalSeconds = -1
        private set

    /**
     * Runs the base parse first, then overwrites each field. optInt and optString give 0 and an
     * empty string for missing keys, so statusDesc loses its default text when status_desc is
     * absent.
     */
    override fun appendParse(json: JSONObject, jsonElement: JsonElement) {
        // When a thunder is set and ThunderUtil.canDrop accepts the arguments, ThunderUtil handles
        // the call and the body below is skipped. The same guard, with its own number, opens most
        // methods in these files.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(json, jsonElement),
                arrayOf(JSONObject::class.java, JsonElement::class.java), this, thunder, false, 5569)) {
            ThunderUtil.dropVoid(arrayOf(json, jsonElement),
                arrayOf(JSONObject::class.java, JsonElement::class.java), this, thunder, false, 5569)
            return
        }
        ThunderUtil.canTrace(5569)
        super.appendParse(json, jsonElement)
        status = json.optInt("status")
        statusDesc = json.optString("status_desc")
        createTime = json.optString("create_time")
        statusTime = json.optString("status_time")
        expiredRemainSeconds = json.optInt("expired_remain_seconds")
        // The request config is optional, and its two fields change only when the nested object
        // exists.
        json.optJSONObject("req_config")?.run {
            maxRequestReportTimes = optInt("max_request_times")
            requestReportIntervalSeconds = optInt("request_interval_seconds")
        }
    }

    /**
     * True for verifying (2) and generated (3). Any other status, including -1 or 0, gives false.
     */
    fun isBeforeUseConfirmState(): Boolean =
        status == ORDER_REPORT_STATUS_VERIFYING || status == ORDER_REPORT_STATUS_GENERATED

    /**
     * Multiplies as Long so a large second count cannot overflow Int; 90 seconds gives 90000.
     */
    fun getExpireRemainMillis(): Long {
        return expiredRemainSeconds * 1000L
    }

    companion object {
        /**
         * Returned as-is by getREPORT_STATUS_MAP, with one entry for each report status constant
         * from 1 to 7.
         */
        private val REPORT_STATUS_MAP = mapOf(
            ORDER_REPORT_STATUS_INITIALIZED to "",
            ORDER_REPORT_STATUS_VERIFYING to "",
            ORDER_REPORT_STATUS_GENERATED to "",
            ORDER_REPORT_STATUS_NO_CHANGE to "",
            ORDER_REPORT_STATUS_EXPIRED to "",
            ORDER_REPORT_STATUS_ACCEPTED to "",
            ORDER_REPORT_STATUS_REJECTED to ""
        )

        const val MODEL_KEY = "equip_detail_report_format_info"
        const val ORDER_REPORT_STATUS_VERIFYING = 2
        const val ORDER_REPORT_STATUS_GENERATED = 3
        private const val ORDER_REPORT_STATUS_INITIALIZED = 1
        private const val ORDER_REPORT_STATUS_NO_CHANGE = 4
        private const val ORDER_REPORT_STATUS_EXPIRED = 5
        private const val ORDER_REPORT_STATUS_ACCEPTED = 6
        private const val ORDER_REPORT_STATUS_REJECTED = 7

        /**
         * Assigned from outside this class. While it is null, every guard below is skipped and
         * each method runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Returns null when the keep-online config rejects the equip, when the equip carries no
         * parsed report, or when status is still -1.
         */
        fun get(equip: Equip): EquipDetailReportInfo? {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(equip), arrayOf(Equip::class.java), this, thunder, false, 5561)) {
                return ThunderUtil.drop(arrayOf(equip), arrayOf(Equip::class.java), this, thunder, false, 5561) as EquipDetailReportInfo?
            }
            ThunderUtil.canTrace(5561)
            if (!AgentRoleKeepOnlineConfigGroup.canAgentRoleKeepOnline(equip)) {
                return null
            }
            val equipDetailReportInfo = equip.getAttribute(EquipDetailReportInfo::class.java) ?: return null
            return if (equipDetailReportInfo.status == -1) null else equipDetailReportInfo
        }

        /**
         * A missing report makes the comparison with true fail, so the result is false rather than
         * an exception.
         */
        fun isInBeforeUseConfirmState(equip: Equip): Boolean {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(equip), arrayOf(Equip::class.java), this, thunder, false, 5563)) {
                return ThunderUtil.drop(arrayOf(equip), arrayOf(Equip::class.java), this, thunder, false, 5563) as Boolean
            }
            ThunderUtil.canTrace(5563)
            val equipDetailReportInfo = get(equip)
            return equipDetailReportInfo?.isBeforeUseConfirmState() == true
        }

        /**
         * Makes the same checks as the Equip overload, but asks the config about order.equip and
         * reads the report from the order itself.
         */
        fun get(order: Order): EquipDetailReportInfo? {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(order), arrayOf(Order::class.java), this, thunder, false, 5560)) {
                return ThunderUtil.drop(arrayOf(order), arrayOf(Order::class.java), this, thunder, false, 5560) as EquipDetailReportInfo?
            }
            ThunderUtil.canTrace(5560)
            if (!AgentRoleKeepOnlineConfigGroup.canAgentRoleKeepOnline(order.equip)) {
                return null
            }
            val equipDetailReportInfo = order.getAttribute(EquipDetailReportInfo::class.java) ?: return null
            return if (equipDetailReportInfo.status == -1) null else equipDetailReportInfo
        }

        fun isInBeforeUseConfirmState(order: Order): Boolean {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(order), arrayOf(Order::class.java), this, thunder, false, 5562)) {
                return ThunderUtil.drop(arrayOf(order), arrayOf(Order::class.java), this, thunder, false, 5562) as Boolean
            }
            ThunderUtil.canTrace(5562)
            val equipDetailReportInfo = get(order)
            return equipDetailReportInfo?.isBeforeUseConfirmState() == true
        }

        /**
         * Opens the report H5 page named in the product config, with the order's epay order id
         * appended to its path.
         */
        fun showOrderReportPage(order: Order, activity: CbgBaseActivity) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(order, activity),
                    arrayOf(Order::class.java, CbgBaseActivity::class.java), this, thunder, false, 5565)) {
                ThunderUtil.dropVoid(arrayOf(order, activity),
                    arrayOf(Order::class.java, CbgBaseActivity::class.java), this, thunder, false, 5565)
                return
            }
            ThunderUtil.canTrace(5565)
            activity.getProductFactory().getConfig().h5AppPathConfigGroup.verifyReport.builder()
                .setAppendPath(order.orderid_to_epay)
                .open(activity)
        }

        /**
         * Builds up to two time lines: the report creation time with a clickable link, then a
         * status time. If get(order) finds no report, the empty builder is returned.
         */
        fun getOrderTimeInfo(order: Order, activity: CbgBaseActivity): CharSequence {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(order, activity),
                    arrayOf(Order::class.java, CbgBaseActivity::class.java), this, thunder, false, 5564)) {
                return ThunderUtil.drop(arrayOf(order, activity),
                    arrayOf(Order::class.java, CbgBaseActivity::class.java), this, thunder, false, 5564) as CharSequence
            }
            ThunderUtil.canTrace(5564)
            val sb = SpannableStringBuilder()
            val equipDetailReportInfo = get(order) ?: return sb
            val reportTime = equipDetailReportInfo.createTime
            // The creation line is skipped when create_time was missing, because optString left it
            // empty.
            if (reportTime.isNotEmpty()) {
                OrderDetailActivity.appendTimeDesc(
                    sb, "",
                    SpannableTextHelper.concat(
                        "$reportTime",
                        SpannableTextHelper.applySpanOptions("", SpannableTextHelper.SpanOptions().apply {
                            // Clicking the link records ORDER_REPORT_CLICK and then opens the
                            // report page. This guard passes null instead of the companion because
                            // it runs inside the listener lambda.
                            clickListener = View.OnClickListener {
                                if (thunder != null && ThunderUtil.canDrop(arrayOf(order, activity, it),
                                        arrayOf(Order::class.java, CbgBaseActivity::class.java, View::class.java),
                                        null, thunder, true, 5567)) {
                                    ThunderUtil.dropVoid(arrayOf(order, activity, it),
                                        arrayOf(Order::class.java, CbgBaseActivity::class.java, View::class.java),
                                        null, thunder, true, 5567)
                                    return@OnClickListener
                                }
                                ThunderUtil.canTrace(5567)
                                EventTracker.getInstance().track(ClickEvent.ORDER_REPORT_CLICK)
                                showOrderReportPage(order, activity)
                            }
                            color = Color.parseColor("")
                            underline = false
                        })
                    )
                )
            }
            // Chooses the label for the second line from the final report states; statuses with no
            // branch of their own fall to else.
            val statusTitle = when (equipDetailReportInfo.status) {
                ORDER_REPORT_STATUS_EXPIRED -> ""
                ORDER_REPORT_STATUS_ACCEPTED -> "确认收货时间:"
                ORDER_REPORT_STATUS_REJECTED -> ""
                else -> ""
            }
            val statusTime = equipDetailReportInfo.statusTime
            // The status line is appended only when both the label and status_time are non-empty.
            if (statusTitle.isNotEmpty() && statusTime.isNotEmpty()) {
                OrderDetailActivity.appendTimeDesc(sb, statusTitle, statusTime)
            }
            return sb
        }

        /**
         * Exposes the private map behind the same thunder guard as the other companion methods.
         */
        fun getREPORT_STATUS_MAP(): Map<Int, String> {
            if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5559)) {
                return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 5559) as Map<Int, String>
            }
            ThunderUtil.canTrace(5559)
            return REPORT_STATUS_MAP
        }

        /**
         * Changes state only when get(equip) returns a report in the verifying or generated state.
         * Buying is then turned off, and the status text, own-role hint and status click listener
         * are cleared; otherwise the caller's state is left untouched.
         */
        fun updateEquipDetailBuyerControlState(
            equip: Equip,
            state: EquipInfoBuyerViewHelper.BuyerControlState
        ) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(equip, state),
                    arrayOf(Equip::class.java, EquipInfoBuyerViewHelper.BuyerControlState::class.java),
                    this,
                    thunder,
                    false,
                    5566
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(equip, state),
                    arrayOf(Equip::class.java, EquipInfoBuyerViewHelper.BuyerControlState::class.java),
                    this,
                    thunder,
                    false,
                    5566
                )
                return
            }
            ThunderUtil.canTrace(5566)
            val detailReportInfo = get(equip) ?: return
            if (detailReportInfo.isBeforeUseConfirmState()) {
                state.buyEnabled = false
                state.statusDesc = ""
                state.ownRoleHint = ""
                state.statusClickListener = null
            }
        }
    }
}
