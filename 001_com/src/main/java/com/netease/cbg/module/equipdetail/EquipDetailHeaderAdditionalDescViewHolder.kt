/*
 * Fills the extra description block of an equip detail header with at most one section, picked in
 * a fixed order: AI analysis, KOL review, the equip's DIY description, platform description, then
 * the product-wide DIY switch. bind first hides the header and every section, then shows only the
 * chosen one. Each section layout is created on first use and kept in a nullable field, so later
 * binds reuse it. showMigrateTips can make the header visible by itself for exposure and migration
 * tips. Calling bind after showMigrateTips hides the root again while the tips view stays visible,
 * so call order matters.
 */
package com.netease.cbg.module.equipdetail

import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.darkmode.DarkModeManager
import app.ext.colorSpan
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutAiAnalyseBinding
import com.netease.cbg.databinding.LayoutEquipDetailAdditionalDescBinding
import com.netease.cbg.databinding.LayoutEquipPlatformDescBinding
import com.netease.cbg.databinding.LayoutGoodsDescribeBinding
import com.netease.cbg.databinding.LayoutGoodsDescribeV3Binding
import com.netease.cbg.helper.AiAnalyseViewHolder
import com.netease.cbg.helper.DiyPayInfo
import com.netease.cbg.helper.EquipDiyInfoHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbg.viewholder.equipdetail.KolReviewViewHolder
import com.netease.cbgbase.adapter.AbsViewHolder
import org.json.JSONObject

/**
 * productFactory supplies the product config read by bind's last branch and is handed to the KOL
 * review holder.
 */
