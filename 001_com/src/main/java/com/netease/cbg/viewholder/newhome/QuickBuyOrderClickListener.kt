/*
 * Click handler for the order-style quick buy. It calls QuickBuyHelper.quickBuy with the
 * KEY_SCAN_EQUIP_LIST_QUICK_2 scan key, then records a QUICK_BUY_ORDER_CLICK event that carries
 * the equip and a text label.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.helper.QuickBuyHelper
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.statis.action.ScanAction
import tracking.ClickEvent

class QuickBuyOrderClickListener(
    private val productFactory: ProductFactoryKt,
    private val holder: HomeEquipNewStyleHolder,
    private val equip: Equip
) : (View) -> Unit {


    override fun invoke(view: View) {
        val context = holder.mView.context
        QuickBuyHelper.quickBuy(productFactory, context, equip, ScanAction.KEY_SCAN_EQUIP_LIST_QUICK_2)
        EventTracker.getInstance().trackEvent(
            view,
            ClickEvent.QUICK_BUY_ORDER_CLICK.clone().withEquip(equip).setText("进入确认订单页")
        )
    }
}
