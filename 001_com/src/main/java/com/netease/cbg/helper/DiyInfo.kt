/*
 * Parses DIY service info from JSON. When is_pay_service is true, the agreement flag comes from
 * is_show_pay_agreement; otherwise it comes from is_show_agreement.
 */
package com.netease.cbg.helper

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

data class DiyInfo(val isPayService: Boolean,
                   val isNeedPay: Boolean,
                   val diyDescFee: String,
                   val isShowPayAgreement: Boolean) {

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Missing keys fall back to org.json defaults, false or an empty string. Example:
         * is_pay_service true with is_show_pay_agreement true and is_show_agreement false yields
         * isShowPayAgreement true.
         */
        fun fromJson(json: JSONObject): DiyInfo {
            if (thunder != null) {
                val paramTypes = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(json), paramTypes, this, thunder, false, 4209)) {
                    return ThunderUtil.drop(arrayOf<Any?>(json), paramTypes, this, thunder, false, 4209) as DiyInfo
                }
            }
            ThunderUtil.canTrace(4209)
            val isPayService = json.optBoolean("is_pay_service")
            // Paid services use a separate agreement flag
            val isNeedAgreement: Boolean
            if (isPayService) {
                isNeedAgreement = json.optBoolean("is_show_pay_agreement")
            } else {
                isNeedAgreement = json.optBoolean("is_show_agreement")
            }
            return DiyInfo(isPayService, json.optBoolean("is_need_pay"),
                json.optString("diy_desc_fee"), isNeedAgreement)
        }
    }
}
