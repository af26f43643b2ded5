/*
 * Builds display text for equipment: numbered tip lists and a promotion line. The promotion line
 * is either a per-equip promotion tip or a seller-activity tip. getEquipPromotion and
 * getEquipPromotionAlt branch the same way and differ only in which tip methods they call.
 */
package com.netease.cbg.helper

import com.netease.cbg.common.ProductFactory
import com.netease.cbg.models.Equip

object EquipTextHelper {

    /**
     * 多个标签整合
     */
    fun formatTipsList(tipsList: List<String>): String {
        // An empty list gives "", one item is returned without a number, and more items are
        // numbered from 1 and joined by newlines, e.g. [a, b] becomes "1.a\n2.b".
        var tipContent = ""
        if (tipsList.size == 1) {
            tipContent = tipsList[0]
        } else if (tipsList.size > 1) {
            tipsList.forEachIndexed { index, value ->
                tipContent += "${(index + 1)}.$value"
                if (index != tipsList.size - 1) {
                    tipContent += "\n"
                }
            }
        }
        return tipContent
    }

    fun getEquipPromotion(productFactory: ProductFactory, equip: Equip): String? {
        // Equips outside the seller activity with at most one activity price use the promotion
        // tip, and only when flagged as promotional; all others use the seller-activity tip. Empty
        // or missing text yields null.
        if (!equip.joined_seller_activity && equip.activityPriceCount() <= 1) {
            if (equip.isPromotionEquip) {
                val promotion = productFactory.productConfig.promotionConfig.promotionTip(equip)
                if (!promotion.isNullOrEmpty()) {
                    return promotion
                }
            }
        } else {
            val promotion = productFactory.productConfig.sellerActivityConfig.activityTip().text()
            if (!promotion.isNullOrEmpty()) {
                return promotion
            }
        }
        return null
    }

    fun getEquipPromotionAlt(productFactory: ProductFactory, equip: Equip): String? {
        if (!equip.joined_seller_activity && equip.activityPriceCount() <= 1) {
            if (equip.isPromotionEquip) {
                val promotion = productFactory.productConfig.promotionConfig.promotionTipAlt(equip)
                if (!promotion.isNullOrEmpty()) {
                    return promotion
                }
            }
        } else {
            val promotion = productFactory.productConfig.sellerActivityConfig.activityTipAlt().text()
            if (!promotion.isNullOrEmpty()) {
                return promotion
            }
        }
        return null
    }
}
