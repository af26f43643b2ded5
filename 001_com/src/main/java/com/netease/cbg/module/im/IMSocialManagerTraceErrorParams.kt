/*
 * Supplies the fields for an IM error trace: invoke adds the error description, message and code
 * to a ParamMap, together with IMSocialManager's current retryCount and failCount.
 */
package com.netease.cbg.module.im

import params.ParamMap

class IMSocialManagerTraceErrorParams(
    private val errDes: String,
    private val errMsg: String?,
    private val errCode: Int?,
) : (ParamMap) -> ParamMap {
    override fun invoke(paramMap: ParamMap): ParamMap {
        return paramMap.run {
            put("misc_type", "im_process_error")
            put("errDes", errDes)
            put("errMsg", errMsg)
            // A null errCode is written as the text "null".
            put("errCode", errCode.toString())
            put(
                "normal_reconnect_count",
                IMSocialManager.retryCount.toString()
            )
            put(
                "sdk_reconnect_failed_count",
                IMSocialManager.failCount.toString()
            )
        }
    }
}
