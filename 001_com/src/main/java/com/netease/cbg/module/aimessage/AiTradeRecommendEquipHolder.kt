/*
 * Builds one recommended-equip card for the AI trade list. bind embeds a standard equip row and
 * then fills the card's extra parts: reinforce highlights, two tag rows, up to three history trade
 * labels and a seller red-packet discount. Tags and labels both come from the equip's
 * AiTradeEquipInfo attribute. Red-style tags get their own row, and the other tags share a row
 * with the exposure reason. A click records the equip's basic JSON fields as event params and
 * opens the detail page. Instances come only from create, which inflates the binding from the
 * given context.
 */
package com.netease.cbg.module.aimessage

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.ItemAiTradeRecommendEquipHolderBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.models.FlowLayoutCommonTags
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.widget.CountDownTextView
import com.netease.xyqcbg.statis.action.ScanAction
import account.login.EquipHelper
import app.ext.intDpToPx
import tracking.ClickEvent

class AiTradeRecommendEquipHolder private constructor(
    private val binding: ItemAiTradeRecommendEquipHolderBinding,
    private val productFactory: ProductContext
) : AbsViewHolder(binding.root) {

    /**
     * Each call creates a new EquipViewHolder and appends its view to layoutEquip. Each call also
     * appends inflated views to exposureTagsRow and, when there is a discount, to
     * layoutFeeDiscount.
     */
    fun bind(equip: Equip) {
        val equipHolder: BaseEquipViewHolder = EquipViewHolder.create(binding.layoutEquip)
        // Badge, bargain and collect-description views of the embedded row are switched off, and
        // these options are set before setItem draws the equip.
        val opt = BaseEquipViewHolder.DisplayOptions()
        opt.showBadge = false
        opt.showBargain = false
        opt.showCollectDescLayout = false
        opt.showCollectDesc = false
        equipHolder.setDisplayOptions(opt)
        // Both the background resource and the color are cleared, so the embedded row draws
        // nothing behind itself inside the card root, whose corners get an 8dp radius.
        equipHolder.backgroundView.setBackgroundResource(0)
        equipHolder.backgroundView.setBackgroundColor(0)
        binding.root.setCornerRadius(8.intDpToPx())
        equipHolder.setItem(equip)
        binding.layoutEquip.addView(equipHolder.mView)

        EquipViewUtils.showReinforceHighlights(binding.reinforceLevels, equip)

        bindExposureAndTags(equip)

        bindTradeLabels(equip)

        bindDiscount(equip)

        // Every key of basicEquipJson is copied as a string through optString and attached to a
        // clone of the shared click event. The event is tracked, and traffic source names are
        // passed on before the detail page opens.
        binding.root.setOnClickListener { view ->
            val basicEquipJson = equip.basicEquipJson
            val map = HashMap<String, String>()
            basicEquipJson.keys().forEach {
                val value = basicEquipJson.optString(it)
                map[it] = value
            }
            val clickEvent = ClickEvent.AI_TRADE_RECOMMEND_CLICK.clone()
            clickEvent.addStringParams(map)
            EventTracker.getInstance()
                .trackViewEvent(view, clickEvent)
            UserPageTracingInfo.passTrafficInfoToCertainPage(
                view.context,
                "f_ai_trade_list_recommend",
                "c_ai_trade_list_recommend"
            )
            // Xyq products open details through EquipHelper and all others through
            // EquipInfoActivity, both with the same aiTradeListRecommend scan action.
            if (productFactory.isXyq()) {
                EquipHelper.openEquipDetail(
                    view.context,
                    equip,
                    ScanAction.aiTradeListRecommend
                )
            } else {
                EquipInfoActivity.showEquip(
                    view.context,
                    equip,
                    ScanAction.aiTradeListRecommend
                )
            }
        }
    }

    /**
     * Hides the whole label block when the attribute is missing, the label array is null or it is
     * empty. Otherwise all three slots and both dividers are reset to GONE, so that only filled
     * slots show.
     */
    private fun bindTradeLabels(equip: Equip) {
        val tradeInfoBean = equip.getAttribute(AiTradeEquipInfo::class.java)
        val tradeLabels = tradeInfoBean?.historyTradeLabels
        if (tradeLabels == null || tradeLabels.length() <= 0) {
            binding.layoutTradeLabels.visibility = View.GONE
            return
        }
        binding.layoutTradeLabels.visibility = View.VISIBLE
        binding.llLabelFirst.visibility = View.GONE
        binding.llLabelSecond.visibility = View.GONE
        binding.llLabelThird.visibility = View.GONE
        binding.dividerFirst.visibility = View.GONE
        binding.dividerSecond.visibility = View.GONE
        // Only the first three labels are shown; a divider precedes the second and third
        for (i in 0 until tradeLabels.length()) {
            val item = tradeLabels.optJSONObject(i)
            // A missing "label" or "value" key yields an empty string from optString, so that slot
            // still shows, with blank text.
            val label = item.optString("label")
            val value = item.optString("value")
            when (i) {
                0 -> {
                    binding.llLabelFirst.visibility = View.VISIBLE
                    binding.tvTradeLabelFirst.text = label
                    binding.tvTradeValueFirst.text = value
                }

                1 -> {
                    binding.llLabelSecond.visibility = View.VISIBLE
                    binding.dividerFirst.visibility = View.VISIBLE
                    binding.tvTradeLabelSecond.text = label
                    binding.tvTradeValueSecond.text = value
                }

                2 -> {
                    binding.llLabelThird.visibility = View.VISIBLE
                    binding.dividerSecond.visibility = View.VISIBLE
                    binding.tvTradeLabelThird.text = label
                    binding.tvTradeValueThird.text = value
                }
            }
        }
    }

    private fun bindExposureAndTags(equip: Equip) {
        // The exposure-reason TextView is inflated with attachToRoot false. It is added to
        // exposureTagsRow at the end, so it follows any non-red tags bound into that row.
        val tvTags: TextView =
            LayoutInflater.from(mContext)
                .inflate(
                    R.layout.equip_list_item_sub_layout_content_exposure_reco,
                    binding.exposureTagsRow,
                    false
                ) as TextView
        // Promotion equips never show the exposure reason. Other equips show it only when the
        // reason is non-empty.
        if (equip.isPromotionEquip) {
            tvTags.visibility = View.GONE
        } else {
            val exposureReason = equip.getExposureRecommendReason()
            if (TextUtils.isEmpty(exposureReason)) {
                tvTags.visibility = View.GONE
            } else {
                tvTags.visibility = View.VISIBLE
                tvTags.text = exposureReason
            }
        }

        val aiTradeInfo = equip.getAttribute(AiTradeEquipInfo::class.java)
        val aiTradeTags = aiTradeInfo?.aiTradeTags
        // With no aiTradeTags, both tag rows are hidden, yet exposureTagsRow can still become
        // visible further down if the exposure reason is shown.
        if (aiTradeTags == null) {
            binding.tags.visibility = View.GONE
            binding.exposureTagsRow.visibility = View.GONE
        } else {
            val tagList = JsonBundleUtils.parseList(
                aiTradeTags.toString(),
                Array<AiTradeEquipInfo.AiTradeDynamicTag>::class.java
            )
            // Red tags get their own row; the others share the row with the exposure reason
            val redTags: MutableList<AiTradeEquipInfo.AiTradeDynamicTag>? =
                ArrayList<AiTradeEquipInfo.AiTradeDynamicTag>()
            val noRedTags: MutableList<AiTradeEquipInfo.AiTradeDynamicTag>? =
                ArrayList<AiTradeEquipInfo.AiTradeDynamicTag>()
            for (tag in tagList) {
                // Only a style equal to "red" goes to redTags; any other style, null included,
                // goes to noRedTags. For example, styles red, blue and null put one tag in tags
                // and two in exposureTagsRow.
                if (tag.style == "red") {
                    redTags?.add(tag)
                } else {
                    noRedTags?.add(tag)
                }
            }
            // bindTags is called only with a non-empty list; an empty group hides its row instead.
            if (!redTags.isNullOrEmpty()) {
                EquipViewUtils.bindTags(
                    binding.tags,
                    FlowLayoutCommonTags.fromEquipAiTradeTags(redTags),
                    R.layout.layout_equip_dynamic_tag
                )
            } else {
                binding.tags.visibility = View.GONE
            }
            if (!noRedTags.isNullOrEmpty()) {
                EquipViewUtils.bindTags(
                    binding.exposureTagsRow,
                    FlowLayoutCommonTags.fromEquipAiTradeTags(noRedTags),
                    R.layout.layout_equip_dynamic_tag
                )
            } else {
                binding.exposureTagsRow.visibility = View.GONE
            }
        }

        binding.exposureTagsRow.addView(tvTags)
        // The row is forced visible whenever the reason shows, even if it was hidden for lacking
        // tags. If the reason is hidden, the row keeps whatever visibility the tag binding left.
        if (tvTags.visibility == View.VISIBLE) {
            binding.exposureTagsRow.visibility = View.VISIBLE
        }
    }

    private fun bindDiscount(equip: Equip) {
        // can_grab_seller_activity is read as an amount in cents, and any non-zero value, negative
        // included, shows the discount block.
        if (equip.can_grab_seller_activity != 0) {
            binding.layoutFeeDiscount.visibility = View.VISIBLE
            val feeView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_fee_discount, binding.layoutFeeDiscount, false)
                    as LinearLayout
            val tvDiscountLabel: CountDownTextView =
                feeView.findViewById(R.id.tv_discount_label)
            val tvDiscountDesc: TextView = feeView.findViewById(R.id.tv_discount_desc)
            // The label is a fixed "limited time" text, and the description states the formatted
            // amount as a claimable seller red packet.
            tvDiscountLabel.setText("限时")
            tvDiscountDesc.setText("可领¥" + MoneyFormatter.formatCents(equip.can_grab_seller_activity.toLong()) + "卖家红包")
            feeView.visibility = View.VISIBLE
            binding.layoutFeeDiscount.addView(feeView)
        } else {
            binding.layoutFeeDiscount.visibility = View.GONE
        }
    }

    companion object {
        fun create(productFactory: ProductContext, context: Context): AiTradeRecommendEquipHolder {
            // The binding is inflated without a parent, so the root's layout_ attributes from the
            // XML are not applied here.
            val binding = ItemAiTradeRecommendEquipHolderBinding.inflate(LayoutInflater.from(context))
            return AiTradeRecommendEquipHolder(binding, productFactory)
        }
    }
}
