/*
 * Binds one Equip listing into a home-feed card and registers the card for exposure reporting. The
 * companion factories wrap an inflated card layout in an exposure container and return this holder
 * or a card subclass, and the constructor looks up every child view once through bindViews.
 * setData stores the equip, resets the description counters, and runs renderCommonUi and then
 * renderCardUiSuspend inside launchApi for the equip's product. usedDescCount is shared by the
 * sub-description, attribute, short-description and recommendation steps, and it limits how many
 * description rows one card adds, measured against maxDescCount.
 */
package com.netease.cbg.viewholder.newhome

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EquipPriceLabels
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.config.group.AgentRoleKeepOnlineConfigGroup
import com.netease.cbg.databinding.LayoutFeeDiscountBinding
import com.netease.cbg.databinding.LayoutYjwujianEquipListQualityBinding
import com.netease.cbg.databinding.ListItemHomeEquipCardStyleBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.product.yjwujian.YjWuJianQualityHelper
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbg.util.CbgFormatUtil
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.BaseAbsViewHolder
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.BuyerFeeViewHelper
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ViewUtils
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView

import app.api.currentApi
import app.api.launchApi
import app.util2.ColorParser
import dranera.MainThreadErrorCatcher
import app.darkmode.DarkModeManager
import app.ext.designWidthIntToPx
import app.ext.gone
import app.ext.intDpToPx
import app.ext.isVisible
import app.ext.visible
import app.ext.setVisibleIf
import ui.richtext.RichText

import kotlin.random.Random

/**
 * Open class: createCardHolder returns HomeEquipNewStyleCardViewHolder through this type, and
 * renderCardUiSuspend and setQuickBuyEnabled are the protected hooks a subclass can use.
 */
open class HomeEquipNewStyleHolder(view: View) : BaseAbsViewHolder<Equip>(view) {
    companion object {
        /**
         * 0.5 dp converted to pixels once, from the application context, when the companion object
         * is first loaded.
         */
        private val dividerWidth = DisplayUtil.dpToPx(CbgApp.getContext(), 0.5f)

        /**
         * Keys must stay contiguous from 0, because renderCardUi draws an index with
         * Random.nextInt(0, size()) and passes it to get(), which returns 0 for a missing key.
         */
        val iconBackgroundIds: SparseIntArray = SparseIntArray()

        init {
            iconBackgroundIds.put(0, R.drawable.home_equip_icon_background_blue)
            iconBackgroundIds.put(1, R.drawable.home_equip_icon_background_orange)
            iconBackgroundIds.put(2, R.drawable.home_equip_icon_background_green)
            iconBackgroundIds.put(3, R.drawable.home_equip_icon_background_purple)
            iconBackgroundIds.put(4, R.drawable.home_equip_icon_background_red)
        }

        /**
         * Builds a FrameLayout, wraps it in an exposure view that fills the width and wraps its
         * height, and adds the plain card layout. The !! throws if ViewUtils.createView returns
         * null.
         */
        fun createHolder(viewGroup: ViewGroup): HomeEquipNewStyleHolder {
            val container = ViewUtils.createView(
                viewGroup.context,
                viewGroup,
                "FrameLayout"
            )
            val exposureContainer = ExposureHelper.wrapWithExposureView(container!!)
            exposureContainer.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            exposureContainer.addView(inflateCardView(viewGroup))
            exposureContainer.findViewById<View>(R.id.txt_price_desc)
            return HomeEquipNewStyleHolder(exposureContainer)
        }

        /**
         * Same wrapper as createHolder, but it returns the card subclass and passes i through to
         * it unchanged.
         */
        fun createCardHolder(viewGroup: ViewGroup, i: Int): HomeEquipNewStyleHolder {
            val container =
                ViewUtils.createView(viewGroup.context, viewGroup, "FrameLayout")
            val exposureContainer = ExposureHelper.wrapWithExposureView(container!!)
            exposureContainer.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            exposureContainer.addView(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.list_item_home_equip_card_style,
                    viewGroup,
                    false
                )
            )
            exposureContainer.findViewById<View>(R.id.txt_price_desc)
            return HomeEquipNewStyleCardViewHolder(exposureContainer, i)
        }

