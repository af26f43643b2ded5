/*
 * Builds price caption text and rows of allowance badges for an equip listing. Both badge methods
 * first collect the price choices that are activities flagged to show an allowance icon. They then
 * clear the container, hide it when that list is empty, and otherwise add one fixed-height image
 * for each item whose icon URL resolves. They differ only in where the URL comes from: product
 * config in one, matched advertisement extras in the other.
 */
package com.netease.cbg.common

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.cbg.models.Equip
import com.netease.cbg.models.PriceExplanation
import com.netease.cbgbase.net.ImageLoader
import app.ext.intDpToPx

/**
 * 价格标签工具类 - 负责价格文案和徽标渲染。
 */
object EquipPriceLabels {
    @JvmStatic
    fun getPriceLabel(productContext: ProductContext?, equip: Equip): String {
        // An activity price takes its title from the product config when a context is given, and a
        // fixed label otherwise; a non-activity price picks between two fixed labels by the
        // unsalable flag.
        val priceItem = equip.choosePriceItem
        return if (priceItem != null && priceItem.is_activity) {
            if (productContext != null) {
                productContext.productConfig.allowanceActionV2Config.getActivityTitle(equip.choosePriceItem)
            } else {
                "活动价"
            }
        } else {
            if (equip.isUnsalableEquip) "捡漏价" else "预估到手"
        }
    }

    /**
     * The result keeps choice_list order; a missing explanation or list gives an empty list, not
     * null.
     */
    fun getAllowancePriceItems(equip: Equip): List<PriceExplanation.PriceItem> {
        val list = mutableListOf<PriceExplanation.PriceItem>()
        val priceExplanation = equip.price_explanation
        if (priceExplanation != null) {
            val choiceList = priceExplanation.choice_list
            if (choiceList != null) {
                for (priceItem in choiceList) {
                    if (priceItem.is_activity) {
                        val activityInfo = priceItem.activity_info
                        if (activityInfo != null && activityInfo.is_show_allowance_icon) {
                            list.add(priceItem)
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * 加载所有的补贴图标
     *
     * @param containerView 图标布局
     * @param equip         数据
     */
    fun showPriceIcons(containerView: ViewGroup, equip: Equip, productFactory: ProductContext) {
        containerView.removeAllViews()
        val allowanceList = getAllowancePriceItems(equip)
        // The container becomes visible before any URL is checked, so it stays visible but empty
        // when every icon lookup returns null or blank.
        if (allowanceList.isNotEmpty()) {
            containerView.setVisibility(View.VISIBLE)
            for (priceItem in allowanceList) {
                val priceIcon = productFactory.productConfig.allowanceActionV2Config.getAllowanceIcon(priceItem)
                if (priceIcon.isNullOrEmpty()) continue
                val imageView = ImageView(containerView.context)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                ImageLoader.getInstance().displayWebp(imageView, priceIcon)
                // Height is fixed at 16dp and width wraps the loaded image.
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16.intDpToPx)
                containerView.addView(imageView, params)
            }
        } else {
            containerView.setVisibility(View.GONE)
        }
    }

    /**
     * 加载所有的补贴图标
     *
     * @param containerView 图标布局
     * @param equip         数据
     */
    fun showAllowanceIcons(containerView: ViewGroup, equip: Equip, productFactory: ProductContext) {
        containerView.removeAllViews()
        val allowanceList = getAllowancePriceItems(equip)
        if (allowanceList.isNotEmpty()) {
            containerView.setVisibility(View.VISIBLE)
            // A null advertisement list falls back to empty, so every item is skipped and no image
            // is added.
            val infoList = productFactory.configLoader.equipPriceActivity.getMatchedAdvertises() ?: emptyList()
            for (priceItem in allowanceList) {
                val activityInfo = priceItem.activity_info
                // The first advertisement that matches wins. It must match the allowance type, and
                // its activity_sn_arr text must contain the item's activity number as text, so 12
                // is also found inside 123. When activity_info is null, the text searched for is
                // "null".
                val temp = infoList.firstOrNull { info ->
                    info.extraConfig.getString("allowance_type") == priceItem.type && info.extraConfig.getString("activity_sn_arr")
                        .contains(activityInfo?.activity_sn.toString())
                }
                val actionIcon = temp?.extraConfig?.getString("action_icon")
                if (actionIcon.isNullOrEmpty()) continue
                val imageView = ImageView(containerView.context)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                ImageLoader.getInstance().displayWebp(imageView, actionIcon)
                // These badges are 20dp high, taller than the 16dp badges built from product
                // config.
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 20.intDpToPx)
                containerView.addView(imageView, params)
            }
        } else {
            containerView.setVisibility(View.GONE)
        }
    }
}
