/*
 * Handles the server's reply to the Alipay trade request for TimeCardDeskActivity: it logs the
 * reply, clears the loading state and, on a non-200 status, shows the error and reports it under
 * the add_alipay_trade path; a 200 reply ends here.
 */
package com.netease.cbg.activities

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject

class AliParamsResponse(private val activity: TimeCardDeskActivity, url: String) :
    PayErrorCallback(url) {

    override fun onResponse(jsonObject: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13449)) {
            ThunderUtil.dropVoid(arrayOf<Any>(jsonObject), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 13449)
            return
        }
        LogHelper.h(activity.tag, "prepareAliParams--> $jsonObject")
        // Runs before the status check so that both outcomes clear the loading state.
        activity.dismissLoading()
        if (!activity.isStatusOk200(jsonObject)) {
            activity.showPayError(jsonObject)
            activity.reportPayError("/script/game_quick_pay/add_alipay_trade", jsonObject)
            return
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
