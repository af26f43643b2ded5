/*
 * Handles the reply to the Epay trade request. After the status check it reads order_info, sets
 * the product name and initialises the Epay SDK with appParam and PlatformSign. It then starts
 * payment with the orderId found inside appParam. Exceptions in the try block are reported under
 * the add_epaysdk_trade path with error_code -1 and the exception message.
 */
package com.netease.cbg.activities

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.epay.sdk.core.OnlyForApp
import org.json.JSONObject

class EpayParamsResponse(private val activity: TimeCardDeskActivity, url: String) :
    PayErrorCallback(url) {

    override fun onResponse(jsonObject: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13452)) {
            ThunderUtil.dropVoid(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13452)
            return
        }
        LogHelper.h(activity.tag, "prepareEpayParams--> $jsonObject")
        activity.dismissLoading()
        if (!activity.isStatusOk200(jsonObject)) {
            activity.showPayError(jsonObject)
            activity.reportPayError(
                "/script/game_quick_pay/add_epaysdk_trade",
                jsonObject
            )
            return
        }
        val orderInfo = jsonObject.optJSONObject("order_info")
        // A reply without order_info ends silently: loading is already dismissed and nothing is
        // reported.
        if (orderInfo == null) {
            return
        }
        try {
            val appParam = orderInfo.optString("appParam")
            // appParam must itself be a JSON object string; if it is missing or malformed, this
            // constructor throws and the catch below reports it.
            val appParamJson = JSONObject(appParam)
            val platformSign = orderInfo.optString("PlatformSign")
            OnlyForApp.setProductName("AggregatePayV2")
            // Payment starts only when initEpaySdk returns true; if epayHelper is null afterwards,
            // the safe call skips pay.
            if (!activity.initEpaySdk(appParam, platformSign)) {
                return
            }
            activity.epayHelper?.pay(activity.context, appParamJson.optString("orderId"))
        } catch (e: Exception) {
            val param = JSONObject()
                .put("error_code", -1)
                .put("err_msg", e.message)
            activity.reportPayError(
                "/script/game_quick_pay/add_epaysdk_trade",
                param
            )
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
