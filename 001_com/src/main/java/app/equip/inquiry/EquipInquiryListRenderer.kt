/*
 * Fills a horizontal card strip inside a given layout with up to five equips, styles a tip line
 * and toggles a show-more link. renderEquips clears the card container, then builds and measures
 * each equip card at a fixed width. It then adds the cards with a common height and with edge
 * margins. Tapping a card opens the equip's detail, the ask-split button opens an H5 inquiry page,
 * and show-more forwards to the caller's listener; each of these clicks is tracked before its
 * action runs.
 */
package app.equip.inquiry

import account.login.EquipHelper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.ext.colorSpan
import app.ext.intDpToPx
import app.ext.setVisibleIf
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.statis.action.ScanAction

object EquipInquiryListRenderer {
    private fun onShowMoreClick(onClickListener: View.OnClickListener?, view: View) {
        EventTracker.getInstance().trackViewEvent(view, ClickEvent.showMoreNotSplitEquip)
        onClickListener?.onClick(view)
    }

    private fun onAskSplitClick(equip: Equip, view: View) {
        EventTracker.getInstance().trackViewEvent(view, ClickEvent.askSplitInList.clone().apply { setValue("${equip.equip_sn}|${equip.item_sn}") })
        // If no factory exists for the equip's product, this returns silently, after the click has
        // already been tracked with the equip_sn and item_sn joined by a pipe.
        val factory = ProductContext.getOrCreateFactory(equip.product) ?: return
        factory.productConfig.h5AppPath.equipInquiry.builder()
            .addQueryParam("equip_sn", equip.equip_sn)
            .addQueryParam("belong_role_game_ordersn", equip.split_role_ordersn)
            .addQueryParam("serverid", equip.serverid.toString())
            .addQueryParam("inquiry_loc", "equip_list_ad")
            .addQueryParam("view_loc", "nosplit_equip")
            .open(view.context)
    }

    private fun onEquipClick(group: ViewGroup, equips: List<Equip>, index: Int, view: View) {
        EquipHelper.openEquipDetailNotSplit(group.context, equips[index], ScanAction.nosplitEquip)
    }

    fun renderEquips(
        inquiryEntranceLayout: ViewGroup,
        inquiryEquipListOrigin: List<Equip>,
        onClickListener: View.OnClickListener?,
        containerWidth: Int = ScreenUtils.getScreenWidth(inquiryEntranceLayout.context)
    ) {
        // Empty input leaves the layout untouched, including any cards left from a previous call.
        if (CollectionUtils.isEmpty(inquiryEquipListOrigin)) {
            return
        }

        // 最多展示 5 个
        val inquiryEquipList = if (inquiryEquipListOrigin.size > 5) {
            // slice(0..4) keeps indices 0 through 4 inclusive, so this is the first five.
            inquiryEquipListOrigin.slice(0..4) as ArrayList<Equip>
        } else {
            inquiryEquipListOrigin
        }
        // If the show-more view or the card container is missing, rendering stops before the old
        // cards are cleared.
        val tvShowMore = inquiryEntranceLayout.findViewById<View>(R.id.tv_show_more_entrance) ?: return
        val textView = inquiryEntranceLayout.findViewById<View>(R.id.tv_guide_to_not_split_tips) as TextView
        val group2 = inquiryEntranceLayout.findViewById<LinearLayout>(R.id.container_not_split_equip_card_list) ?: return
        group2.removeAllViews()

        val mColorItem = if (DarkModeManager.isDarkMode()) {
            "#CC8100"
        } else {
            "#FFB638"
        }
        // The highlight runs from index 10 to the length of the second literal, so the two
        // literals must stay aligned in length up to that point; the colour depends on dark mode.
        val ss = "没有心仪的物品，试试询价未拆售物品吧？".colorSpan(10, "没有心仪的物品﹐试试询价未拆售物品".length,
            Color.parseColor(mColorItem))
        textView.text = ss

        // Show-more appears only when there are two or more cards.
        tvShowMore.setVisibleIf(inquiryEquipList.size > 1)
        tvShowMore.setOnClickListener { onShowMoreClick(onClickListener, it) }

        // With one card, 24dp matches its 12dp start and end margins; with several cards, each
        // card is 40dp narrower than the container.
        val width = containerWidth - if (inquiryEquipList.size == 1) 24.intDpToPx else 40.intDpToPx

        // Width is measured exactly while height is unbounded, so measuredHeight reports each
        // card's natural content height.
        val fixWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        val fixHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // 所有卡片统一使用测量出的最大高度
        var maxHeight = -1
        val holders = ArrayList<BaseEquipViewHolder>()
        for (equip in inquiryEquipList) {
            val holder = EquipViewHolder.create(group2)
            holder.setItem(equip)
            holder.mView.findViewById<View>(R.id.price_text_view)?.visibility = View.GONE
            val tvAskSplit = holder.mView.findViewById<View>(R.id.tv_ask_split_in_list)
            tvAskSplit.setVisibleIf(equip.is_support_inquiry && equip.split_role_ordersn != null)
            tvAskSplit.setOnClickListener { onAskSplitClick(equip, it) }

            // Measuring before the cards are attached lets the tallest height be known before any
            // layout params are assigned.
            holder.mView.measure(fixWidth, fixHeight)
            holder.mView.measuredHeight
            maxHeight = maxHeight.coerceAtLeast(holder.mView.measuredHeight)
            holders += holder
        }


        for ((index, holder) in holders.withIndex()) {
            // Every card gets the same width and the tallest measured height, so the cards line up
            // even when their content differs.
            val pa = ViewGroup.MarginLayoutParams(width, maxHeight)
            // The first card gets a 12dp leading margin and the others 8dp of spacing; only the
            // last card gets a 12dp trailing margin, so a single card gets both.
            if (index == 0) {
                pa.marginStart = 12.intDpToPx
            }else{
                pa.marginStart = 8.intDpToPx
            }
            if (index == holders.size - 1) {
                pa.marginEnd  = 12.intDpToPx
            }
            holder.mView.layoutParams = pa
            holder.backgroundView.setBackgroundResource(R.drawable.bg_content_area_round_8dp)
            // The captured index points into the truncated list, so a tap opens the not-split
            // detail for the matching equip.
            holder.mView.setOnClickListener { onEquipClick(inquiryEntranceLayout, inquiryEquipList, index, it) }
            group2.addView(holder.mView)
        }
    }
}
