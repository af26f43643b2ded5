/*
 * Renders the price area of an item detail header: the shown price, discounted and original
 * prices, activity icons and bargain tags, the quick-buy and instalment entries, and seller-side
 * counters and tips. bindEquip is the only entry point and picks a path by ownership and the
 * showFeature flag, then fills the seller tips and finally hands over to the PriceModuleStyle,
 * which create installs. The matched activity advertisement is kept in a field that the price
 * label and the default style read later in the same bind. Its icon download ends in a callback
 * that recolours the area and builds the tags, so that part of the screen fills in after bindEquip
 * has already returned.
 */
package com.netease.cbg.module.equipdetail

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.EquipPriceLabels
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ItemEquipPromotionTagBinding
import com.netease.cbg.databinding.LayoutEquipDetailHeaderPriceAreaBinding
import com.netease.cbg.databinding.LayoutFeeDiscountEquipDetailV3Binding
import com.netease.cbg.dialog.PriceExplanationDialog
import com.netease.cbg.models.Equip
import com.netease.cbg.models.PriceExplanation
import com.netease.cbg.viewholder.BuyerFeeViewHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.helper.InstalmentEntranceHelper
import com.netease.xyqcbg.viewholders.EquipDetailFairShowHolder
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import androidx.core.view.isVisible
import org.json.JSONException
import org.json.JSONObject
import app.equip.sale.FastSellingDialogHelper
import util.textview.setRightDrawable
import tracking.ClickEvent

