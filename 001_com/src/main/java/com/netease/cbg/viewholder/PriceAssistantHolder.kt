/*
 * Binds a price-assistant panel from a price-info JSON and an equipment JSON, and hides the panel
 * when there is no price info. When shown, it places a pointer along a three-segment bar by the
 * current price, fills in the prices, proportions and sale durations, and wires up three buttons.
 * The expand and collapse buttons switch which views are visible and record the choice in the
 * current ProductFactory's priceAssistant.state, which bindPriceInfo reads again at its end. The
 * recommend button fetches two recommendation lists in a coroutine and opens a dialog with them.
 * Each method first checks the shared companion thunder.
 */
package com.netease.cbg.viewholder

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.TrackHelper
import com.netease.cbg.databinding.LayoutPriceAssistantBinding
import com.netease.cbg.dialog.XyqSimilarEquipListDialog
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.UrlUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracking.XyqEvents
import java.util.ArrayList

class PriceAssistantHolder(view: View, val fragmentManager: FragmentManager) : AbsViewHolder(view) {

    private val binding: LayoutPriceAssistantBinding = LayoutPriceAssistantBinding.bind(view)
    /**
     * Copies of the tip and badge layout params as inflated. bindPriceInfo restores them before
     * each layout pass, so that the end gravity and margins set in the overflow case do not carry
     * over to a later bind of this reused holder.
     */
    private val defaultTipParams = LinearLayout.LayoutParams(binding.tipLayout.layoutParams as LinearLayout.LayoutParams)
    private val defaultBadgeParams = ConstraintLayout.LayoutParams(binding.priceBadge.layoutParams as ConstraintLayout.LayoutParams)

