/*
 * Sends one add_order request for the equip. Its success handler shows a toast, may show a cart
 * notification, and then calls onAdded. No other path in this code calls onAdded.
 */
package com.netease.cbg.util

import android.content.Context
import com.netease.cbg.common.CartNotifier
import com.netease.cbg.common.ProductContext
import com.netease.cbg.http.cbgapi.OrderApi
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/** Puts an equip into the cart: an unpaid order made through add_order, paid later from the cart page. */
object AddToCartHelper {

    fun addToCart(
        context: Context, productContext: ProductContext, equip: Equip?, viewLoc: String?,
        notifyCart: Boolean, onAdded: () -> Unit
    ) {
        OrderApi.addOrder(productContext, equip, viewLoc, null, object : BaseHttpCallback(context, true) {
            override fun onSuccess(data: JSONObject) {
                ToastUtils.showToastText(context, "已加入购物车")
                val orders = data.optJSONArray("orders")
                // The notification needs notifyCart and a non-empty orders array. If either is
                // missing, it is skipped, but onAdded still runs.
                if (notifyCart && orders != null && orders.length() > 0) {
                    // Only the first parsed order is shown: a response with three orders notifies
                    // about orders[0].
                    CartNotifier.showCartNotification(context, Order.parseList(orders)[0])
                }
                onAdded()
            }
        })
    }
}