class PriceInfoModuleViewHolder(
    private val binding: LayoutEquipDetailHeaderPriceAreaBinding,
    private val productFactory: ProductFactory,
) :
    AbsViewHolder(binding.root) {

    /**
     * Only create assigns this field, so a holder built with the constructor alone throws at the
     * end of bindEquip when applyStyle is reached.
     */
    private lateinit var priceModuleStyle: PriceModuleStyle

    /**
     * Assigned only in bindActivityAd, so it keeps the result of the latest bind that reached that
     * step; bindPriceTag and DefaultPriceModuleStyle branch on whether it is null.
     */
    private var activityAdvertise: Advertise? = null

    private var mRefreshFlag = false
    /**
     * Kept after inflation so applyActivityTheme can recolour the arrow of the quick-buy entry
     * when an activity icon arrives later.
     */
    private var discountBinding: LayoutFeeDiscountEquipDetailV3Binding? = null
    /**
     * Same role as discountBinding, for the instalment entry.
     */
    private var instalmentBinding: LayoutFeeDiscountEquipDetailV3Binding? = null

    /**
     * Items of other users get the price plus the fee and discount entries, and showFeature
     * decides between the full activity treatment and a bare price; the user's own items skip both
     * and get their price from bindSellerInfo. A price of zero or below then overrides the result:
     * status 1 turns the price into a 16dp text label with no currency label, and any other status
     * hides the whole area.
     */
    fun bindEquip(equip: Equip, equipInfo: JSONObject, showFeature: Boolean, refreshFlag: Boolean) {
        mRefreshFlag = refreshFlag
        if (!equip.is_my_equip) {
            if (showFeature) {
                bindNormalPrice(equip, equipInfo)
            } else {
                binding.tvPriceValue.setPriceFen(equip.price)
            }
            bindFeeDiscountViews(equip, equipInfo)
        }
        bindSellerInfo(equip, equipInfo)
        if (equip.price <= 0) {
            if (1 == equip.status) {
                binding.tvPriceValue.setShowLabel(false)
                binding.tvPriceValue.setPrice("未上架", "", "")
                binding.tvPriceValue.setTextSizeInt(16.intDpToPx())
            } else {
                binding.root.visibility = View.GONE
            }
        }
        // Runs synchronously, before any icon download in bindActivityAd completes, so the style
        // sees only whether an advertisement matched, not whether its bitmap has loaded.
        priceModuleStyle.applyStyle(equip, equipInfo)
    }

    /**
     * Resets the activity views first, so an item without a discount explanation ends up with only
     * the list price, the collect count and the exposure notice. When a price item is chosen, the
     * shown price switches to that item's price and the list price moves into the original-price
     * row.
     */
    private fun bindNormalPrice(equip: Equip, equipInfo: JSONObject) {
        binding.tvActionPriceLabel.visibility = View.GONE
        binding.flMultiActivityTags.visibility = View.GONE
        binding.layoutOriginPrice.visibility = View.GONE
        binding.tvPriceValue.setPriceFen(equip.price)
        val collectNums = equip.collect_num
        // A count of zero leaves tvCollect2 with whatever visibility and text it already had.
        if (collectNums > 0) {
            binding.tvCollect1.text = "${collectNums}人收藏"
            binding.tvCollect2.text = "${equip.collect_num}人收藏"
            binding.tvCollect2.visibility = View.VISIBLE
        }

        if (equip.pass_fair_show_exposure == 0) {
            binding.tvFreeChargeForPassFailShowExposure.visibility = View.VISIBLE
        } else {
            binding.tvFreeChargeForPassFailShowExposure.visibility = View.GONE
        }
        // Both early returns leave the activity icon, tags and original price hidden, as set at
        // the top of this method.
        if (!equip.hasDiscountPriceExplanation()) {
            return
        }
        val item: PriceExplanation.PriceItem = equip.choosePriceItem ?: return
        binding.tvPriceValue.setPriceFen(item.price)

        // bindActivityAd must run before bindPriceTag, because it sets activityAdvertise, which
        // chooses the label arrow colour.
        bindActivityAd(item, equip, equipInfo)
        bindPriceTag(equip)

        // When the original price is shown, the collect count moves from tvCollect2 to tvCollect1;
        // bindActivityTags may later swap them again depending on the tag count.
        if (equip.is_my_equip || !item.isCloseActivityOriginPrice) {
            binding.layoutOriginPrice.visibility = View.VISIBLE
            binding.tvCollect2.visibility = View.GONE
            binding.tvCollect1.visibility = View.VISIBLE
            binding.tvOriginPriceValue.setPriceFen(equip.price)
        } else {
            binding.layoutOriginPrice.visibility = View.GONE
        }
        // The divider only separates two items, so it appears only when the exposure notice and
        // the original-price row are both visible.
        binding.vDividerBeforeOldPrice.isVisible =
            binding.tvFreeChargeForPassFailShowExposure.isVisible && binding.layoutOriginPrice.isVisible

    }

    /**
     * Picks the first configured advertisement whose extra config matches the chosen price item.
     * The matched list is asserted non-null, so a null result throws here. With a match, theming
     * and tag building wait for the icon download, and a failed download leaves both undone;
     * without a match, tags are built at once with no advertisement colours.
     */
    private fun bindActivityAd(item: PriceExplanation.PriceItem, equip: Equip, equipInfo: JSONObject) {
        val activityAds = productFactory.getConfigLoader().equipPriceActivity.getMatchedAdvertises()!!
        activityAdvertise = activityAds.firstOrNull { item.checkMatchConfig(it.extraConfig) }
        val ad = activityAdvertise
        if (ad != null) {
            // The icon URL depends on whether dark mode is active at bind time.
            ImageLoader.getInstance().downloadBitmap(
                ad.getIconUrl(DarkModeManager.isDarkMode()),
                object : ImageLoader.BitmapCallback {
                    override fun onReady(obj: Bitmap?) {
                        binding.btnAlisProtection.setImageBitmap(obj)
                        applyActivityTheme()
                        bindActivityTags(activityAds, ad, equip, equipInfo)
                    }

                    override fun onFailure(obj: Any?) {}
                })
        } else {
            bindActivityTags(activityAds, null, equip, equipInfo)
        }
    }

    /**
     * Collects two kinds of tag: image URLs for allowance price items, and text tags for an
     * accepted offer or a bargain result. It then lays them out by total count. None hides both
     * containers. Exactly one goes into the single-row container. Two or more go into the flow
     * container, images first and then text.
     */
    private fun bindActivityTags(
        activityAds: List<Advertise>,
        ad: Advertise?,
        equip: Equip,
        equipInfo: JSONObject
    ) {
        val chooseTypeTags = ArrayList<String>()
        chooseTypeTags.addAll(collectActionIcons(equip, activityAds))
        val textTags = ArrayList<View>()
        // The offer tag needs both a seller-accepted offer and the price explanation's chosen type
        // being "offer".
        if (equip.equip_offer_tips?.hasSellerAccepted() == true && equip.price_explanation.chose_type == "offer") {
            val binding = createPromotionTag(binding.flMultiActivityTags, ad)
            binding.tvTitle.text = "卖家接受您的报价"
            textTags.add(binding.root)
        }
        // For Xyq products the bargain text comes from the bargain_status field and is never shown
        // on the user's own items. Other products read bargain_info: a positive last_accept_price
        // takes precedence over a positive last_rebargain_price, so when both are set only the
        // accept text is used.
        val bargainDesc =
            if (productFactory.isXyq) {

                if (equip.is_my_equip) {
                    null
                } else {
                    when (equipInfo.optInt("bargain_status")) {
                        1 -> {
                            "卖家接受您的还价"
                        }

                        3 -> {
                            "卖家给您的独享价"
                        }

                        else -> {
                            null
                        }
                    }
                }
            } else {
                val bargainConfig = equip.bargain_info
                when {

                    bargainConfig == null -> {
                        null
                    }

                    bargainConfig.last_accept_price > 0 -> {
                        "卖家接受您的还价"
                    }

                    bargainConfig.last_rebargain_price > 0 -> {
                        "卖家给您的独享价"
                    }

                    else -> {
                        null
                    }
                }
            }
        if (!bargainDesc.isNullOrEmpty()) {
            val binding = createPromotionTag(binding.flMultiActivityTags, ad)
            binding.tvTitle.text = bargainDesc
            textTags.add(binding.root)
        }

        // Example: one allowance icon and one bargain tag give a count of 2, which takes the
        // flow-container branch.
        when (chooseTypeTags.size + textTags.size) {
            0 -> {
                binding.llActivityAdIconsContainer.visibility = View.GONE
                binding.flMultiActivityTags.visibility = View.GONE
            }

            1 -> {
                binding.llActivityAdIconsContainer.removeAllViews()
                binding.llActivityAdIconsContainer.visibility = View.VISIBLE
                binding.flMultiActivityTags.visibility = View.GONE

                // With a count of 1 the single element is either the text tag or the first image
                // URL, never both. Unlike the multi-tag branch, the URL is not checked for
                // emptiness.
                if (textTags.size == 1) {
                    binding.llActivityAdIconsContainer.addView(textTags[0])
                } else {
                    val userChosenPriceImageView = ImageView(binding.llActivityAdIconsContainer.context)
                    userChosenPriceImageView.scaleType = ImageView.ScaleType.FIT_XY
                    ImageLoader.getInstance().downloadBitmap(
                        chooseTypeTags[0],
                        object : ImageLoader.BitmapCallback {
                            override fun onReady(obj: Bitmap?) {
                                // Example: a 90×30 px bitmap on a 3x screen, where 20dp is 60px,
                                // gives 90 × (60 / 30) = 180px wide by 60px high. If the computed
                                // width is 1px or less, no layout params are set and addView falls
                                // back to the container's defaults. A null or zero-sized bitmap
                                // adds nothing.
                                if (obj != null && obj.width > 0 && obj.height > 0) {
                                    // width of the icon when scaled to a height of 20dp
                                    val aspectRatio =
                                        obj.width * (20.intDpToPx().toFloat() / obj.height)

                                    if (aspectRatio > 1) {
                                        userChosenPriceImageView.layoutParams =
                                            ViewGroup.LayoutParams(aspectRatio.toInt(), 20.intDpToPx())
                                    }
                                    userChosenPriceImageView.setImageBitmap(obj)
                                    // Added inside the callback, after removeAllViews has run, so
                                    // a slow download appends to whatever the container holds by
                                    // then.
                                    binding.llActivityAdIconsContainer.addView(userChosenPriceImageView)
                                }
                            }

                            override fun onFailure(obj: Any?) {}
                        }
                    )
                }
            }

            else -> {
                binding.flMultiActivityTags.removeAllViews()
                binding.llActivityAdIconsContainer.visibility = View.GONE
                binding.flMultiActivityTags.visibility = View.VISIBLE

                for (tagImageUrl in chooseTypeTags) {
                    if (tagImageUrl.isNotEmpty()) {
                        val tagImageView = ImageView(binding.flMultiActivityTags.context)
                        tagImageView.scaleType = ImageView.ScaleType.FIT_XY
                        ImageLoader.getInstance().displayWebp(
                            tagImageView,
                            tagImageUrl
                        )
                        binding.flMultiActivityTags.addView(
                            tagImageView,
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 20.intDpToPx())
                        )
                    }
                }

                for (tagView in textTags) {
                    binding.flMultiActivityTags.addView(
                        tagView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            20.intDpToPx()
                        )
                    )
                }
            }
        }
        // Exactly one collect view stays visible: tvCollect1 when any tag is present, tvCollect2
        // otherwise.
        binding.tvCollect1.isVisible =
            chooseTypeTags.size + textTags.size > 0
        binding.tvCollect2.isVisible =
            chooseTypeTags.size + textTags.size <= 0

    }

    /**
     * noNormalPriceItem is true when any choice is neither "origin" nor an activity item. The
     * product-specific label without an arrow is used only for promotion items where no such
     * choice exists. Every other case gets the fixed label with an arrow that opens the price
     * explanation.
     */
    private fun bindPriceTag(equip: Equip) {
        binding.tvActionPriceLabel.visibility = View.VISIBLE
        val noNormalPriceItem = equip.price_explanation?.choice_list?.firstOrNull {
            (it.type != "origin") && !it.is_activity
        } != null

        if (equip.isPromotionEquip && !noNormalPriceItem) {
            binding.tvActionPriceLabel.text = EquipPriceLabels.getPriceLabel(productFactory, equip)
            binding.tvActionPriceLabel.setCompoundDrawables(null, null, null, null)
        } else {
            binding.tvActionPriceLabel.text = "预估到手"
            // The arrow is white when an activity advertisement matched, to match the activity
            // colours that applyActivityTheme applies.
            if (activityAdvertise != null) {
                binding.tvActionPriceLabel.setRightDrawable(
                    R.drawable.ic_arrow_right,
                    DarkModeManager.getAdaptiveColor(R.color.white_without_skin)
                )
            } else {
                binding.tvActionPriceLabel.setRightDrawable(
                    R.drawable.ic_arrow_right,
                    DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
                )
            }
            binding.tvActionPriceLabel.setOnClickListener {
                onPriceExplainClick(this@PriceInfoModuleViewHolder, equip, it)
            }
        }

    }

    /**
     * Rebuilds the extra entries from scratch on every bind by clearing the container first. Quick
     * buy comes before instalment when both flags are set. Each entry inflates the same label
     * layout with a different caption and click handler. The fee text itself is bound separately
     * by BuyerFeeViewHelper into the action container.
     */
    private fun bindFeeDiscountViews(equip: Equip, equipInfo: JSONObject) {
        binding.llGuanFeiContainer.removeAllViews()
        BuyerFeeViewHelper.bindFeeInfo(equipInfo, equip, binding.layoutActionContainer, binding.tvFeeDesc)

        if (equip.cut_price_guide_flag) {
            binding.layoutActionContainer.visibility = View.VISIBLE
            binding.llGuanFeiContainer.visibility = View.VISIBLE
            // Inflated with attachToRoot false and added by hand below, so the view can be made
            // visible and configured before it joins the container.
            discountBinding =
                LayoutFeeDiscountEquipDetailV3Binding.inflate(
                    LayoutInflater.from(binding.root.context),
                    binding.llGuanFeiContainer,
                    false
                ).apply {
                    cvLabelContainer.setCornerRadius(4.intDpToPx())
                    tvTagRight.visibility = View.GONE
                    tvDiscountDesc.text = "快速购买"
                    tvDiscountDesc.setRightDrawable(
                        R.drawable.ic_arrow_right,
                        DarkModeManager
                            .getAdaptiveColor(R.color.equip_detail_fee_discount_label_text_color),
                        8.intDpToPx(), 14.intDpToPx()
                    )

                    tvDiscountDesc.setOnClickListener {
                        onQuickBuyClick(
                            this@PriceInfoModuleViewHolder, equipInfo, equip, it
                        )
                    }
                    this.root.visibility = View.VISIBLE
                    binding.llGuanFeiContainer.addView(this.root)
                }
        }

        // optBoolean gives false when the key is missing, so the instalment entry appears only
        // when the flag is present and true.
        if (equipInfo.optBoolean("is_show_instalment_info")) {
            binding.layoutActionContainer.visibility = View.VISIBLE
            binding.llGuanFeiContainer.visibility = View.VISIBLE
            instalmentBinding =
                LayoutFeeDiscountEquipDetailV3Binding.inflate(
                    LayoutInflater.from(binding.root.context),
                    binding.llGuanFeiContainer,
                    false
                ).apply {
                    cvLabelContainer.setCornerRadius(4.intDpToPx())
                    tvTagRight.visibility = View.GONE
                    tvDiscountDesc.text = "分次付"
                    tvDiscountDesc.setRightDrawable(
                        R.drawable.ic_arrow_right,
                        DarkModeManager
                            .getAdaptiveColor(R.color.equip_detail_fee_discount_label_text_color),
                        8.intDpToPx(), 14.intDpToPx()
                    )
                    tvDiscountDesc.setOnClickListener {
                        onInstalmentClick(
                            this@PriceInfoModuleViewHolder, it
                        )
                    }
                    root.visibility = View.VISIBLE
                    binding.llGuanFeiContainer.addView(root)
                }
        }

    }

    /**
     * For the user's own items the list price is shown directly. On Xyq the views, bargain and
     * collect counts are capped, e.g. 12000 views become "浏览:9999+ " and 1500 bargains become
     * "还价:999+ ". Missing counts read as 0. Every append adds text, so the builder is never empty
     * and tvCollect2 always becomes visible on this path.
     */
    private fun bindSellerInfo(equip: Equip, equipInfo: JSONObject) {
        if (equip.is_my_equip) {
            binding.tvPriceValue.setPriceFen(equip.price)
            if (productFactory.isXyq) {
                val builder = StringBuilder()
                builder.append(
                    if (equipInfo.optInt("views", 0) > 9999) "浏览:9999+ "
                    else "浏览:" + equipInfo.optInt("views", 0) + " "
                )
                builder.append(
                    if (
                        equipInfo.optInt("total_bargain_times", 0) > 999
                    ) "还价:999+ "
                    else "还价:" + equipInfo.optInt("total_bargain_times", 0) + " "
                )
                builder.append(
                    if (
                        equipInfo.optInt("collect_num", 0) > 999
                    ) "收藏:999+ "
                    else "收藏:" + equipInfo.optInt("collect_num", 0)
                )

                if (builder.isNotEmpty()) {
                    binding.tvCollect2.text = builder.toString()
                    binding.tvCollect2.visibility = View.VISIBLE
                }

            }
        }

        // Fair-show tips are built only for the user's own items; anyone's item can still receive
        // the appointed-buyer tip, which is always appended last.
        val tipList = if (equip.is_my_equip) buildFairShowTips(equipInfo) else ArrayList()
        addSellerStatusTip(this, equipInfo, tipList)
        // The table is hidden when the combined list is empty but is still filled, so stale rows
        // are replaced either way.
        binding.tableSellerInfo.isVisible = tipList.isNotEmpty()
        EquipDetailFairShowHolder.fillTipTable(
            binding.tableSellerInfo, tipList,
            R.layout.item_seller_info_in_price_module_v3, 8.intDpToPx()
        )

    }

    /**
     * For each allowance price item, takes the action_icon of the first advertisement whose config
     * matches it. Items without a match are skipped, so the result may be shorter than the
     * allowance list, and it may contain empty strings.
     */
    private fun collectActionIcons(equip: Equip, ads: List<Advertise>): List<String> {
        val iconUrls = ArrayList<String>()
        val allowancePrices = EquipPriceLabels.getAllowancePriceItems(equip)

        for (priceItem in allowancePrices) {
            val icon = ads.firstOrNull { priceItem.checkMatchConfig(it.extraConfig) }?.extraConfig
                ?.optString2("action_icon")

            icon?.let {
                iconUrls.add(it)
            }
        }

        return iconUrls

    }

    /**
     * Reached only from the icon download callback. It switches the price texts, counters and fee
     * label to the activity colours. It then restyles every child present in the fee container at
     * that moment. The bind uses runCatching, so a child whose layout does not match the entry
     * binding is skipped instead of throwing.
     */
    private fun applyActivityTheme() {
        binding.tvPriceValue.setTextColorRes(R.color.equip_detail_v3_price_fee_discount_bg_when_activity)
        binding.tvActionPriceLabel.setTextColor(
            DarkModeManager.getAdaptiveColor(R.color.white_without_skin)
        )

        binding.tvOriginPriceValue.setTextColor(
            DarkModeManager
                .getAdaptiveColor(R.color.old_price_in_equip_detail_v3_price_area_color)
        )
        binding.tvPriceValueInOldPriceContainer.setTextColor(
            DarkModeManager
                .getAdaptiveColor(R.color.old_price_in_equip_detail_v3_price_area_color)
        )

        binding.tvFreeChargeForPassFailShowExposure.setTextColor(
            DarkModeManager.getAdaptiveColor(R.color.white_without_skin)
        )
        binding.tvFeeDesc.setTextColor(
            DarkModeManager
                .getAdaptiveColor(R.color.equip_detail_v3_price_fee_discount_bg_when_activity)
        )

        if (binding.llGuanFeiContainer.childCount > 0) {
            for (i in 0 until binding.llGuanFeiContainer.childCount) {
                runCatching {
                    val itemBinding = binding.llGuanFeiContainer.getChildAt(i)
                    LayoutFeeDiscountEquipDetailV3Binding.bind(itemBinding).apply {
                        tvTagRight.setTextColor(
                            DarkModeManager
                                .getAdaptiveColor(R.color.colorPrimaryNew1)
                        )
                        tvTagRight.setBackgroundResource(R.drawable.bg_hightlight_price_discount_label_background_when_activity)

                        tvDiscountDesc.setTextColor(
                            DarkModeManager
                                .getAdaptiveColor(R.color.white_without_skin)
                        )
                        tvDiscountDesc.setBackgroundResource(R.color.transparent)
                        cvLabelContainer.setBackgroundResource(R.drawable.bg_hightlight_price_func_tag_when_activity)
                        // Zero radius replaces the 4dp corners set at inflation, leaving the
                        // activity background drawable to give the shape.
                        cvLabelContainer.setCornerRadius(0.intDpToPx())
                    }
                }
            }
        }
        // The arrows are recoloured through the kept bindings, since setRightDrawable at inflation
        // fixed their original colour.
        discountBinding?.let {
            it.tvDiscountDesc?.setRightDrawable(
                R.drawable.ic_arrow_right,
                DarkModeManager
                    .getAdaptiveColor(R.color.equip_detail_v3_price_fee_discount_bg_when_activity),
                8.intDpToPx(), 14.intDpToPx()
            )
        }
        instalmentBinding?.let {
            it.tvDiscountDesc?.setRightDrawable(
                R.drawable.ic_arrow_right,
                DarkModeManager
                    .getAdaptiveColor(R.color.equip_detail_v3_price_fee_discount_bg_when_activity),
                8.intDpToPx(), 14.intDpToPx()
            )
        }

        binding.tvCollect1.setTextColor(
            DarkModeManager
                .getAdaptiveColor(R.color.old_price_in_equip_detail_v3_price_area_color)
        )

        binding.tvCollect2.setTextColor(
            DarkModeManager
                .getAdaptiveColor(R.color.old_price_in_equip_detail_v3_price_area_color)
        )

    }

    /**
     * Fair-show details apply only to Xyq products with a positive seller income: optional
     * poundage rows, then an income line that may carry an extra-fee note and a capital-lock
     * period with a tip. A custom income mode tip is added after that for any product. A missing
     * income reads as -1 and skips the Xyq block.
     */
    @Throws(JSONException::class)
    private fun buildFairShowTips(equipInfo: JSONObject): MutableList<EquipDetailFairShowHolder.FairShowTip> {
        val tipList = ArrayList<EquipDetailFairShowHolder.FairShowTip>()
        if (productFactory.isXyq) {
            val sucIncome = equipInfo.optLong("suc_seller_income_fen", -1)
            if (sucIncome > 0) {
                //add seller poundage list
                if (equipInfo.has("suc_seller_poundage_list")) {
                    val pList = EquipDetailFairShowHolder.getFairShowPoundageTips(
                        equipInfo.optJSONArray("suc_seller_poundage_list")
                    )
                    tipList.addAll(pList)
                }

                if (equipInfo.optLong("suc_seller_income_fen") > 0
                ) {
                    val incomeTip = EquipDetailFairShowHolder.FairShowTip()
                    incomeTip.text =
                        String.format(
                            "实得货款：¥%s",
                            UrlUtils.formatSize(
                                equipInfo.optLong("suc_seller_income_fen")
                            )
                        )
                    if (equipInfo.optBoolean("is_alipay_trade")) {
                        incomeTip.text += "（不含买家额外支付的其余信息费）"
                    }

                    // Appending the lock period also marks the tip as having extra tips, using the
                    // game config's capital-lock text.
                    if (!TextUtils.isEmpty(equipInfo.optString("capital_lock_remain_time"))) {
                        incomeTip.text +=
                            String.format(
                                "货款考察期：%s",
                                equipInfo.optString("capital_lock_remain_time")
                            )
                        incomeTip.hasTips = true
                        incomeTip.tips =
                            productFactory.getGameConfig().getCapitalLockTip()
                    }
                    tipList.add(incomeTip)
                }
            }
        }

        if (Equip.checkIsCustomIncomeMode(equipInfo)) {
            val incomeMode = Equip.getIncomeModeDesc(equipInfo)
            val modeTip = EquipDetailFairShowHolder.FairShowTip()
            modeTip.text = incomeMode
            tipList.add(modeTip)
        }
        return tipList

    }

    /**
     * Non-Xyq products read the appointment fields at the top level. They show a tip only when the
     * status is neither 0 nor 1 and appointed_roleid is set. The ID itself appears only if
     * selling_appointed_roleid is also set; otherwise a yes-only line is shown. Xyq products read
     * appointed_roleid from the nested selling_info_data and show the ID whenever it is non-empty.
     */
    private fun addSellerStatusTip(
        holder: PriceInfoModuleViewHolder, equipInfo: JSONObject,
        tipList: MutableList<EquipDetailFairShowHolder.FairShowTip>,
    ) {
        var tips = ""
        if (!holder.productFactory.isXyq) {
            val selling_appointed_roleid =
                equipInfo.optString("selling_appointed_roleid")
            val appointed_roleid = equipInfo.optString("appointed_roleid")
            val equipStatus = equipInfo.optInt("status")
            val showSellingTips =
                equipStatus != 0 && equipStatus != 1
            if (showSellingTips) {
                if (!TextUtils.isEmpty(appointed_roleid)) {
                    tips =
                        if (!TextUtils.isEmpty(selling_appointed_roleid)) {
                            "指定ID：$appointed_roleid"
                        } else {
                            "是否指定买家：是"
                        }
                }
            }
        } else {
            val selling_info_data =
                equipInfo.optJSONObject("selling_info_data")
            if (selling_info_data != null) {
                val appointed_roleid = selling_info_data.optString("appointed_roleid")
                if (!TextUtils.isEmpty(appointed_roleid)
                ) {
                    tips = "指定ID:$appointed_roleid"
                }
            }
        }

        if (tips.isNotEmpty()) {
            val tip = EquipDetailFairShowHolder.FairShowTip()
            tip.text = tips
            tipList.add(tip)
        }

    }

    /**
     * Updates both collect texts without touching their visibility, so whichever one
     * bindActivityTags or bindNormalPrice left visible keeps showing the new count.
     */
    fun bindCollectCount(equip: Equip) {
        binding.tvCollect1.text = "${equip.collect_num}人收藏"
        binding.tvCollect2.text = "${equip.collect_num}人收藏"
    }

    /**
     * Inflates against the flow container with attachToRoot false, so the returned tag can be
     * added to either container. Without an advertisement the tag keeps the default background and
     * primary text colour.
     */
    private fun createPromotionTag(parent: ViewGroup, ad: Advertise?): ItemEquipPromotionTagBinding {
        val binding =
            ItemEquipPromotionTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.tvTitle.apply {
            setBackgroundResource(R.drawable.bg_equip_detail_v3_price_discount_tag)
            setTextColor(
                DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
            )
            setPadding(6.intDpToPx(), 0.intDpToPx(), 6.intDpToPx(), 0.intDpToPx())
            gravity = Gravity.CENTER
        }

        if (ad != null) {
            // The background is mutated before recolouring so that other views using the same
            // drawable resource keep their colour. The cast requires the tag background resource
            // to be a GradientDrawable. A tag_bg_color or tag_color value that Color.parseColor
            // cannot read throws here.
            val drawable = binding.tvTitle.background.mutate() as GradientDrawable
            drawable.setColor(
                Color.parseColor(ad.extraConfig.optString2("tag_bg_color"))
            )
            binding.tvTitle.setBackground(drawable)
            binding.tvTitle.setTextColor(Color.parseColor(ad.extraConfig.optString2("tag_color")))

        }

        return binding

    }

    /**
     * The last step of bindEquip, run after all content is bound, so an implementation can adjust
     * the final look based on the item and its raw JSON.
     */
    interface PriceModuleStyle {
        public fun applyStyle(equip: Equip, equipInfo: JSONObject)
    }

    /**
     * Inner so it can read activityAdvertise and binding. When no advertisement matched, it clears
     * the activity icon and paints a fixed translucent background in its place.
     */
    inner class DefaultPriceModuleStyle : PriceModuleStyle {
        override fun applyStyle(equip: Equip, equipInfo: JSONObject) {
            if (activityAdvertise == null) {
                binding.btnAlisProtection.setImageBitmap(null)
                binding.btnAlisProtection.setBackgroundColor(Color.parseColor("#1AFF7171"))

            }
        }
    }

    companion object {

        /**
         * The factory that installs the style required by bindEquip; use it instead of the
         * constructor.
         */
        fun create(
            binding: LayoutEquipDetailHeaderPriceAreaBinding,
            productFactory: ProductFactory
        ): PriceInfoModuleViewHolder {
            val holder = PriceInfoModuleViewHolder(binding, productFactory)
            holder.priceModuleStyle = holder.DefaultPriceModuleStyle()
            return holder
        }

        /**
         * The dialog needs a fragment manager, so it opens only when the holder's context is a
         * CbgBaseActivity; the click is tracked in every case.
         */
        @JvmStatic
        private fun onPriceExplainClick(
            holder: PriceInfoModuleViewHolder,
            equip: Equip,
            view: View,
        ) {
            val ctx = holder.mContext
            if (ctx is CbgBaseActivity) {
                PriceExplanationDialog.show(ctx.supportFragmentManager, equip.price_explanation)
            }
            EventTracker.getInstance().trackEvent(view, ClickEvent.CLICK_PRICE_EXPLANATION)

        }

        /**
         * Opens the fast-selling tip for this item and tracks the click tagged with the item's
         * game_ordersn.
         */
        @JvmStatic
        private fun onQuickBuyClick(
            holder: PriceInfoModuleViewHolder,
            equipInfo: JSONObject,
            equip: Equip,
            it: View,
        ) {
            FastSellingDialogHelper(
                holder.mContext,
                holder.productFactory
            ).showFastSellingTip(
                equipInfo, equip
            )
            EventTracker.getInstance().trackEventWithTag(it, ClickEvent.CLICK_QUICK_BUY, equip.game_ordersn)

        }

        /**
         * Builds the dialog first, then hands that same dialog to createTipView while building its
         * content, and tracks the click after showing it.
         */
        @JvmStatic
        private fun onInstalmentClick(
            holder: PriceInfoModuleViewHolder,
            it: View,
        ) {
            val dialog = BaseDialog(holder.mContext)
            dialog.setContentView(
                InstalmentEntranceHelper.createTipView(
                    holder.binding.root.context, holder.productFactory, dialog
                )
            )
            dialog.show()
            EventTracker.getInstance().trackEvent(it, ClickEvent.CLICK_INSTALMENT)

        }
    }

}
