/*
 * Turns a successful pay-for-other reply into a share step: it fetches the equipment icon as a
 * bitmap and passes the icon and the link on to ShareResultCallback.
 */
package com.netease.cbg.activities

import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class PayForOtherCallback(private val activity: OrderSubstitutePaymentActivity) : BaseHttpCallback(activity, true) {
    override fun onSuccess(result: JSONObject) {
        if (isActivityFinishing || context == null) {
            return
        }
        val shareUrl = result.optString("pay_for_other_url")
        // A missing or empty link shows an error toast and stops.
        if (shareUrl.isNullOrEmpty()) {
            ToastUtils.showToastText(context, "参数异常")
            return
        }
        // A null icon ends the flow without any toast.
        val iconUrl = activity.equip.icon ?: return

        ViewSpanUtils.fetchBitmap(
            iconUrl, ShareResultCallback(activity, iconUrl, shareUrl, this),
            500L
        )
    }
}
