/*
 * Wraps a checked-change listener in PayTypeCheckedListener for one pay type, guarded by the
 * file-level thunder hook through ThunderUtil.
 */
package com.netease.cbg.module.order.confirm

import android.widget.CompoundButton.OnCheckedChangeListener
import com.netease.cbg.dialog.PayTypeSelectDialog.OrderPayType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import app.payment.ui.PayTypeHelper

@JvmField
var thunder: Thunder? = null

/**
 * The receiver is the listener that the returned wrapper forwards accepted changes to. Each call
 * builds a new wrapper.
 */
fun OnCheckedChangeListener.checkedForPayType(
    payType: OrderPayType,
    payTypeHelper: PayTypeHelper
): OnCheckedChangeListener {
    thunder?.let {
        val types = arrayOf<Class<*>>(OnCheckedChangeListener::class.java, OrderPayType::class.java, PayTypeHelper::class.java)
        if (ThunderUtil.canDrop(arrayOf<Any?>(this, payType, payTypeHelper), types, null, it, true, 8115)) {
            return ThunderUtil.drop(arrayOf<Any?>(this, payType, payTypeHelper), types, null, it, true, 8115) as OnCheckedChangeListener
        }
    }
    ThunderUtil.canTrace(8115)
    return PayTypeCheckedListener(payType, payTypeHelper, this)
}

/** The same, with the listener as the first argument. */
fun payTypeCheckListener(listener: OnCheckedChangeListener, payType: OrderPayType, payTypeHelper: PayTypeHelper): OnCheckedChangeListener =
    listener.checkedForPayType(payType, payTypeHelper)
