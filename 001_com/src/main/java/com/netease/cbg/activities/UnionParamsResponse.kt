/*
 * Handles the reply to the Union Pay trade request. After the status check it passes the
 * order_info string to NEPAggregatePay.unionPay, whose result callback either shows success or
 * reports the result and shows a failure toast. Exceptions thrown while starting the payment are
 * reported under the add_union_trade path with error_code -1.
 */
package com.netease.cbg.activities

import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ToastUtil
import com.netease.nepaggregate.sdk.open.NEPAggregatePay
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult
import org.json.JSONObject

class UnionParamsResponse(private val activity: TimeCardDeskActivity, url: String) :
    PayErrorCallback(url) {

    override fun onResponse(jsonObject: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13450)) {
            ThunderUtil.dropVoid(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13450)
            return
        }
        LogHelper.h(activity.tag, "prepareUnionParams--> $jsonObject")
        activity.dismissLoading()
        if (!activity.isStatusOk200(jsonObject)) {
            activity.showPayError(jsonObject)
            activity.reportPayError(
                "/script/game_quick_pay/add_union_trade",
                jsonObject
            )
            return
        }
        try {
            val data = jsonObject.optString("order_info")
            val nePaggregatePay = NEPAggregatePay(activity)
            // The callback calls handleUnionResult with activity as both receiver and argument, so
            // showPaySuccess, reportPayResult and the toast all act on the same activity.
            nePaggregatePay.unionPay(data) { ret -> activity.handleUnionResult(activity, ret) }
        } catch (e: Exception) {
            val param = JSONObject().put("error_code", -1).put("err_msg", e.message)
            activity.reportPayError("/script/game_quick_pay/add_union_trade", param)
        }
    }

    /**
     * Private extension on TimeCardDeskActivity, so it can be called only inside
     * UnionParamsResponse; ThunderUtil gets a null target, with the activity and result as
     * arguments.
     */
    private fun TimeCardDeskActivity.handleUnionResult(
        activity: TimeCardDeskActivity,
        ret: NEPAggregatePayResult
    ) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(activity ,ret), arrayOf<Class<*>>(TimeCardDeskActivity::class.java,NEPAggregatePayResult::class.java), null, thunder, true, 13451)) {
            ThunderUtil.dropVoid(arrayOf<Any>(activity ,ret), arrayOf<Class<*>>(TimeCardDeskActivity::class.java,NEPAggregatePayResult::class.java), null, thunder, true, 13451)
            return
        }
        // Uses reference equality, so only the SUCCESS constant itself counts as success; any
        // other code, null included, takes the failure branch.
        if (ret.code === NEPAggregatePayResult.PayCode.SUCCESS) {
            showPaySuccess()
        } else {
            reportPayResult(ret)
            ToastUtil.show(activity.context, activity.getString(R.string.tip_pay_faile))
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
