/*
 * Fills the header of an idle-equip detail page from an Equip: holding or time-lock days, name and
 * subtitle, purchase price, short description, area-server line, icon and highlight tags. Every
 * view reference is looked up once from rootView at construction, and bindEquip sets the views'
 * text and visibility. For an equip tagged is_unused that has a similar price range, the range is
 * shown. Tapping it records a click event, passes traffic info on and opens the similar-item
 * search.
 */
package com.netease.cbg.module.idle

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutIdleEquipDetailHeaderBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.statis.action.ScanAction

/**
 * context is captured for the similar-price click, which uses it both for traffic info and for
 * starting FindSimilarActivity.
 */
class IdleEquipHeaderHolder(private val context: Context, rootView: View) {

    val tagIdle = rootView.findViewById<View>(R.id.v_tag_idle)
    val tagAppreciate = rootView.findViewById<View>(R.id.v_tag_appreciate)
    val tagUpgrade = rootView.findViewById<View>(R.id.v_tag_upgrade)
    private val ownDaysText = rootView.findViewById<TextView>(R.id.tv_own_days)
    private val areaServerText = rootView.findViewById<TextView>(R.id.tv_area_server)
    private val iconView = rootView.findViewById<ImageView>(R.id.iv_icon)
    private val equipNameText = rootView.findViewById<TextView>(R.id.tv_equip_name)
    val subtitleText = rootView.findViewById<TextView>(R.id.tv_sub_title)
    private val priceLayout = rootView.findViewById<View>(R.id.layout_price)
    private val priceText = rootView.findViewById<PriceTextView>(R.id.tv_price)
    private val similarPriceLayout = rootView.findViewById<View>(R.id.layout_similar_price)
    val similarPriceText = rootView.findViewById<TextView>(R.id.tv_similar_price)
    val descText = rootView.findViewById<TextView>(R.id.tv_desc)
    private val highlightsLayout = rootView.findViewById<View>(R.id.layout_highlights)
    private val highlightsFlow = rootView.findViewById<FlowLayout>(R.id.fl_highlights)

    /**
     * This binding wraps the same rootView, so it exposes the same views as the fields looked up
     * above.
     */
    val binding: LayoutIdleEquipDetailHeaderBinding = LayoutIdleEquipDetailHeaderBinding.bind(rootView)

    /**
     * An empty server name clears the text even when an area is given. For example, area "A" with
     * server "B" gives "A-B", and an empty area with server "B" gives "B".
     */
    private fun setAreaServerText(areaName: String?, serverName: String?) {
        if (TextUtils.isEmpty(serverName)) {
            areaServerText.text = ""
        } else if (TextUtils.isEmpty(areaName)) {
            areaServerText.text = serverName
        } else {
            areaServerText.text = String.format("%s-%s", areaName, serverName)
        }
    }

    fun bindEquip(equip: Equip) {
        // A positive remain_lock_day takes precedence, so the holding days are shown only once the
        // lock has run out.
        val ownDaysTip = if (equip.remain_lock_day <= 0)
            "已持有 ${equip.holding_day} 天"
        else
            "时间锁剩余 ${equip.remain_lock_day} 天"
        ownDaysText.text = ownDaysTip
        // The tag views are only ever set to VISIBLE here. When a condition is false, their
        // visibility is left unchanged.
        if (equip.appreciated) {
            tagAppreciate.visibility = View.VISIBLE
        }
        equipNameText.text = equip.equip_name
        if (!equip.subtitle.isNullOrEmpty()) {
            subtitleText.text = "| " + equip.subtitle
        } else {
            subtitleText.text = null
        }
        // The price goes to setPriceFen, so purchase_price is in fen. Zero or a negative value
        // hides the whole price row.
        if (equip.purchase_price <= 0) {
            priceLayout.visibility = View.GONE
        } else {
            priceLayout.visibility = View.VISIBLE
            priceText.setPriceFen(equip.purchase_price)
        }
        if (!equip.desc_sumup_short.isNullOrEmpty()) {
            descText.text = equip.desc_sumup_short
            descText.visibility = View.VISIBLE
        } else {
            descText.visibility = View.GONE
        }
        // item_tag picks the header state. "is_unused" shows the idle tag and possibly the similar
        // price, "upgrade" shows the upgrade tag, and any other value hides the own-days text.
        if (equip.item_tag == "is_unused") {
            tagIdle.visibility = View.VISIBLE
            // The range needs at least two entries. Only the first two are used, as the low and
            // high bounds, each formatted with formatCents.
            if (equip.similar_price_range != null && equip.similar_price_range.size >= 2) {
                similarPriceLayout.visibility = View.VISIBLE
                val text = String.format(
                    "￥%s~￥%s",
                    MoneyFormatter.formatCents(equip.similar_price_range[0]),
                    MoneyFormatter.formatCents(equip.similar_price_range[1])
                )
                similarPriceText.text = text
                // On click, the event is tracked with text "top", then traffic info with content
                // id c_reco_sim_idle is passed, and only then is the similar-item page started in
                // idle mode.
                val clickListener = View.OnClickListener { view ->
                    val tracker = EventTracker.getInstance()

                    val event = ClickEvent.IDLE_SIMILAR_PRICE.clone()
                    event.putString("text", "top")
                    tracker.trackEvent(view, event)

                    UserPageTracingInfo.passTrafficInfoToCertainPage(
                        context,
                        contentId = "c_reco_sim_idle"
                    )
                    FindSimilarActivity.startIdle(context, equip, null, ScanAction.recoSameIdle)
                }
                similarPriceText.setOnClickListener(clickListener)
            } else {
                similarPriceLayout.visibility = View.GONE
            }
        } else if (equip.item_tag == "upgrade") {
            tagUpgrade.visibility = View.VISIBLE
        } else {
            ownDaysText.visibility = View.GONE
        }
        setAreaServerText(equip.area_name, equip.server_name)
        ImageLoader.getInstance().displayWebp(iconView, equip.icon)
        EquipViewUtils.showEquipHighlights(highlightsFlow, equip, false)
        // The visibility of the highlights row depends only on whether highLightList is empty, not
        // on what showEquipHighlights placed in the flow.
        highlightsLayout.visibility = if (equip.highLightList.isEmpty()) View.GONE else View.VISIBLE
    }
}
