/*
 * Creates the card view delegate for the equip detail screen that matches a card type string. Each
 * recognised type hands the same parent view and product factory to that delegate class's own
 * static factory. Any other type yields null.
 */
package com.netease.cbg.util

import android.view.ViewGroup
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.viewholder.equipdetail.delegate.AiAnalyseViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.BaseCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.EquipStatusInfoCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.EquipVideoCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.NormalEquipActionItemsCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.NormalEquipAnchorCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.NormalEquipHeadInfoCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.NormalEquipStatusInfoCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.NormalTradeHistoryViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.RoleAdvertiseViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.RoleBaseInfoCardViewDelegate
import com.netease.xyqcbg.viewholders.EquipDetailFairShowHolder

object CardDelegateFactory {
    /**
     * Each call builds a new delegate and does not cache it. Matching is an exact, case-sensitive
     * string comparison, so a type string with different casing or extra whitespace falls through
     * to the null branch.
     */
    fun createCardDelegate(type: String, parentView: ViewGroup, productFactory: ProductFactory): BaseCardViewDelegate? {
        return when (type) {
            "ai_analyse" -> AiAnalyseViewDelegate.create(parentView, productFactory)
            "common_equip_video_card_view" -> {
                EquipVideoCardViewDelegate.create(parentView, productFactory)
            }
            "new_role_advertise_view" -> {
                RoleAdvertiseViewDelegate.create(parentView, productFactory)
            }
            "new_role_info_view" -> {
                RoleBaseInfoCardViewDelegate.create(parentView, productFactory)
            }
            "new_equip_status_info_view" -> {
                // Unlike the neighbouring branches, this class exposes createDelegate rather than
                // create. A rename on either side must keep this call in step.
                EquipStatusInfoCardViewDelegate.createDelegate(parentView, productFactory)
            }
            "normal_equip_anchor_view" -> {
                NormalEquipAnchorCardViewDelegate.create(parentView, productFactory)
            }
            "normal_equip_action_items_view" -> {
                NormalEquipActionItemsCardViewDelegate.create(parentView, productFactory)
            }
            "normal_equip_info_view" -> {
                NormalEquipHeadInfoCardViewDelegate.create(parentView, productFactory)
            }
            "normal_equip_trade_history_time_line_view" -> {
                NormalTradeHistoryViewDelegate.create(parentView, productFactory)
            }
            "normal_equip_status_info_view" -> {
                NormalEquipStatusInfoCardViewDelegate.create(parentView, productFactory)
            }
            "normal_equip_fair_show_info_view" -> {
                // This delegate is built by a holder class from the xyqcbg viewholders package
                // rather than the cbg delegate package. It is still returned as a
                // BaseCardViewDelegate like the others.
                EquipDetailFairShowHolder.createViewDelegate(parentView, productFactory)
            }

            else -> {
                // Callers must handle null, for example by skipping the card, because an
                // unrecognised or not-yet-supported type produces no delegate and no exception.
                null
            }
        }
    }
}
