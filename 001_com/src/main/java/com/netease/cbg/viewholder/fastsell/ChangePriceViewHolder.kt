/*
 * bindPrices rebuilds one clickable row per price option and remembers the dialog, while setEquip
 * stores the ids and the equip JSON text that a tap needs. A tap goes through changePrice, which
 * does nothing until both setEquip and bindPrices have run and the dialog is attached to an
 * activity.
 */
package com.netease.cbg.viewholder.fastsell

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.tracking.ClickEvent
import com.netease.cbg.activities.ModifyPriceActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.FastSellChangePrice
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.adapter.AbsViewHolder
import org.json.JSONObject

/**
 * The prices the fast-sell guide proposes, one row each; a tap opens the modify-price page of the
 * equip with that price filled in and closes the guide.
 */
class ChangePriceViewHolder(private val container: ViewGroup, productContext: ProductContext?) :
    AbsViewHolder(container) {
    private var fragment: DialogFragment? = null
    private var serverId: String? = null
    private var equipId: String? = null
    private var equipData: String? = null

    fun bindPrices(prices: ArrayList<FastSellChangePrice>, fragment: DialogFragment) {
        this.fragment = fragment
        container.removeAllViews()
        for (option in prices) {
            val row = TextView(mContext)
            row.text = "改价至 ¥${MoneyFormatter.formatCents(option.price)}  曝光 +${option.relatively_impression}%"
            // Each row's listener keeps its own option's price, the same cents value that is
            // formatted in its text.
            row.setOnClickListener { changePrice(it, option.price) }
            container.addView(row)
        }
    }

    fun setEquip(serverId: String, equipId: String, equipData: String) {
        this.serverId = serverId
        this.equipId = equipId
        this.equipData = equipData
    }

    private fun changePrice(view: View, price: Long) {
        val data = equipData ?: return
        val host = fragment?.activity ?: return
        EventTracker.getInstance().trackEvent(view, ClickEvent.FAST_SELL_CHANGE_PRICE.clone()
            .putString("serverid", serverId).putString("equipid", equipId))
        // The stored equip text is parsed again on each tap, and the cents price is narrowed to
        // Int for the page.
        ModifyPriceActivity.start(host, JSONObject(data), price.toInt(), false)
        // Dismissing with state loss allowed avoids an exception if the activity has already saved
        // its state.
        fragment?.dismissAllowingStateLoss()
    }
}
