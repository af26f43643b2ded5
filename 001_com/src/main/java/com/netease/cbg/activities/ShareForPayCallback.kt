/*
 * Runs after the order request succeeds. If the activity is alive and refreshOrderState accepts
 * the reply, it logs a click event tagged with the epay order id, then requests a pay-for-other
 * serial that PayForOtherCallback handles.
 */
package com.netease.cbg.activities

import android.view.View
import com.netease.cbg.common.EventTracker
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import tracking.ClickEvent

class ShareForPayCallback(
    private val activity: OrderSubstitutePaymentActivity,
    private val view: View?
) : BaseHttpCallback(activity, true) {
    override fun onSuccess(result: JSONObject) {
        // A false from refreshOrderState stops the flow before anything is tracked or requested.
        if (isActivityFinishing || context == null || !activity.refreshOrderState(
                result
            )
        ) {
            return
        }
        val log = ClickEvent.K3.clone()
        log.setText("请微信好友帮我付款")
        log.putString("orderid_to_epay", activity.order.orderid_to_epay)
        EventTracker.getInstance().trackEvent(view, log)
        val query: String = activity.order.orderid_to_epay
        OrderApi.genPayForOtherSn(
            activity.mProductFactory,
            query,
            PayForOtherCallback(activity)
        )
    }
}