        /**
         * Same wrapper again, around the cross-server limited-discount card layout.
         */
        fun createCrossServerLimitDiscountHolder(viewGroup: ViewGroup): CrossServerLimitDiscountEquipCardViewHolder {
            val container =
                ViewUtils.createView(viewGroup.context, viewGroup, "FrameLayout")
            val exposureContainer = ExposureHelper.wrapWithExposureView(container!!)
            exposureContainer.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            exposureContainer.addView(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.list_item_equip_card_cross_server_limit_discount,
                    viewGroup,
                    false
                )
            )
            exposureContainer.findViewById<View>(R.id.txt_price_desc)
            return CrossServerLimitDiscountEquipCardViewHolder(exposureContainer)
        }

        /**
         * Always delegates to EquipViewHolder.createCommonEquipHolder, using only parent.
         */
        fun createCommonHolder(
            parent: ViewGroup,
            itemType: Int = -1,
            @DrawableRes backgroundId: Int = R.drawable.content_background_gray_6dp
        ): BaseEquipViewHolder {
            return EquipViewHolder.createCommonEquipHolder(parent)
        }

        /**
         * Inflated with attachToRoot false, so the caller adds the view to the exposure container
         * itself, while viewGroup still supplies layout params.
         */
        private fun inflateCardView(viewGroup: ViewGroup): View {
            return LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_item_home_equip_card_style, viewGroup, false)
        }
    }

    /**
     * Property initializers run in declaration order before the init block, so both bindings
     * already exist when bindViews runs. The layout must contain layout_home_equip_card and
     * layout_fee_discount.
     */
    protected val cardBinding: ListItemHomeEquipCardStyleBinding = ListItemHomeEquipCardStyleBinding.bind(
        mView.findViewById<View>(R.id.layout_home_equip_card)
    )
    private val feeDiscountBinding = LayoutFeeDiscountBinding.bind(
        mView.findViewById<View>(R.id.layout_fee_discount)
    )

    /**
     * The lateinit views are assigned in bindViews and read without null checks during rendering.
     * The nullable fields further down are always reached through ?., so their absence from a
     * layout is tolerated.
     */
    private lateinit var ivIcon: ImageView
    private lateinit var tvEquipName: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var tvServer: TextView
    private lateinit var tvDesc: TextView
    private lateinit var layoutSubDesc: ViewGroup
    private lateinit var layoutHighlight: FlowLayout
    private lateinit var layoutDynamicTags: FlowLayout
    private lateinit var tvPrice: PriceTextView
    private lateinit var tvRecoDesc: TextView
    private lateinit var viewDivider: View
    private lateinit var bargainView: View
    private lateinit var passFairShowImageView: TextView
    private lateinit var tvGoodChoice: TextView
    private lateinit var containerAllowance: FlowLayout
    private lateinit var tvExposureRecommendDesc: TextView
    private lateinit var tvViewTotalCount: TextView
    private lateinit var ivSellWhilePlay: ImageView
    lateinit var customContainerEquipInfo: FrameLayout
    private lateinit var tvExtraDesc: TextView
    lateinit var ivMigrateLock: ImageView
    private lateinit var ivAlipay: ImageView

    var tvGameName: TextView? = null
    private var ivPlatform: ImageView? = null

    private var layoutRootContainer: View? = null
    private var viewBottomLine: View? = null
    private var iconBackgroundView: View? = null
    private var layoutEquipOtherAttrs: FlowLayout? = null
    private var layoutTxtDesc: View? = null
    private var exposureView: ExposureView? = null
    private var ivRightTopIcon: ImageView? = null
    private var layoutPromotionInfo: ViewGroup? = null
    private var tvPromotionPrice: TextView? = null
    private var txtOriginPriceDesc: PriceTextView? = null
    private var tvActivityPriceTag: TextView? = null
    private var tvPromotionPriceLabel: TextView? = null
    private var tvQuickBuy: View? = null
    private var tvTipsFreeCharge: TextView? = null

    // Upper limit of description rows shown on one card
    private var maxDescCount: Int = 6
    /**
     * setData resets this to 0. setSubDescs, the attribute rows, the short description and
     * setRecoDesc each add to it. Only the value reached before the attribute block decides how
     * many attribute rows may still be shown.
     */
    private var usedDescCount: Int = 0
    /**
     * Size of getHighLightList(), or 0 when that is null; it is reset on every setData.
     */
    private var highlightCount: Int = 0
    /**
     * True by default. A subclass can turn it off through setQuickBuyEnabled before setData,
     * because renderQuickBuyUi reads it during the render.
     */
    private var quickBuyEnabled: Boolean = true

    /**
     * Set at the start of every setData and readable, but not writable, from outside the class.
     */
    var equip: Equip? = null
        private set
    /**
     * The same options object is passed to the exposure target and to the buyer-fee binding.
     */
    val cardAction: BaseEquipViewHolder.DisplayOptions = BaseEquipViewHolder.DisplayOptions()
    /** The list tag (scan action) that this row's exposure reports; null when the list sets none. */
    var exposureParams: String? = null

    /**
     * Runs after every property initializer above, so maxDescCount and the bindings are in place
     * before the views are looked up.
     */
    init {
        bindViews()
    }

    /**
     * Uses layoutSubDesc only for layout params and does not attach the view. The layout's root
     * must be a TextView, otherwise the casts throw ClassCastException.
     */
    private fun createSubDescView(context: Context, desc: String): TextView {
        return LayoutInflater.from(context).inflate(
            R.layout.layout_home_card_equip_sub_des_view,
            layoutSubDesc,
            false
        ).also {
            it as TextView
            it.text = desc
        } as TextView
    }

    /**
     * Runs once per holder from init. Recycled holders keep these references and only change their
     * content in setData.
     */
    private fun bindViews() {
        ivIcon = findViewById(R.id.iv_icon)
        ivPlatform = findViewById(R.id.iv_platform)
        tvEquipName = findViewById(R.id.txt_equip_name)
        tvSubTitle = findViewById(R.id.txt_sub_title)
        viewDivider = findViewById(R.id.txt_divider)
        tvServer = findViewById(R.id.txt_server_info)
        tvDesc = findViewById(R.id.txt_desc)
        layoutTxtDesc = findViewById(R.id.layout_txt_desc)
        layoutSubDesc = findViewById(R.id.layout_sub_desc)
        layoutHighlight = findViewById(R.id.layout_highlights)
        layoutDynamicTags = findViewById(R.id.layout_dynamic_tags)
        tvGoodChoice = findViewById(R.id.tv_good_choice)
        tvPrice = findViewById(R.id.txt_price_desc)
        tvGameName = findViewById(R.id.tv_game_name)
        tvRecoDesc = findViewById(R.id.tv_reco_desc)
        layoutRootContainer = findViewById(R.id.layout_root_container)
        viewBottomLine = findViewById(R.id.view_bottom_line)
        iconBackgroundView = findViewById(R.id.v_home_equip_icon_background)
        layoutEquipOtherAttrs = findViewById(R.id.layout_equip_other_attrs)
        bargainView = findViewById(R.id.iv_bargain)
        passFairShowImageView = findViewById(R.id.tv_pass_fair_show)
        exposureView = findViewById(R.id.layout_custom_exposure_id)
        ivRightTopIcon = findViewById(R.id.iv_right_top_icon)
        layoutPromotionInfo = findViewById(R.id.layout_promotion_info)
        tvPromotionPrice = findViewById(R.id.tv_promotion_price)
        txtOriginPriceDesc = findViewById(R.id.txt_origin_price_desc)
        tvActivityPriceTag = findViewById(R.id.tv_activity_price_tag)
        tvPromotionPriceLabel = findViewById(R.id.tv_promotion_price_label)
        containerAllowance = findViewById(R.id.container_allowance)
        tvExposureRecommendDesc = findViewById(R.id.tv_exposure_recommend_desc)
        tvViewTotalCount = findViewById(R.id.tv_view_total_count)
        tvQuickBuy = findViewById(R.id.tv_quick_buy)
        tvTipsFreeCharge = findViewById(R.id.tv_tips_free_charge)
        ivSellWhilePlay = findViewById(R.id.mark_sell_while_play)
        customContainerEquipInfo = findViewById(R.id.container_custom_equip_info)
        ivMigrateLock = findViewById(R.id.mark_migrate_lock)
        tvExtraDesc = findViewById(R.id.desc_sumup_extra)
        ivAlipay = findViewById(R.id.mark_alipay)
    }

    /**
     * Resetting both counters first matters for recycled holders, because otherwise counts from
     * the previous equip would shrink this card's description budget. The method always returns
     * true.
     */
    override fun setData(equip: Equip, optimize: Boolean, itemPosition: Int): Boolean {
        this.equip = equip
        usedDescCount = 0
        highlightCount = 0
        // renderCommonUi must finish first: renderCardUi reads the tvServer and tvSubTitle text it
        // sets to decide divider visibility, icon padding and whether the info row shows.
        launchApi(ProductContext.getOrCreateFactory(equip.product)) {
            renderCommonUi(equip)
            renderCardUiSuspend(equip)
        }
        // The exposure target is built from the equip, its adapter position, the list tag and
        // cardAction right after launchApi is called.
        exposureView?.apply {
            setExposureTarget(
                ExposureHelper.createEquipExposure(
                    equip,
                    itemPosition,
                    exposureParams,
                    cardAction
                )
            )
            setSimpleCheck(true)
            // The delay comes from the remote config value exposureValidDuration, converted to
            // Long.
            setDelayCheckTime(GlobalManualCenterConfig.getInstance().exposureValidDuration.value().toLong())
        }
        return true
    }

    /**
     * Override point for subclasses; by default it renders the shared card UI on this holder.
     */
    protected open suspend fun renderCardUiSuspend(equip: Equip) {
        renderCardUi(equip, this)
    }

    protected fun setQuickBuyEnabled(enabled: Boolean) {
        this.quickBuyEnabled = enabled
    }

    /**
     * cardViewHolder is always this when called from renderCardUiSuspend. The method covers the
     * icon background, the server row, the price tags and the game name or icon.
     */
    private suspend fun renderCardUi(equip: Equip, cardViewHolder: HomeEquipNewStyleHolder) {
        // A new random colour is picked on every bind, so a recycled card can change background
        // when it is rebound.
        val iconIndex = Random.nextInt(0, iconBackgroundIds.size())
        cardViewHolder.iconBackgroundView?.setBackgroundResource(iconBackgroundIds.get(iconIndex))

        // Used here only to decide the divider. For example, server info "A" with an empty display
        // subtitle hides the divider.
        var text: CharSequence? =
            CbgFormatUtil.formatAreaServerInfo(equip.server_name, equip.area_name)
        val storageIconRes =
            EquipViewUtils.getPlatformIcon(equip.platform_type, equip.game_channel, equip.product)
        // -1 means there is no platform icon. The icon is drawn at the end of tvServer at 12×12
        // design-width pixels, with 4 dp padding only when there is server text next to it.
        if (storageIconRes != -1) {
            val drawable = DarkModeManager.getDrawable(cardViewHolder.mContext, storageIconRes)
            drawable?.setBounds(0, 0, designWidthIntToPx(12), designWidthIntToPx(12))
            cardViewHolder.tvServer.setCompoundDrawables(null, null, drawable, null)
            if (cardViewHolder.tvServer.text.isNullOrEmpty()) {
                cardViewHolder.tvServer.compoundDrawablePadding = 0
            } else {
                cardViewHolder.tvServer.compoundDrawablePadding = intDpToPx(4)
            }
        } else {
            cardViewHolder.tvServer.setCompoundDrawables(null, null, null, null)
        }
        cardViewHolder.findViewById<View>(R.id.layout_equip_info)?.visible()
        // For the product keys compared here, combined with storage_type 4, the divider is always
        // hidden, matching the area/server naming branch in renderCommonUi.
        if ((currentApi()?.productKey == ""
                || currentApi()?.productKey == ""
                || currentApi()?.productKey == "")
            && equip.storage_type == 4
        ) {
            cardViewHolder.viewDivider.gone()
        } else {
            cardViewHolder.viewDivider.setVisibleIf(
                !(text.isNullOrEmpty() || equip.getDisplaySubTitle().isNullOrEmpty())
            )
        }
        // The level/server/platform row stays visible if any one of these is present: the platform
        // icon, the server text or the subtitle text.
        cardViewHolder.findViewById<View>(R.id.layout_level_server_platform)
            ?.setVisibleIf(storageIconRes != -1 || !cardViewHolder.tvServer.text.isNullOrEmpty() || !cardViewHolder.tvSubTitle.text.isNullOrEmpty())
        // Runs after renderCommonUi has set tvPrice to equip.price, so a promotion can overwrite
        // it with choosePrice.
        cardViewHolder.setCardPriceWithPromotionTag(equip)

        // For an empty or default product key, the game name, its divider and its icon are hidden
        // and the method returns early. This also overrides divider2 if renderQuickBuyUi showed it
        // earlier.
        if (equip.product.isNullOrEmpty() || equip.product == ProductContext.getDefaultProductKey()) {
            cardViewHolder.tvGameName?.gone()
            cardViewHolder.findViewById<View>(R.id.divider2)?.gone()
            cardViewHolder.findViewById<View>(R.id.iv_game_icon)?.gone()
            return
        }
        cardViewHolder.tvGameName?.visible()
        // If the config has no entry for the product, gameInfo is null and the game name text is
        // set to null.
        val gameInfo = GameListConfig.getInstance().getGameInfo(equip.product)
        cardViewHolder.tvGameName?.text = gameInfo?.name
        cardViewHolder.findViewById<View>(R.id.divider2)?.visible()
        val ivGameIcon = cardViewHolder.findViewById<ImageView>(R.id.iv_game_icon)
        if (currentApi() == null) {
            ivGameIcon.gone()
            return
        }
        // The icon URL comes from the current API rather than from gameInfo. A null value is
        // turned into "" so the empty check below hides the icon.
        var gameIcon = currentApi()?.gameIcon
        gameIcon = gameIcon ?: ""
        if (TextUtils.isEmpty(gameIcon)) {
            ivGameIcon.gone()
        } else {
            ivGameIcon.visible()
            ImageLoader.getInstance().displayImage(ivGameIcon, gameIcon)
        }
    }

    /**
     * Fills the fields shared by every card variant: icon, badges, title lines, price, highlights,
     * description rows, extra texts, quick buy and fee discount.
     */
    private suspend fun renderCommonUi(equip: Equip) {
        ImageLoader.getInstance()
            .load2(ImageLoader.ImageRequest(ivIcon, equip.icon).setCenterCrop(true).setCornerRadius(intDpToPx(15)))
        passFairShowImageView.setVisibleIf(equip.isFairShow)

        // If the product only accepts bargains, the equip's own flag decides. Otherwise the
        // product config must also approve this equip, and a null API makes that check false.
        val isShowBargain =
            if (currentApi()?.productConfig?.canAcceptBargainOnly() == true) {
                equip.isEquipListAcceptBargain
            } else {
                equip.isEquipListAcceptBargain &&
                    currentApi()?.productConfig?.isBargainForEquip(equip) == true
            }
        tvGoodChoice.setVisibleIf(equip.is_recommend_choice)
        bargainView.setVisibleIf(isShowBargain)
        AgentRoleKeepOnlineConfigGroup.bindSellWhilePlayIcon(equip, ivSellWhilePlay)
        ivAlipay.setVisibleIf(equip.is_show_alipay_privilege)
        // There are three naming layouts, chosen by product key. With storage_type 4, the area is
        // used as the name and the server as the subtitle. In the second branch, the display
        // subtitle is the name and the subtitle is left empty. Otherwise name, subtitle and server
        // are used as usual.
        if ((currentApi()?.productKey == "" || currentApi()?.productKey == "")
            && equip.storage_type == 4
        ) {
            tvEquipName.text = equip.area_name
            tvSubTitle.text = equip.server_name
            tvServer.text = ""
        } else if (currentApi()?.productKey == "") {
            tvEquipName.text = equip.displaySubTitle
            tvServer.text = CbgFormatUtil.formatAreaServerInfo(equip.server_name, equip.area_name)
            tvSubTitle.text = ""
        } else {
            tvEquipName.text = equip.displayEquipName
            tvSubTitle.text = equip.displaySubTitle
            tvServer.text = CbgFormatUtil.formatAreaServerInfo(equip.server_name, equip.area_name)
        }
        tvPrice.setPriceFen(equip.price)
        setHighlights(equip)
        setSubDescs(equip.agg_added_attrs)
        EquipViewUtils.showDynamicTags(layoutDynamicTags, equip.dynamic_tags)
        // Example: with maxDescCount 6 and two sub-descriptions added, 4 attribute rows are
        // allowed. If 3 are shown, usedDescCount becomes 5.
        val leftDescCount = maxDescCount - usedDescCount
        if (leftDescCount > 0) {
            try {
                val attrTotalCount = EquipViewUtils.showEquipAttrsCount(
                    layoutEquipOtherAttrs,
                    equip,
                    R.layout.layout_home_equip_attr_view,
                    leftDescCount
                )
                usedDescCount += attrTotalCount
                // With no attribute rows, the short summary takes their place and counts as one
                // row. If it is empty too, both text views are hidden.
                if (attrTotalCount == 0) {
                    if (equip.desc_sumup_short.isNullOrEmpty()) {
                        tvDesc.gone()
                        layoutTxtDesc?.gone()
                        layoutEquipOtherAttrs?.visible()
                    } else {
                        usedDescCount++
                        tvDesc.visible()
                        layoutTxtDesc?.visible()
                        layoutEquipOtherAttrs?.gone()
                        tvDesc.text = equip.desc_sumup_short
                    }
                } else {
                    tvDesc.gone()
                    layoutTxtDesc?.gone()
                    layoutEquipOtherAttrs?.visible()
                }
            } catch (ex: Exception) {
                MainThreadErrorCatcher.report(ex)
            }

        } else {
            layoutEquipOtherAttrs?.gone()
            layoutTxtDesc?.gone()
            tvDesc.gone()
        }
        setExtraDesc(equip)

        setCustomEquipInfo(equip)
        setRecoDesc(equip.rec_desc)
        // The viewer count takes priority: the exposure recommendation is rendered only when
        // setViewerCount returns false.
        if (!setViewerCount(equip)) {
            renderExposureRecommend(equip)
        }
        ivRightTopIcon?.setVisibleIf(equip.is_time_lock)

        renderQuickBuyUi(equip)
        // The free-charge tip shows only when pass_fair_show_exposure is exactly 0.
        tvTipsFreeCharge?.setVisibleIf(equip.pass_fair_show_exposure == 0)
        this.setFeeDiscount(equip)
    }

    /**
     * Quick buy shows only when all four hold: it is enabled on this holder, the context is a
     * CbgBaseActivity, the equip supports it for its product, and the user is logged in.
     */
    private fun renderQuickBuyUi(equip: Equip) {
        val productFactory = ProductContext.getOrCreateFactory(equip.product)
        val activity = this.mContext
        if (quickBuyEnabled
            && activity is CbgBaseActivity
            && equip.isSupportQuickBuy(productFactory)
            && LoginInformation.getInstance().isLoggedIn()
        ) {
            tvQuickBuy?.visible()
            tvQuickBuy?.let {
                it.setOnClickListener {
                }
            }
        } else {
            tvQuickBuy?.gone()
        }
        // Must run after the visibility decision above. The real card gets a listener only when
        // quick buy is visible and quick order confirmation is supported; otherwise the listener
        // is cleared and the view made non-clickable.
        if (tvQuickBuy
                ?.isVisible() == true
            && equip.isSupportQuickOrderConfirm(
                productFactory
            )
        ) {
            cardBinding.layoutHomeEquipCardReal.setOnClickListener {
            }
        } else {
            cardBinding.layoutHomeEquipCardReal.setOnClickListener(null)
            cardBinding.layoutHomeEquipCardReal.isClickable = false
        }

        // renderCardUi runs later and sets divider2 again, so its decision is the one that stays
        // on screen.
        if (tvQuickBuy?.visibility == View.VISIBLE) {
            findViewById<View>(R.id.divider2)?.visible()
        }
    }

    /**
     * Allowance icons are drawn only when currentApi() is non-null; otherwise containerAllowance
     * is left untouched.
     */
    private suspend fun setAllowanceImageTag(equip: Equip) {
        currentApi()?.let {
            EquipPriceLabels.showAllowanceIcons(containerAllowance, equip, it)
        }
    }

    /**
     * For a promotion, tvPrice shows choosePrice. The original price either stays as a second
     * price (equip.price) or is replaced by the activity title when the price item closes the
     * original price. For other equips, both extras are hidden and tvPrice keeps equip.price.
     */
    internal suspend fun setCardPriceWithPromotionTag(equip: Equip) {
        setAllowanceImageTag(equip)
        if (equip.isPromotionEquip) {
            val priceItem = equip.getChoosePriceItem()
            val productFactory = ProductContext.getOrCreateFactory(equip.product)
            if (productFactory != null && priceItem != null && priceItem.isCloseActivityOriginPrice()) {
                txtOriginPriceDesc?.gone()
                tvActivityPriceTag?.visible()
                tvActivityPriceTag?.text =
                    productFactory.productConfig.allowanceActionV2Config.getActivityTitle(priceItem)
            } else {
                txtOriginPriceDesc?.visible()
                tvActivityPriceTag?.gone()
                txtOriginPriceDesc?.setPriceFen(equip.price)
            }
            tvPrice.setPriceFen(equip.choosePrice)
        } else {
            txtOriginPriceDesc?.gone()
            tvActivityPriceTag?.gone()
        }
    }

    /**
     * For yjwujian products, the quality layout is inflated into the container only while it has
     * no children, and it is rebound to child 0 on later binds. notifyHome runs for every non-null
     * API.
     */
    private suspend fun setCustomEquipInfo(equip: Equip) {
        currentApi()?.let {
            if (it.isYjwujian()) {
                if (customContainerEquipInfo.childCount == 0) {
                    LayoutYjwujianEquipListQualityBinding.inflate(
                        LayoutInflater.from(this.mView.context),
                        customContainerEquipInfo,
                        true
                    )
                }
                // Passes null when either other info or its variation_info is missing, and the
                // toString() form otherwise.
                val variationInfo = if (equip.getOtherInfo() == null || equip.getOtherInfo().variation_info == null) {
                    null
                } else {
                    equip.getOtherInfo().variation_info.toString()
                }
                YjWuJianQualityHelper.showListQuality(
                    LayoutYjwujianEquipListQualityBinding.bind(
                        customContainerEquipInfo.getChildAt(0)
                    ), variationInfo
                )
            }
            EquipViewHolderFactory.notifyHome(it.productKey, this)
        }
    }

    /**
     * Promotion equips never show the recommendation reason, and an empty reason hides the view.
     */
    private fun renderExposureRecommend(equip: Equip) {
        if (equip.isPromotionEquip) {
            tvExposureRecommendDesc.gone()
        } else {
            val reason = equip.getExposureRecommendReason()
            if (TextUtils.isEmpty(reason)) {
                tvExposureRecommendDesc.gone()
            } else {
                tvExposureRecommendDesc.visible()
                tvExposureRecommendDesc.text = reason
            }
        }
    }

    /**
     * Hides the view and returns when there is no extra summary; otherwise it shows the text as it
     * is.
     */
    private suspend fun setExtraDesc(equip: Equip) {
        if (equip.extra_desc_sumup_short.isNullOrEmpty()) {
            tvExtraDesc.gone()
            return
        } else {
            tvExtraDesc.visible()
            tvExtraDesc.text = equip.extra_desc_sumup_short
        }
        if(currentApi()?.isYjwujian() == true){
            // Three parts are shown on two lines
            val split = equip.extra_desc_sumup_short.split(" | ")
            if (split.size == 3){
                tvExtraDesc.maxLines = 2
                tvExtraDesc.setLineSpacing(intDpToPx(6).toFloat(), 1f)
                tvExtraDesc.text = "${split[0]} | ${split[1]}\n${split[2]}"
            }
        }

    }

    /**
     * Buyer-fee display is delegated to the helper, along with cardAction, the fee text view and
     * the discount layout binding.
     */
    private fun setFeeDiscount(equip: Equip) {
        BuyerFeeViewHelper.bindCrossServerPoundage(
            cardAction,
            equip,
            cardBinding.tvFeeDiscount,
            feeDiscountBinding
        )
    }



    /**
     * The count comes from getHighLightList(), while the views are built from complex_highlights.
     */
    private fun setHighlights(equip: Equip) {
        val highlightList = equip.getHighLightList()
        highlightCount = if (null == highlightList) 0 else highlightList.size
        EquipViewUtils.showHighlights(layoutHighlight, equip.complex_highlights)
    }

    /**
     * A non-empty recommendation counts one description row and is rendered as rich text.
     */
    private fun setRecoDesc(recoDesc: String?) {
        if (TextUtils.isEmpty(recoDesc)) {
            tvRecoDesc.gone()
        } else {
            usedDescCount++
            tvRecoDesc.visible()
            RichText.of(recoDesc).into(tvRecoDesc)
        }
    }

    /**
     * Earlier children are removed before adding, so recycled holders do not pile up rows. Empty
     * entries are skipped and not counted, and an entry is added only while usedDescCount is at
     * most maxDescCount.
     */
    private fun setSubDescs(subDescs: Array<String>?) {
        if (subDescs.isNullOrEmpty()) {
            layoutSubDesc.gone()
        } else {
            layoutSubDesc.removeAllViews()
            layoutSubDesc.visible()
            for (subDesc in subDescs) {
                if (subDesc.isNotEmpty() && usedDescCount <= maxDescCount) {
                    usedDescCount++
                    layoutSubDesc.addView(createSubDescView(layoutSubDesc.context, subDesc))
                }
            }
        }
    }

    /**
     * Returns true only when viewer_num is positive and the count badge is shown, with a 2 dp
     * rounded background; otherwise it hides the badge and returns false.
     */
    private fun setViewerCount(equip: Equip): Boolean {
        if (equip.viewer_num > 0) {
            tvViewTotalCount.visible()
            tvViewTotalCount.text = equip.viewer_num.toString() + ""
            val bg = GradientDrawable()
            bg.setColor(ColorParser.parseColor(""))
            bg.cornerRadius = intDpToPx(2).toFloat()
            tvViewTotalCount.background = bg
            return true
        } else {
            tvViewTotalCount.gone()
        }
        return false
    }
}
