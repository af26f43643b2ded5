/*
 * Shows the title image of the equip section and picks the recommend drawable or the default one
 * from the app's personalized recommend switch. The image is set when the holder initializes and
 * again whenever the recommend switch or the skin changes; all of these paths go through
 * refreshTitleImage. On the game channel the image is never replaced and stays as the layout
 * defines it.
 */
package com.netease.cbg.viewholder.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.utils.ViewLocationUtils

class GameEquipTitleViewHolderV5(
    view: View?,
    productFactory: ProductFactory? = null
) : ProductFactoryAbsViewHolder(view, productFactory) {

    override fun initViewHolder() {
        refreshTitleImage()
    }

    override fun onViewCreate() {
        super.onViewCreate()
        // Both listeners just pick the drawable again, since either event can change which image
        // applies.
        register<String>("local.personalized_recommend_switch") {
            onRecommendSwitchChanged(this, it)
        }
        register<String>("key_change_skin_event") {
            onSkinChanged(this, it)
        }
    }

    private fun refreshTitleImage() {
        val imageTitle = findViewById(R.id.iv_topic_title) as ImageView
        // The early return comes after the view lookup, so on the game channel the view is still
        // resolved but left untouched.
        if (ChannelConfig.getInstance().isGameChannel()) {
            return
        }
        // true selects the recommend title and false the default title.
        val recommendSwitch = AppSettings.getInstance().personalizedRecommendSwitch.value()
        if (recommendSwitch) {
            imageTitle.setImageResource(R.drawable.icon_product_home_equip_recommend_title_v5_drawable)
        } else {
            imageTitle.setImageResource(R.drawable.icon_default_product_home_equip_title_v5_drawable)
        }
    }

    companion object {

        fun createViewHolder(parent: ViewGroup): GameEquipTitleViewHolderV5 {
            // The inflated title is wrapped with null padding, and the wrapper gets the
            // content-area background.
            val view = ViewLocationUtils.wrapWithPadding(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_main_home_equip_title_v5, parent, false
                ), null
            )
            view.setBackgroundResource(R.color.contentAreaColor)
            // No factory is passed, so the holder gets the constructor's null default.
            return GameEquipTitleViewHolderV5(view)
        }

        private fun onRecommendSwitchChanged(holder: GameEquipTitleViewHolderV5, trigger: String) {
            holder.refreshTitleImage()
        }

        private fun onSkinChanged(holder: GameEquipTitleViewHolderV5, trigger: String) {
            holder.refreshTitleImage()
        }
    }
}
