/*
 * Adds a toggle row for the bid random draw option to the on-sale form, and the switch is shown
 * only when the server config enables it. The tip icon opens a rule page that is looked up in the
 * product config when the icon is tapped. While the switch is visible, its state adds a sale info
 * item and a "1"/"0" tracking flag.
 */
package com.netease.cbg.module.onsale

import android.view.View
import com.netease.cbg.R
import com.netease.cbg.activities.BaseSaleActivity
import com.netease.cbg.common.ProductFactory
import org.json.JSONObject

class BidRandomDrawVieHolder(private val productFactory: ProductFactory, view: View) :
    BaseOnSaleToggleViewHolder(view) {

    init {
        setTitle("", R.drawable.label_onsale_distribution_recommend)
        setTip("参与后买家有机会加价购买抽签商品", R.drawable.mark_question)
        setTipEnabled(true)
        getTipView().setOnClickListener {
            val rulePage =
                productFactory.productConfig.h5AppPath.getOnSalePaths().getBidRandomDrawRule()
            rulePage.open(mContext)
        }
    }

    /**
     * optBoolean returns false when the key is missing, so the switch stays hidden unless the
     * config sets it.
     */
    fun applyConfig(config: JSONObject) {
        setSwitchVisible(
            config.optBoolean("show_onsale_open_bid_draw_switch")
        )
    }

    override fun getViewKey(): String {
        return "bid_random_draw"
    }

    override fun addExtraItems(list: MutableList<BaseSaleActivity.SaleInfoItem>) {
        // A hidden switch adds nothing, so no item appears when the config has turned it off.
        if (!isSwitchVisible()) {
            return
        }
        list.add(BaseSaleActivity.SaleInfoItem("", "", if (isSwitchOn()) "" else ""))
    }

    override fun fillTrackParams(map: HashMap<String, String>) {
        // As with the items, the tracking key is left out entirely while the switch is hidden,
        // rather than being sent as "0".
        if (!isSwitchVisible()) {
            return
        }
        map["open_bid_random_draw"] = if (isSwitchOn()) "1" else "0"
    }
}
