package app.tracking

import app.event.BaseLogEvent
import app.payment.ui.OrderConfirmOptions
import app.payment.ui.PayTypeHelper
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.module.order.ServerPriceCalculator
import org.json.JSONArray
import org.json.JSONObject
import com.netease.cbg.common.EventTracker
import com.netease.cbg.pay.PayType
import com.netease.xyqcbg.pay.PayItem

/** The pay flow's steps as core events: which order, which pay type was chosen and which ran, and the outcome. */
class PayLog private constructor() {

    fun reportPayEvent(item: PayItem?, selectedType: PayType?, payType: PayType?, status: String, desc: String) {
        val event = BaseLogEvent("pay", "支付", true)
        event.putString("orderid", item?.title ?: "")
        event.putString("selected_pay_type", selectedType?.name ?: "")
        event.putString("pay_type", payType?.name ?: "")
        event.putString("status", status)
        event.putString("desc", desc)
        EventTracker.getInstance().track(event)
    }

    /** The buyer confirmed the order page: the orders, their prices and the pay type picked. */
    fun reportGoodConfirm(calculator: ServerPriceCalculator, helper: PayTypeHelper, options: OrderConfirmOptions) {
        val event = BaseLogEvent("good_confirm", "确认订单", true)
        event.putString("order_info", getOrderInfo(calculator).toString())
        event.putString("pay_type", resolvePayTypeName(helper, options))
        event.putString("wallet_checked", options.isWalletChecked.toString())
        EventTracker.getInstance().track(event)
    }

    companion object {
        @JvmField
        val instance = PayLog()

        /** The orders one pay covers: each order's id and price in fen, and their sum. */
        @JvmStatic
        fun getOrderInfo(calculator: ServerPriceCalculator): JSONObject {
            val orders = JSONArray()
            for (order in calculator.orders) {
                orders.put(JSONObject().put("orderid", order.orderid).put("price", order.price))
            }
            return JSONObject().put("orders", orders).put("price_sum", calculator.priceSum)
        }

        /** The label of the way the buyer pays: friend pay when asked for, else the pay type picked. */
        @JvmStatic
        fun resolvePayTypeName(helper: PayTypeHelper, options: OrderConfirmOptions): String =
            if (options.isFriendPay) OrderPayType.FRIEND_SUBSTITUTE_PAY.label else helper.payType.label
    }
}