    private fun showSimplePanel() {
        // When the companion thunder is set and canDrop accepts this method id, dropVoid is called
        // instead and the body is skipped. The other methods and click listeners follow the same
        // pattern, each with its own id from 4733 to 4739.
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 4734)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4734)
            return
        }
        ThunderUtil.canTrace(4734)
        // Simple state: the detail area and want-count text are hidden, and only the expand button
        // is offered.
        binding.wantCountText.isVisible = false
        binding.detailLayout.isVisible = false
        binding.expandButton.isVisible = true
        binding.collapseButton.isVisible = false
    }

    private fun showDetailPanel() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 4735)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4735)
            return
        }
        ThunderUtil.canTrace(4735)
        // Detail state is the exact inverse of showSimplePanel, so exactly one of the expand and
        // collapse buttons is visible at a time.
        binding.expandButton.isVisible = false
        binding.detailLayout.isVisible = true
        binding.collapseButton.isVisible = true
        binding.wantCountText.isVisible = true
    }

    private fun requestRecommendList(
        productFactory: ProductFactory,
        serverId: String,
        gameOrderSn: String
    ) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val classes = arrayOf<Class<*>>(ProductFactory::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(productFactory, serverId, gameOrderSn), classes, this, currentThunder, false, 4736)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, serverId, gameOrderSn), classes, this, thunder, false, 4736)
                return
            }
        }
        ThunderUtil.canTrace(4736)
        // The two fetches run one after the other inside this coroutine, and the dialog is created
        // only after both have returned.
        lifecycleScope.launch {

            val similarConfig = EquipApi.fetchRecommend(productFactory, "similar", serverId, gameOrderSn, priceSection = null, limit = 6, page = 0, mView.context)
            val similarSoldConfig = EquipApi.fetchRecommend(productFactory, "similar_sold", serverId, gameOrderSn, priceSection = null, limit = 6, page = 0, mView.context)
            // A null response becomes an empty list, so the dialog is still shown when one or both
            // fetches return nothing.
            val similarList = if (similarConfig != null) {
                ArrayList(Equip.parseList(similarConfig.optJSONArray("equips")))
            } else {
                arrayListOf()
            }
            val similarSoldList = if (similarSoldConfig != null) {
                ArrayList(Equip.parseList(similarSoldConfig.optJSONArray("equips")))
            } else {
                arrayListOf()
            }
            // The two lists are handed to the dialog through its arguments bundle, under the keys
            // similar_list and similar_sold_list.
            XyqSimilarEquipListDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("similar_list", similarList)
                    putParcelableArrayList("similar_sold_list", similarSoldList)
                }
            }.show(fragmentManager, "XyqSimilarEquipListDialog")
        }
    }

    fun bindPriceInfo(priceInfo: JSONObject?, equipData: JSONObject) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val classes = arrayOf<Class<*>>(JSONObject::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(priceInfo, equipData), classes, this, currentThunder, false, 4733)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(priceInfo, equipData), classes, this, thunder, false, 4733)
                return
            }
        }
        ThunderUtil.canTrace(4733)
        val productFactory = ProductFactory.getCurrent()
        // A missing or empty price object hides the whole panel and skips all binding, including
        // the button listeners.
        if (priceInfo == null || JsonBundleUtils.isEmptyJson(priceInfo)) {
            binding.root.isVisible = false
            return
        }
        binding.root.isVisible = true
        val equipId = equipData.optString("equipid")
        val curPrice = equipData.optLong("last_price")
        val lowLowestPrice = priceInfo.optLong("medium_cp_ratio_lowest_price")
        val midLowestPrice = priceInfo.optLong("hight_cp_ratio_lowest_price")
        val highLowestPrice = priceInfo.optLong("low_cp_ratio_lowest_price")
        val lowSoldDuration = priceInfo.optString("medium_cp_ratio_sold_duration")
        val midSoldDuration = priceInfo.optString("hight_cp_ratio_sold_duration")
        val highSoldDuration = priceInfo.optString("low_cp_ratio_sold_duration")
        val radioLowProportion = priceInfo.optString("low_cp_ratio_proportion")
        val radioHighProportion = priceInfo.optString("hight_cp_ratio_proportion")
        val radioLowRatioProportion = priceInfo.optString("medium_cp_ratio_proportion")
        val peopleWantNum = priceInfo.optInt("people_want_num")
        val lastOnsaleSoldDuration = priceInfo.optInt("last_onsale_price_sold_duration")
        val lastOnsaleRatio = priceInfo.optDouble("last_onsale_price_position")
        // Pointer and badge positions are computed from measured widths, so they are meaningful
        // only when these bars have already been measured.
        val leftLinearWidth = binding.leftBar.measuredWidth
        val midLinearWidth = binding.midBar.measuredWidth
        val rightLinearWidth = binding.rightBar.measuredWidth
        val totalWidth = leftLinearWidth + midLinearWidth + rightLinearWidth
        // Layout params are reset to the saved defaults before the branch below may change them.
        binding.tipLayout.layoutParams = LinearLayout.LayoutParams(defaultTipParams)
        binding.priceBadge.layoutParams = ConstraintLayout.LayoutParams(defaultBadgeParams)

        // The first branch covers lowLowestPrice <= curPrice < highLowestPrice. The second is
        // reached only when curPrice is also below lowLowestPrice, and it hides the panel and
        // returns before the texts and listeners are set. Every other price, curPrice >=
        // highLowestPrice, falls to the else branch.
        when {
            lowLowestPrice <= curPrice && curPrice < highLowestPrice -> {
                val lowRatioStart = productFactory.productConfig.cpRatio.lowRatioStart.value
                val lowRatioEnd = productFactory.productConfig.cpRatio.lowRatioEnd.value
                val layoutParams =
                    binding.pricePointer.layoutParams as ConstraintLayout.LayoutParams
                // The pointer sits inside the mid bar at a point interpolated between
                // lowRatioStart and lowRatioEnd by lastOnsaleRatio, read as a percentage, and is
                // then shifted left by half its own width to centre it. For example, left 100, mid
                // 200, start 0.2, end 0.8, ratio 50 and pointer width 20 give 100 + 200 * 0.5 - 10
                // = 190.
                layoutParams.marginStart =
                    leftLinearWidth + (midLinearWidth * (lowRatioStart + (lowRatioEnd - lowRatioStart) * (lastOnsaleRatio / 100))).toInt() - binding.pricePointer.measuredWidth / 2
                binding.pricePointer.layoutParams = layoutParams
            }
            curPrice < highLowestPrice -> {
                binding.root.isVisible = false
                return
            }
            else -> {
                val hightRatioStart = productFactory.productConfig.cpRatio.highRatioStart.value
                val hightRatioEnd = productFactory.productConfig.cpRatio.highRatioEnd.value
                val layoutParams =
                    binding.pricePointer.layoutParams as ConstraintLayout.LayoutParams
                // Same interpolation as the first branch, but applied across the right bar and
                // offset by both the left and mid bar widths.
                val pointerMarginStart =
                    leftLinearWidth + midLinearWidth + (rightLinearWidth * (hightRatioStart + (hightRatioEnd - hightRatioStart) * (lastOnsaleRatio / 100))).toInt() - binding.pricePointer.measuredWidth / 2
                layoutParams.marginStart = pointerMarginStart
                binding.pricePointer.layoutParams = layoutParams
                // Badge would overflow the bar on the right: pin the tip and badge to the end
                if (binding.priceBadge.measuredWidth / 2 + pointerMarginStart > totalWidth) {
                    val layoutParams1 =
                        binding.tipLayout.layoutParams as LinearLayout.LayoutParams
                    layoutParams1.gravity = Gravity.END
                    // For example, with totalWidth 400, pointerMarginStart 380, pointer width 20
                    // and tip width 60, marginEnd is 400 - 380 - 10 - 30 = -20.
                    layoutParams1.marginEnd =
                        totalWidth - pointerMarginStart - binding.pricePointer.measuredWidth / 2 - binding.tipLayout.measuredWidth / 2
                    binding.tipLayout.layoutParams = layoutParams1
                    // The badge's start is connected to the parent's start, so the margin set
                    // below measures from the left edge of the detail layout.
                    val constraintSet = ConstraintSet().apply {
                        clone(binding.detailLayout)
                        connect(binding.priceBadge.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        applyTo(binding.detailLayout)
                    }

                    val layoutParams4 = binding.priceBadge.layoutParams as ConstraintLayout.LayoutParams
                    // The badge's end lines up with the bar's total width. For example, totalWidth
                    // 400 and badge width 80 give a marginStart of 320.
                    layoutParams4.marginStart = totalWidth - binding.priceBadge.measuredWidth
                    binding.priceBadge.layoutParams = layoutParams4
                }
            }
        }

        // Each label takes the value from the variable it interpolates, with the fixed Chinese
        // wording around it. A missing key in the price JSON gives optString's empty string or
        // optLong's zero.
        binding.highRatioText.text = "${radioHighProportion}%的买家选择"
        binding.mediumRatioText.text = "${radioLowRatioProportion}%的买家选择"
        binding.lowRatioText.text = "${radioLowProportion}%的买家选择"
        binding.highSoldText.text = "平均${midSoldDuration}日售出"
        binding.mediumSoldText.text = "平均${lowSoldDuration}日售出"
        binding.lowSoldText.text = "平均${highSoldDuration}日售出"

        binding.highPriceText.text = "¥${UrlUtils.formatSize(midLowestPrice)}"
        binding.mediumPriceText.text = "¥${UrlUtils.formatSize(lowLowestPrice)}"
        binding.lowPriceText.text = "¥${UrlUtils.formatSize(highLowestPrice)}"

        // The numbers are wrapped as highlighted HTML and converted to a Spanned, so only the
        // count and day figures take the highlight style.
        binding.wantCountText.text =
            HtmlColorUtil.toSpanned("你的商品近期有${HtmlColorUtil.wrapHighlightText(peopleWantNum.toString())}人想要")
        binding.lastSoldHint.text = HtmlColorUtil.toSpanned("按上次售价上架约${HtmlColorUtil.wrapHighlightText("${lastOnsaleSoldDuration}日")}售出")

        // Listeners are set again on every bind, so they capture the productFactory and equipData
        // from the latest call.
        binding.collapseButton.setOnClickListener {
            val clickThunder = thunder
            if (clickThunder != null) {
                val classes = arrayOf<Class<*>>(PriceAssistantHolder::class.java, ProductFactory::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, productFactory, it), classes, null, clickThunder, true, 4737)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, productFactory, it), classes, null, thunder, true, 4737)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(4737)
            //收起
            TrackHelper.getInstance().traceClick(it, XyqEvents.PRICE_ASSISTANT_COLLAPSE)
            showSimplePanel()
            // The collapsed state is stored in productFactory.priceAssistant.state, so later binds
            // that read it open in the simple panel.
            productFactory.priceAssistant.state.collapse()
        }

        binding.recommendButton.setOnClickListener {
            val clickThunder = thunder
            if (clickThunder != null) {
                val classes = arrayOf<Class<*>>(PriceAssistantHolder::class.java, ProductFactory::class.java, JSONObject::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, productFactory, equipData, it), classes, null, clickThunder, true, 4738)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, productFactory, equipData, it), classes, null, thunder, true, 4738)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(4738)
            //更多定价
            TrackHelper.getInstance().traceClick(it, XyqEvents.PRICE_ASSISTANT_RECOMMEND)
            // The server id and order serial number come from the equipData captured at bind time
            // and are passed to both recommendation fetches.
            val serverId = equipData.optString("serverid")
            val gameOrderSn = equipData.optString("game_ordersn")
            requestRecommendList(productFactory!!, serverId, gameOrderSn)
        }

        binding.expandButton.setOnClickListener {
            val clickThunder = thunder
            if (clickThunder != null) {
                val classes = arrayOf<Class<*>>(PriceAssistantHolder::class.java, ProductFactory::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, productFactory, it), classes, null, clickThunder, true, 4739)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, productFactory, it), classes, null, thunder, true, 4739)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(4739)
            //展开
            TrackHelper.getInstance().traceClick(it, XyqEvents.PRICE_ASSISTANT_EXPAND)
            showDetailPanel()
            // Storing the expanded state stops the check at the end of bindPriceInfo from
            // collapsing the panel on the next bind.
            productFactory.priceAssistant.state.expand()
        }


        // Only the collapsed case is applied here. When the state is expanded, visibility is left
        // as it currently is.
        if (!productFactory.priceAssistant.state.isExpanded) {
            showSimplePanel()
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