class EquipDetailHeaderAdditionalDescViewHolder(
    private val binding: LayoutEquipDetailAdditionalDescBinding,
    private val productFactory: ProductFactory
) : AbsViewHolder(binding.root) {

    companion object {
        /**
         * True when bind shows one of the equip's own sections (AI analysis, KOL review, DIY or
         * platform description), so the header's plain description steps aside.
         */
        fun shouldShowAdditionalDesc(equip: Equip): Boolean {
            return equip.ai_analyse?.isValid() == true || isKolReview(equip) ||
                    equip.checkShowDiyDesc() || !TextUtils.isEmpty(equip.platform_desc)
        }

        /**
         * 是否显示kol 评测
         */
        fun isKolReview(equip: Equip): Boolean {
            return EquipUtils.EvaluateContentChecker
                .hasEvaluateContent(equip)
        }
    }

    /**
     * Each section binding stays null until its section is first shown, so the resets in bind and
     * resetBackgrounds only reach sections that already exist.
     */
    private var layoutGoodsDescribeV3: LayoutGoodsDescribeV3Binding? = null
    private var layoutGoodsDescribe: LayoutGoodsDescribeBinding? = null
    private var layoutEquipPlatformDesc: LayoutEquipPlatformDescBinding? = null
    private var kolReviewViewHolder: KolReviewViewHolder? = null
    private var layoutAiAnalyse: LayoutAiAnalyseBinding? = null

    /**
     * Uses the V3 layout when sell points are enabled for this equip and the older layout
     * otherwise, then lets EquipDiyInfoHelper fill it. It makes containerContent visible but
     * decides root visibility only at the end.
     */
    private fun showDiyDesc(
        isDynamicSdkReady: Boolean,
        equipDetailJson: JSONObject,
        equip: Equip,
        activity: CbgBaseActivity
    ) {
        binding.containerContent.isVisible = true
        val descViewBinding: ViewBinding
        if (EquipDiyInfoHelper.isSellPointEnabled(equip)) {
            // Each layout is inflated on first use and cached; the container is made visible on
            // every bind that shows it.
            if (layoutGoodsDescribeV3 == null) {
                layoutGoodsDescribeV3 =
                    binding.layoutGoodsDescribeV3.viewBinding(LayoutGoodsDescribeV3Binding::class)
            }
            layoutGoodsDescribeV3?.containerGoodsDescribe?.isVisible = true
            descViewBinding = layoutGoodsDescribeV3 ?: return
        } else {
            if (layoutGoodsDescribe == null) {
                layoutGoodsDescribe =
                    binding.layoutGoodsDescribe.viewBinding(LayoutGoodsDescribeBinding::class)
            }
            layoutGoodsDescribe?.containerGoodsDescribe?.isVisible = true
            descViewBinding = layoutGoodsDescribe ?: return
        }

        // diy_desc_pay_info is optional; when the key is missing, attach receives a null pay info.
        val diyPayInfo = equipDetailJson.optJSONObject("diy_desc_pay_info")?.let {
            DiyPayInfo.parse(it)
        }
        EquipDiyInfoHelper.attach(
            descViewBinding.root,
            equip,
            equip.is_my_equip,
            activity,
            diyPayInfo,
            isDynamicSdkReady
        )
        // The whole header follows whatever visibility attach leaves on the description view,
        // so an empty description keeps the header hidden.
        binding.root.isVisible = descViewBinding.root.isVisible
    }

    /**
     * Later branches are checked only when earlier ones fail. For example, an equip with a valid
     * AI analysis and a non-empty platform_desc shows only the AI analysis. If no branch matches,
     * the header stays hidden.
     */
    fun bind(
        activity: CbgBaseActivity,
        equip: Equip,
        equipDetailJson: JSONObject,
        isDynamicSdkReady: Boolean
    ) {
        // Without these resets, a section left visible by an earlier bind would stay on screen
        // when this equip picks another section or none.
        binding.root.isVisible = false
        binding.containerContent.isVisible = false
        layoutGoodsDescribe?.layoutExtraInfo?.isVisible = false
        layoutGoodsDescribe?.containerGoodsDescribe?.isVisible = false
        layoutGoodsDescribeV3?.containerGoodsDescribe?.isVisible = false
        layoutAiAnalyse?.root?.isVisible = false
        layoutEquipPlatformDesc?.containerPlatformDesc?.isVisible = false
        // The KOL review is a separate holder, so it is hidden through its own setVisibility
        // rather than a binding root.
        kolReviewViewHolder?.setVisibility(View.GONE)

        if (equip.ai_analyse?.isValid() == true) {
            binding.root.isVisible = true
            binding.containerContent.isVisible = true
            if (layoutAiAnalyse == null) {
                layoutAiAnalyse = binding.containerAiAnalyse.viewBinding(LayoutAiAnalyseBinding::class)
            }
            layoutAiAnalyse?.let {
                it.root.isVisible = true
                AiAnalyseViewHolder.instance.bind(it, equip, 1)
            }
        } else if (EquipUtils.EvaluateContentChecker.hasEvaluateContent(equip)) {
            binding.root.isVisible = true
            binding.containerContent.isVisible = true
            if (kolReviewViewHolder == null) {
                kolReviewViewHolder = KolReviewViewHolder(
                    binding.layoutKolReview.inflate(), productFactory
                )
            }
            kolReviewViewHolder?.bindEquip(equip)
        } else if (equip.checkShowDiyDesc()) {
            showDiyDesc(isDynamicSdkReady, equipDetailJson, equip, activity)
        } else if (!TextUtils.isEmpty(equip.platform_desc)) {
            binding.root.isVisible = true
            binding.containerContent.isVisible = true
            if (layoutEquipPlatformDesc == null) {
                layoutEquipPlatformDesc = binding.layoutEquipPlatformDesc.viewBinding(
                    LayoutEquipPlatformDescBinding::class
                )
            }
            layoutEquipPlatformDesc?.apply {
                containerPlatformDesc.isVisible = true
                // The platform text is styled by buildSystemTipText rather than set as plain text.
                tvPlatformDesc.text = ViewSpanUtils
                    .buildSystemTipText(activity, equip.platform_desc)
            }
        } else if (productFactory.productConfig.diyDescSwitch.isEnabled() && !equip.block_diy_description) {
            showDiyDesc(isDynamicSdkReady, equipDetailJson, equip, activity)
        }
    }

    /**
     * Hides the tips view first and only makes it visible again when there is text. When the text
     * is empty, the root keeps whatever visibility it already had.
     */
    fun showMigrateTips(equip: Equip) {
        binding.tvMigrateTips.isVisible = false
        val migrateTips = StringBuilder()
        // The fair-show exposure tip is added only when pass_fair_show_exposure equals exactly 0.
        if (equip.pass_fair_show_exposure == 0) {
            migrateTips.append(equip.fairshow_exposure_tips)
        }

        val tips = equip.getMigrateTips()
        if (!TextUtils.isEmpty(tips)) {
            // The newline is added only when both tips are present, so a single tip never starts
            // with a blank line.
            if (!migrateTips.isNullOrEmpty()) {
                migrateTips.append("\n")
            }
            migrateTips.append(tips)
        }

        if (!migrateTips.isNullOrEmpty()) {
            binding.root.isVisible = true
            binding.tvMigrateTips.isVisible = true
            if (equip.isRoleType) {
                // For example, 3 remaining days gives "3天". Only its first occurrence in the
                // combined text is colored with the adaptive primary color.
                val remainDays = equip.role_migrate_lock_show_remain_days.toString() + "天"
                val index = migrateTips.indexOf(remainDays)
                // No match at all leaves the text uncolored.
                if (index >= 0) {
                    binding.tvMigrateTips.text = migrateTips.toString().colorSpan(
                        index,
                        index + remainDays.length,
                        DarkModeManager.instance
                            .getAdaptiveColor(R.color.colorPrimaryNew1)
                    )
                } else {
                    binding.tvMigrateTips.text = migrateTips
                }
            } else {
                binding.tvMigrateTips.text = migrateTips
            }
        }
    }

    /**
     * Gives the KOL review root and the platform description root the rounded gray background. It
     * clears the KOL inner container and tip backgrounds to transparent and hides the platform
     * divider. Sections not yet created are skipped through the safe calls.
     */
    fun resetBackgrounds() {
        kolReviewViewHolder?.mView?.setBackgroundResource(R.drawable.bg_content_gray_round_8dp)
        kolReviewViewHolder?.mView?.findViewById<View>(R.id.container_main)
            ?.setBackgroundResource(R.color.transparent)
        kolReviewViewHolder?.mView?.findViewById<View>(R.id.tv_kol_tips_add)
            ?.setBackgroundResource(R.color.transparent)
        layoutEquipPlatformDesc?.dividerLine?.root?.isVisible = false
        layoutEquipPlatformDesc?.root?.setBackgroundResource(R.drawable.bg_content_gray_round_8dp)
    }

}
