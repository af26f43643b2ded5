/*
 * Opens an order detail screen for the orderid_to_epay query parameter. isXyq products get the
 * xyqcbg OrderDetailActivity with the id as an extra. Other products get the cbg activity with an
 * Order holding the product key, the order id and an Equip carrying serverid. Any exception is
 * printed, and no screen opens.
 */
package com.netease.cbg.inneraction

import android.content.Context
import android.content.Intent
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.xyqcbg.activities.OrderDetailActivity
import com.netease.xyqcbg.model.ActionEvent

class OpenOrderDetailAction : InnerAction("open_order_detail", 20) {
    override fun execute(context: Context, event: ActionEvent) {
        try {
            // For products that are not isXyq, this intent is replaced below by one for the other
            // activity.
            var intent = Intent(context, OrderDetailActivity::class.java)
            if (event.isXyq) {
                intent.putExtra("key_orderid_to_epay", event.uri.getQueryParameter("orderid_to_epay"))
            } else {
                intent = Intent(context, com.netease.cbg.activities.OrderDetailActivity::class.java)
                val order = Order()
                order.product = event.productFactory.productKey
                order.orderid_to_epay = event.uri.getQueryParameter("orderid_to_epay")
                val equip = Equip()
                // A missing or non-numeric serverid makes parseInt throw, so the catch skips
                // starting the activity.
                equip.serverid = Integer.parseInt(event.uri.getQueryParameter("serverid"))
                order.equip = equip
                intent.putExtra("extra_order_info", order)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
