/*
 * Wraps TimeCardDeskActivity.prepareEpayParams as a function object that takes a sign JSON and an
 * optional bill JSON, so it can be passed wherever such a function is expected; invoke forwards
 * both values unchanged unless thunder takes the call.
 */
package com.netease.cbg.activities

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

class EpayParamsHandler(private val activity: TimeCardDeskActivity) : (JSONObject, JSONObject?) -> Unit {

    override fun invoke(sign: JSONObject, bill: JSONObject?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(sign ,bill), arrayOf<Class<*>>(JSONObject::class.java,JSONObject::class.java), this, thunder, false, 13440)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(sign ,bill), arrayOf<Class<*>>(JSONObject::class.java,JSONObject::class.java), this, thunder, false, 13440)
            return
        }
        activity.prepareEpayParams(sign, bill)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
