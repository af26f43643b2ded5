/*
 * Click handler, usable as a (View) -> Unit, that starts a quick buy of its equip through
 * QuickBuyHelper with the KEY_SCAN_EQUIP_LIST_QUICK scan key. It then tracks a
 * QUICK_BUY_CART_CLICK event for the same equip.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.helper.QuickBuyHelper
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.statis.action.ScanAction
import tracking.ClickEvent

class QuickBuyCartClickListener(
    private val productFactory: ProductFactoryKt,
    private val holder: HomeEquipNewStyleHolder,
    private val equip: Equip
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The context comes from the holder's view, not from the clicked view.
        val context = holder.mView.context
        QuickBuyHelper.quickBuy(productFactory, context, equip, ScanAction.KEY_SCAN_EQUIP_LIST_QUICK)
        EventTracker.getInstance().trackEvent(view, ClickEvent.QUICK_BUY_CART_CLICK.clone().withEquip(equip))
    }
}
