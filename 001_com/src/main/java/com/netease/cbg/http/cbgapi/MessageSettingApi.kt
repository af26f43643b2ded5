/*
 * Reads and updates the user's idle-message push setting, with productFactory.isXyq choosing
 * between two endpoint families. There are two setters, a suspend one and a callback one, and they
 * build the same parameters. Each sends idle_msg_setting, taken from the integer status, plus any
 * extra Bundle entries converted to strings. Both setters record a BikeHelper event carrying the
 * new status once the request call returns.
 */
package com.netease.cbg.http.cbgapi

import android.content.Context
import android.os.Bundle
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.network.suspendRequestWithOptions
import com.netease.cbg.util.UrlUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import params.paramMap

object MessageSettingApi {
    /**
     * 获取闲置消息推送状态
     */
    fun getUrsPushSetting(
        productFactory: ProductContext,
        responseHandler: BaseHttpCallback
    ) {
        // For example, isXyq true selects message.py with act=get_urs_push_msg_setting in the
        // query, and false selects the cgi/api path.
        val apiUrl = if (productFactory.isXyq) {
            "message.py?act=get_urs_push_msg_setting"
        } else {
            "cgi/api/get_urs_push_setting"
        }
        // No parameter map is passed; the endpoint is fully identified by the URL.
        productFactory.http.getApi(apiUrl, null, responseHandler)
    }

    /**
     * @param idlePushStatus 闲置消息推送状态
     */
    suspend fun setUrsPushSetting(
        context: Context,
        productFactory: ProductContext,
        idlePushStatus: Int,
        params: Bundle?
    ) {
        val apiUrl = if (productFactory.isXyq) {
            "message.py?act=set_urs_push_msg_setting"
        } else {
            "cgi/api/set_urs_push_setting"
        }
        val requestParams = paramMap {
            put("idle_msg_setting", idlePushStatus.toString())
        }
        // The Bundle entries are merged after the status, so a Bundle key named idle_msg_setting
        // would replace the value taken from idlePushStatus.
        if (params != null && !params.isEmpty) {
            requestParams.putAll(UrlUtils.bundleToStringMap(params))
        }
        productFactory.http.suspendRequestWithOptions(
            context,
            apiUrl,
            requestParams
        )
        // This runs only after the suspending request call has returned, so an exception from that
        // call skips the event.
        BikeHelper.sendEvent("bike_key_modify_idle_notification_status", idlePushStatus)
    }

    /**
     * @param idlePushStatus 闲置消息推送状态
     */
    fun setUrsPushSetting4J(
        productFactory: ProductContext,
        idlePushStatus: Int,
        params: Bundle?,
        responseHandler: BaseHttpCallback
    ) {
        val apiUrl = if (productFactory.isXyq) {
            "message.py?act=set_urs_push_msg_setting"
        } else {
            "cgi/api/set_urs_push_setting"
        }
        val requestParams = paramMap {
            put("idle_msg_setting", idlePushStatus.toString())
        }
        if (params != null && !params.isEmpty) {
            requestParams.putAll(UrlUtils.bundleToStringMap(params))
        }
        productFactory.http.getApi(apiUrl, requestParams, responseHandler)
        // The event is sent as soon as getApi returns rather than from responseHandler, so it does
        // not depend on how the request turns out.
        BikeHelper.sendEvent("bike_key_modify_idle_notification_status", idlePushStatus)
    }

}
