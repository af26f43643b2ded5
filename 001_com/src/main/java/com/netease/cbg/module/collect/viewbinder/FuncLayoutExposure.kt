package com.netease.cbg.module.collect.viewbinder

import android.view.View
import android.widget.TextView
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.SellApi
import com.netease.xyqcbg.model.CollectEquip
import kotlinx.coroutines.CoroutineScope

/**
 * The "remind the seller to put it on sale" button of a collect row: asks the server to remind the
 * seller; once it did, the equip and the button show the reminder as sent.
 */
class FuncLayoutExposure(
    private val view: View,
    private val holder: CollectEquipViewBinder.CombinedEquipHolder,
    private val equip: CollectEquip
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val product = ProductFactory.getProduct(equip.product) ?: ProductFactory.getDefaultFactory()
        SellApi.remindSellerOnSale(view.context, product, equip.game_ordersn, equip.serverid) ?: return
        equip.has_remind_onsale = true
        (view as? TextView)?.text = "已提醒卖家上架"
        view.isEnabled = false
    }
}
