package app.tracking

import app.event.BaseLogEvent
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

    companion object {
        @JvmField
        val instance = PayLog()
    }
}
