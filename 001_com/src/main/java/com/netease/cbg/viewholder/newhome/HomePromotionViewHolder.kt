/*
 * Shows up to four promotion advertises from the default product's ad config in a grid, and hides
 * the section when there are none. initViewHolder hides the view and then loads. The
 * advertise-update event, registered in onViewCreate, runs the same load again. Each load installs
 * a new MultiTypeAdvertiseAdapter on the grid before filling it.
 */
package com.netease.cbg.viewholder.newhome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import com.netease.cbg.R
import com.netease.cbg.adapter.MultiTypeAdvertiseAdapter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.ViewLocationUtils
import app.ext.intDpToPx

class HomePromotionViewHolder(view: View) :
    AbsViewHolder(view) {

    override fun onViewCreate() {
        super.onViewCreate()
        register<String>("home_advertise_update") { onAdvertiseUpdate() }
    }

    override fun initViewHolder() {
        setVisibility(View.GONE, mView)
        loadPromotions()
    }

    private fun loadPromotions() {
        val adapter =
            findViewById<GridView>(R.id.gv_home_promotion)
        // A new adapter is set on every load, so the cast further down always finds this type.
        adapter.adapter = MultiTypeAdvertiseAdapter(
            mContext
        )
        val adConfig = AdConfigManager.getAdConfig(ProductFactory.getDefaultFactory())
        val advertises = adConfig.promotionAdvertises.matchedAdvertises
        if (CollectionUtils.isEmpty(advertises)) {
            setVisibility(View.GONE, mView)
        } else {
            var promotionAds = advertises
            // Show at most four promotions
            if (advertises.size > 4) {
                // For example, six matched advertises keep only the first four.
                promotionAds = advertises.subList(0, 4)
            }
            val promotionAdapter = adapter.adapter as MultiTypeAdvertiseAdapter
            promotionAdapter.setDatas(promotionAds)
            promotionAdapter.notifyDataSetChanged()
            setVisibility(View.VISIBLE, mView)
        }
    }

    private fun onAdvertiseUpdate() {
        loadPromotions()
    }

    companion object {

        /**
         * Inflates item_home_promotion without attaching it to the parent, then wraps it with the
         * same 16, 16, 12 and 0 dp padding used by the topic grid.
         */
        fun createViewHolder(parent: ViewGroup): HomePromotionViewHolder {
            return HomePromotionViewHolder(
                ViewLocationUtils.wrapViewWithPadding(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_home_promotion, parent,
                        false
                    ),
                    ViewLocationUtils.ViewPadding(
                        16.intDpToPx,
                        16.intDpToPx,
                        12.intDpToPx,
                        0
                    )
                )
            )
        }
    }
}
