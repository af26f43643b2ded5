/*
 * Fills one equipment-detail card with price, promotion, selling status, seller income and entry
 * points, using the inherited equipData JSON and equip model. Every view is looked up once, when
 * the object is built; bindEquipData then runs a fixed series of update methods. Each update
 * method reads fields from equipData or equip, then sets visibility, text and click listeners on
 * its own views. Order matters in one place: updatePromotionTag can restyle priceView after
 * updatePriceView has filled it. The companion object inflates the card, builds promotion tag
 * chips and opens the coupon bottom sheet.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.callback.CouponSelectCallback
import app.darkmode.DarkModeManager
import app.equip.sale.FastSellingDialogHelper
import app.equip.sale.PkConfigHelper
import app.ext.intDpToPx
import app.ext.setVisibleIf
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EquipPriceLabels
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.IntegerLists
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ItemEquipPromotionTagBinding
import com.netease.cbg.databinding.LayoutBuyerFeeInfoBinding
import com.netease.cbg.dialog.PriceExplanationDialog
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.CbgH5AppHelper
import com.netease.cbg.manager.TextViewUtil
import com.netease.cbg.models.Equip
import com.netease.cbg.models.PriceExplanation
import com.netease.cbg.module.equipdetail.EquipDetailOtherInfoViewHolder
import com.netease.cbg.util.applyPressAlpha
import com.netease.cbg.viewholder.BuyerFeeViewHelper
import com.netease.cbg.viewholder.equipdetail.KolReviewViewHolder
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.dialog.ToastDialog
import com.netease.xyqcbg.fragments.BottomFragmentDialog
import com.netease.xyqcbg.fragments.coupon.AvailableCouponFragment
import com.netease.xyqcbg.fragments.coupon.BaseListFragment
import com.netease.xyqcbg.model.Coupon
import org.json.JSONArray
import org.json.JSONObject
import params.paramMap
import util.textview.setRightDrawable
import com.netease.cbg.util.WebNavigator

class EquipStatusInfoCardViewDelegate(view: View, productFactory: ProductFactory) : BaseCardViewDelegate(view, productFactory) {
    private val priceView = findViewById<PriceTextView>(R.id.price_view)
    private val couponFlagView = findViewById<TextView>(R.id.tv_coupon_flag)
    private val instalmentFlagView = findViewById<TextView>(R.id.tv_instalment_flag)
    private val pkContainer = findViewById<View>(R.id.ll_pk_container)
    private val collectInfoView = findViewById<TextView>(R.id.txt_collect_info)
    private val sellingInfoView = findViewById<TextView>(R.id.tv_selling_info_data)
    private val sellOtherView = findViewById<TextView>(R.id.tv_sell_other)
    private val sellOtherIcon = findViewById<ImageView>(R.id.iv_sell_other)
    private val dividerView = findViewById<View>(R.id.view_divider)
    private val appointIdView = findViewById<TextView>(R.id.tv_appoint_id)
    private val sellingOtherLayout = findViewById<View>(R.id.ll_selling_other)
    private val sellingStatusLayout = findViewById<View>(R.id.ll_selling_status)
    private val stayWalletView = findViewById<TextView>(R.id.tv_stay_wallet)
    private val quickSellButton = findViewById<TextView>(R.id.btn_quick_sell)
    private val roundLayout = findViewById<RoundLinearLayout>(R.id.ll_round)

    /**
     * Binds the included fee layout once, so BuyerFeeViewHelper can fill it on every bind without
     * looking the views up again.
     */
    private val feeInfoBinding = LayoutBuyerFeeInfoBinding.bind(findViewById(R.id.layout_fee_info))

    private val fairPoundageView = findViewById<TextView>(R.id.tv_fair_poundage)
    private val fairPoundagePriceTimeView = findViewById<TextView>(R.id.tv_fair_poundage_price_time)
    private val capitalLockRemainTimeView = findViewById<TextView>(R.id.tv_capital_lock_remain_time)
    private val sellQuestionIcon = findViewById<ImageView>(R.id.iv_sell_question)
    private val capitalLockRemainLayout = findViewById<View>(R.id.layout_capital_lock_remain_time)

    private val singleEntranceLayout = findViewById<ConstraintLayout>(R.id.cl_single_entrance)
    private val actionItemContainer = findViewById<View>(R.id.ll_action_item_container)
    private val priceActionBg = findViewById<ImageView>(R.id.iv_price_action_bg)
    private val actionPriceView = findViewById<PriceTextView>(R.id.tv_action_price)
    private val actionPriceLabelView = findViewById<TextView>(R.id.tv_action_price_label)
    private val actionContainer = findViewById<View>(R.id.rl_action_container)
    private val allowanceContainer: ViewGroup = findViewById(R.id.container_allowance)
    private val promotionTagLayout = findViewById<FlowLayout>(R.id.layout_promotion_tag)
    /**
     * The 10dp top padding is applied once at construction, not on each bind.
     */
    private val kolReviewHolder = KolReviewViewHolder(findViewById(R.id.layout_kol_info), productFactory).apply {
        mView.setPadding(0, intDpToPx(10), 0, 0)
    }

    /**
     * Joins every entry as "name : ¥value" followed by a space, so a non-empty result always ends
     * with a space. For [{"name":"A","value":150}] it gives "A : ¥" + UrlUtils.formatSize(150) + "
     * ". A null array gives "". getJSONObject throws JSONException if an element is not an object.
     */
    private fun formatPoundageList(array: JSONArray?): String {
        if (array == null) return ""
        return buildString {
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                append(String.format("%s : ¥%s",
                        jsonObject.optString("name"),
                        UrlUtils.formatSize(jsonObject.optInt("value").toLong())))
                append(" ")
            }
        }
    }


    /**
     * Linear scan that returns the first choice whose type equals the given type. It returns null
     * when the explanation or its list is null, or when nothing matches.
     */
    private fun findPriceItem(equip: Equip, type:String): PriceExplanation.PriceItem?{
        equip.price_explanation?.choice_list?.forEach {
            if (type == it.type) {
                return it
            }
        }
        return null
    }

    /**
     * Read from product config on every access, not cached.
     */
    private val capitalLockRemainTips: String
        private get() = productFactory.productConfig.capitalLockTip.value()

    /**
     * The dialog passed in is the one the confirm button dismisses, so it must be the dialog that
     * will host this view. Inflating with a null parent means any layout params on the root are
     * dropped.
     */
    private fun createInstalmentTipView(dialog: BaseDialog): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.xyq_dialog_instalment_tip, null)
        view.findViewById<View>(R.id.tv_help)
                .setOnClickListener(View.OnClickListener { v ->
                    EventTracker.getInstance().trackEvent(v, ClickEvent.ORDER_15_2)
                    var url = productFactory.productConfig.guideUrlConfig.getInstalmentHelpUrl()
                    // Appends isShowCustomEntry=1 to the configured instalment help URL before
                    // opening it.
                    url = UrlUtils.appendQuery(url, "isShowCustomEntry=1")
                    WebNavigator.openUrl(mContext, url)
                })
        view.findViewById<View>(R.id.tv_confirm)
                .setOnClickListener(View.OnClickListener { v ->
                    dialog.dismiss()
                    EventTracker.getInstance().trackEvent(v, ClickEvent.INSTALMENT_TIP_CONFIRM)
                })
        return view
    }

    private fun updatePromotionTag(equip: Equip) {
        // Clears tags from an earlier bind so rebinding does not pile up duplicates.
        promotionTagLayout.removeAllViews()
        // The tag row appears only when there are at least two price choices. A null, empty or
        // single-entry list hides it.
        if (equip.price_explanation?.choice_list?.isNotEmpty() != true || (equip.price_explanation?.choice_list?.size ?: 0) <= 1) {
            actionContainer.visibility = View.GONE
            return
        }
        // The displayed price must come from the choice named by chose_type. If no choice has that
        // type, the whole row is hidden.
        val priceItem: PriceExplanation.PriceItem? = findPriceItem(equip, equip.price_explanation.chose_type)
        if (priceItem == null) {
            actionContainer.visibility = View.GONE
            return
        }

        val choose  = equip.choosePriceItem
        // Picks the activity config whose allowance_type equals the chosen item's type and whose
        // activity_sn_arr string contains the chosen activity serial as text. Its icon, if found,
        // becomes the background of the action price.
        val priceActivityInfo = productFactory.configLoader.roleEquipPriceActivities.find {
            it.extraConfig.getString("allowance_type") == choose?.type &&
            it.extraConfig.getString("activity_sn_arr").contains(choose?.activity_info?.activity_sn.toString())
        }
        priceActivityInfo?.let { ImageLoader.getInstance().displayWebp(priceActionBg, it.icon) }

        if (equip.isPromotionEquip()) {
            actionContainer.visibility = View.VISIBLE
            allowanceContainer.apply {
                EquipPriceLabels.showAllowanceIcons(this, equip, productFactory)
            }
        }
        // A bargain tag is only for buyers. bargain_status 1 means the seller accepted the buyer's
        // counter-offer, 3 means an exclusive price from the seller, and any other value adds no
        // tag.
        if (!equipData.optBoolean("is_my_equip")) {
            val discountText = when (equipData.optInt("bargain_status")) {
                1 -> "卖家接受您的还价"
                3 -> "卖家给您的独享价"
                else -> null
            }

            if (!discountText.isNullOrEmpty()) {
                actionContainer.visibility = View.VISIBLE

                promotionTagLayout.addView(
                    createPromotionTag(promotionTagLayout,priceActivityInfo).apply {
                        tvTag.text = discountText
                    }.root)
            }
        }

        // The action price is the chosen item's price in fen, not the listing price shown in
        // priceView.
        actionPriceView.setPriceFen(priceItem.price)
        actionPriceView.textPriceInt?.let { TextViewUtil.prepareTextView(it) }
        actionPriceView.textPriceDecimal?.let { TextViewUtil.prepareTextView(it) }
        actionPriceView.textLabel?.let { TextViewUtil.prepareTextView(it) }
        val priceList = equip.price_explanation
        // Looks for a choice that is neither "origin" nor an activity. If none exists, the
        // promotion price is the only alternative, so a static label replaces the tappable
        // "estimated received" entry.
        val priceListNormal = priceList?.choice_list?.firstOrNull {
            it ->  it.type != "origin" && !it.is_activity }
        val onlyOnePrice = priceListNormal == null
        if (equip.isPromotionEquip() && onlyOnePrice) {
            actionPriceLabelView.text = EquipPriceLabels.getPriceLabel(productFactory, equip)
            actionPriceLabelView.setCompoundDrawables(null, null, null, null)
        } else {
            actionPriceLabelView.setText("预估到手")
            actionPriceLabelView.setRightDrawable(R.drawable.ic_arrow_right, DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1))
            actionPriceLabelView.setOnClickListener(View.OnClickListener { v ->
                if (mContext is CbgBaseActivity) {
                    val activity = mContext as CbgBaseActivity
                    PriceExplanationDialog.show(activity.supportFragmentManager, equip.price_explanation)
                }

                EventTracker.getInstance().trackEvent(v, ClickEvent.PRICE_EXPLANATION)
            })
        }
        // When the action price is showing, the plain price is demoted to a smaller grey style so
        // the two do not compete.
        if (actionContainer.visibility == View.VISIBLE) {
            updatePriceTextStyle()
        }
    }


    /**
     * Called only for the user's own equipment, from updatePriceView. The whole income block
     * depends on whether suc_seller_income_fen is present.
     */
    private fun updateSellerIncome() {
        if (equipData.has("suc_seller_income_fen")) {
            fairPoundageView.visibility = View.VISIBLE
            fairPoundagePriceTimeView.visibility = View.VISIBLE
            if (equipData.has("suc_seller_poundage_list")) {
                fairPoundageView.text = formatPoundageList(equipData.optJSONArray("suc_seller_poundage_list"))
            } else {
                fairPoundageView.visibility = View.GONE
            }
            val fairPagePriceTime = StringBuilder()
            // A zero or negative income leaves the text empty while the view stays visible. The
            // amount is passed through UrlUtils.formatSize like the poundage values.
            fairPagePriceTime.append(if (equipData.optInt("suc_seller_income_fen") > 0) "实得货款：¥" + UrlUtils.formatSize(equipData.optInt("suc_seller_income_fen").toLong()) else "")
            if (equipData.optBoolean("is_alipay_trade")) {
                fairPagePriceTime.append("（不含买家额外支付的其余信息费）")
            }
            fairPoundagePriceTimeView.text = fairPagePriceTime.toString()
            // The review-period row and its question tip are set only when
            // capital_lock_remain_time is non-empty.
            if (!TextUtils.isEmpty(equipData.optString("capital_lock_remain_time"))) {
                capitalLockRemainLayout.visibility = View.VISIBLE
                val result = String.format("考察期：%s",
                        equipData.optString("capital_lock_remain_time"))
                capitalLockRemainTimeView.text = result
                sellQuestionIcon.setOnClickListener { v ->
                    ToastDialog(mContext).setMessage(capitalLockRemainTips).show()
                }
            }
        } else {
            // With no income data, all four income views are hidden together, including the
            // question icon.
            fairPoundagePriceTimeView.visibility = View.GONE
            capitalLockRemainLayout.visibility = View.GONE
            fairPoundageView.visibility = View.GONE
            sellQuestionIcon.visibility = View.GONE
        }
    }

    private fun updatePriceTextStyle() {
        // 14sp for the integer and decimal parts and 12sp for the label, with textColor4.
        priceView.setTextColorRes(R.color.textColor4)
        priceView.setTextSizeInt(DisplayUtil.spToPx(mContext, 14f))
        priceView.setTextSizeDecimal(DisplayUtil.spToPx(mContext, 14f))
        priceView.setTextSizeLabel(DisplayUtil.spToPx(mContext, 12f))
    }

    private fun updateCollectInfo() {
        collectInfoView.visibility = View.VISIBLE
        // For the owner, views are capped at "9999+" and counter-offers and favourites at "999+".
        // For example, views 12000, counter-offers 5 and favourites 0 give "浏览:9999+ 还价:5 收藏:0".
        if (equipData.optBoolean("is_my_equip")) {
            val bargain = StringBuilder()
                    .append(if (equipData.optInt("views", 0) > 9999) "浏览:9999+ " else "浏览:" + equipData.optInt("views", 0) + " ")
                    .append(if (equipData.optInt("total_bargain_times", 0) > 999) "还价:999+ " else "还价:" + equipData.optInt("total_bargain_times", 0) + " ")
                    .append(if (equipData.optInt("collect_num", 0) > 999) "收藏:999+ " else "收藏:" + equipData.optInt("collect_num", 0))
            collectInfoView.text = bargain
        } else if (equipData.optInt("collect_num", 0) > 0) {
            collectInfoView.text = String.format("%s人收藏", equipData.optInt("collect_num", 0))
        } else {
            collectInfoView.visibility = View.GONE
        }
    }

    private fun updateCouponFlag() {
        if (!equipData.has("coupon_data")) {
            couponFlagView.visibility = View.GONE
        } else {
            // coupon_ad_name_array holds a JSON string that is parsed into a String array. The
            // flag shows only when that array parses and is non-empty, though the click listener
            // is attached either way.
            val couponArray = JsonBundleUtils.parseList(equipData.optJSONObject("coupon_data").optString("coupon_ad_name_array"), Array<String>::class.java)
            couponFlagView.visibility = if (couponArray == null || couponArray.isEmpty()) View.GONE else View.VISIBLE
            couponFlagView.setOnClickListener(View.OnClickListener { v ->
                showCouponDialog(mContext, 0, equip)
            })
        }
    }

    private fun updateActionPriceVisibility() {
        // Status 0 or 1 hides both the price and the action row, and any other status shows them.
        // updatePromotionTag can still hide the action container afterwards.
        if (equip.status == 1 || equip.status == 0) {
            actionItemContainer.visibility = View.GONE
            priceView.visibility = View.GONE
        } else {
            actionItemContainer.visibility = View.VISIBLE
            priceView.visibility = View.VISIBLE
        }
    }

    private fun updateInstalmentFlag() {
        if (!equipData.optBoolean("is_show_instalment_info")) {
            instalmentFlagView.visibility = View.GONE
        } else {
            instalmentFlagView.visibility = View.VISIBLE
        }
        // The listener is attached even when the flag is hidden. Each click builds a new
        // BaseDialog and content view.
        instalmentFlagView.setOnClickListener(View.OnClickListener { v ->
            val dialog = BaseDialog(mContext)
            val dialogContent: View = createInstalmentTipView(dialog)
            dialog.setContentView(dialogContent)
            dialog.show()
            EventTracker.getInstance().trackEvent(v, ClickEvent.INSTALMENT_FLAG)
        })
    }

    private fun updatePkContainer() {
        val productFactory = productFactory
        val equip = equip
        val equipDataJSONObject: JSONObject = equipData
        // All PK-section logic lives in PkConfigHelper; this only hands over the model, the raw
        // JSON and the section's views.
        PkConfigHelper.bindPkView(productFactory, equip, equipDataJSONObject, pkContainer, pkContainer.findViewById<View>(R.id.btn_pk_tips) as TextView)
    }

    private fun updatePriceView() {
        // A missing price shows as 0 fen.
        priceView.setPriceFen(equipData.optLong("price", 0))
        if (equipData.optBoolean("is_my_equip")) {
            updateSellerIncome()
        }
        priceView.textPriceInt?.let { TextViewUtil.prepareTextView(it) }
        priceView.textPriceDecimal?.let { TextViewUtil.prepareTextView(it) }
        priceView.textLabel?.let { TextViewUtil.prepareTextView(it) }
    }

    private fun updateCutPriceGuide() {
        quickSellButton.visibility = if (equipData.optBoolean("cut_price_guide_flag")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A tap passes both the raw JSON and the model to the fast-selling tip and tags the event
        // with game_ordersn.
        quickSellButton.setOnClickListener(View.OnClickListener { v ->
            FastSellingDialogHelper(mContext, productFactory).showFastSellingTip(equipData, equip)
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.QUICK_SELL, equip.game_ordersn)
        })
    }

    private fun updateCornerRadius() {
        // The radius is converted with spToPx and reapplied on each bind.
        roundLayout.cornerRadius = DisplayUtil.spToPx(mContext, 15f)
    }

    //region 出售信息模块
    private fun updateSellingInfo() {
        // Without selling_info_data, nothing in this section is touched, so views keep their
        // layout defaults or values from an earlier bind.
        val sellingInfoJSONObject: JSONObject? = equipData.optJSONObject("selling_info_data")
        if (sellingInfoJSONObject != null) {
            val stringBuilder = StringBuilder()
            if (sellingInfoJSONObject.has("expire_time")) {
                stringBuilder.append("剩余").append(sellingInfoJSONObject.optString("expire_time"))
            }
            // For example, status "在售" with expire_time "3天" gives "在售 剩余3天". my_equip_sell_time
            // is appended with no separator, and the text then shrinks to 10dip to fit.
            var sellContent = sellingInfoJSONObject.optString("status") + " " + stringBuilder.toString()
            if (sellingInfoJSONObject.has("my_equip_sell_time")) {
                sellContent += sellingInfoJSONObject.optString("my_equip_sell_time")
                sellingInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            }
            sellingInfoView.text = sellContent
            // optInt returns 0 for a missing key, so the fair-show tip is attached whether
            // pass_fair_show is 0 or absent.
            if (equipData.optInt("pass_fair_show") == 0) {
                sellingStatusLayout.setOnClickListener(View.OnClickListener { v ->
                    val tip = productFactory.productConfig.fairShowTipMsg.value()
                    EquipDetailOtherInfoViewHolder.TipHelper.showTip(sellingStatusLayout, tip)
                })
            }
            val appointRoleId = sellingInfoJSONObject.optString("appointed_roleid")
            if (!TextUtils.isEmpty(appointRoleId)) {
                dividerView.visibility = View.VISIBLE
                appointIdView.visibility = View.VISIBLE
                appointIdView.text = "指定ID:$appointRoleId"
            } else {
                dividerView.visibility = View.GONE
                appointIdView.visibility = View.GONE
            }
            sellingOtherLayout.applyPressAlpha()
            // Split-sale details are suppressed when storage_type is 4 and status is in
            // IntegerLists.secondIds.
            val inManageRes = equip.storage_type == 4 && IntegerLists.secondIds.contains(equip.status)
            // A split sale turns the row into a blue link to the H5 equipment detail. Otherwise
            // the row shows a tip with the seller's nickname and ID.
            if (equip.is_split_sale && !inManageRes) {
                sellOtherView.text = "卖家拆售物品"
                sellOtherIcon.setImageResource(R.drawable.ic_equip_split_detail_normal)
                sellOtherIcon.setColorFilter(DarkModeManager.getAdaptiveColor(R.color.color_blue_21))
                sellOtherView.setRightDrawable(
                        R.drawable.ic_arrow_right_new,
                        DarkModeManager.getAdaptiveColor(R.color.color_blue_21),
                        intDpToPx(5),
                        intDpToPx(8)
                )
                sellOtherView.compoundDrawablePadding = intDpToPx(5)
                sellOtherView.gravity = Gravity.CENTER_VERTICAL
                sellingOtherLayout.setOnClickListener(View.OnClickListener { v ->
                    EventTracker.getInstance().track(ClickEvent.SPLIT_SALE)
                    CbgH5AppHelper.openEquipDetail(mContext, productFactory.asProductFactory(), equip)
                })
            } else {
                sellOtherView.text = "卖家昵称&ID"
                sellingOtherLayout.setOnClickListener(View.OnClickListener { v ->
                    EquipDetailOtherInfoViewHolder.TipHelper.showSellerTip(sellingOtherLayout, productFactory.asProductFactory(), equipData)
                })
            }
            // Any value of is_income_receive_epay, even an empty one, shows the wallet line,
            // because only the key's presence is checked.
            if (sellingInfoJSONObject.has("is_income_receive_epay")) {
                stayWalletView.visibility = View.VISIBLE
                stayWalletView.text = "售出货款留在钱包：" + sellingInfoJSONObject.optString("is_income_receive_epay")
            } else {
                stayWalletView.visibility = View.GONE
            }
        }
    }
    //endregion

    private fun updateSimilarQueryEntrance() {
        if (equip.has_sim_trade_history) {
            singleEntranceLayout.visibility = View.VISIBLE
            // A "new" badge shows when the exclusive service titled "成交查询" has a non-empty
            // new_tips value. A missing loader, service or key gives no badge.
            val hasNewTip = !productFactory.configLoader?.exclusiveServices?.find {
                it.title == "成交查询" }?.extraConfig?.getString("new_tips").isNullOrEmpty()

            singleEntranceLayout.findViewById<View>(R.id.tv_video_task_coupon_label_single).setVisibleIf(hasNewTip)
            singleEntranceLayout.findViewById<TextView>(R.id.tv_query_history_main_title).text = "相似物品成交查询"
            singleEntranceLayout.findViewById<TextView>(R.id.tv_query_history_desc).text = mContext.getString(R.string.similar_trade_history_entrance_desc)
            singleEntranceLayout.setOnClickListener(View.OnClickListener { v ->
                val params: HashMap<String, String> = paramMap {
                    put("search_type", "overall_sim_search")
                    put("view_loc", "reco_sim_sold")
                    put("serverid", equip.serverid.toString())
                    put("game_ordersn", equip.game_ordersn)
                    put("from_app", "1")
                }
                productFactory.productConfig.h5AppPathConfig.historyQueryPl.builder()
                        .setQueryParams(params)
                        .open(mView.context)
                EventTracker.getInstance().trackEvent(v, ClickEvent.SIMILAR_TRADE_QUERY)
            })
        } else {
            singleEntranceLayout.visibility = View.GONE
        }
    }

    /**
     * The parameter is passed only to BuyerFeeViewHelper; the update methods read the inherited
     * equipData property. updatePromotionTag runs after updatePriceView because it may restyle
     * priceView.
     */
    override fun bindEquipData(equipData: JSONObject) {
        this.updatePriceView()
        this.updateCouponFlag()
        this.updateInstalmentFlag()
        this.updatePkContainer()
        this.updateCollectInfo()

        // Padding is zeroed so the fee block lines up with the rest of the card.
        feeInfoBinding.llFeeContent.setPadding(0, 0, 0, 0)
        BuyerFeeViewHelper.bindBuyerFee(equipData, equip, feeInfoBinding)
        this.updateSellingInfo()
        this.updateCutPriceGuide()
        this.updateCornerRadius()
        this.updateActionPriceVisibility()
        this.updateSimilarQueryEntrance()
        this.updatePromotionTag(equip)
        kolReviewHolder.bindEquip(equip)
    }

    companion object {
        /**
         * Builds a detached tag chip with the default discount background and white text. With an
         * advertise config, the tag colours come from tag_bg_color and tag_color. Color.parseColor
         * throws IllegalArgumentException on a malformed colour.
         */
        fun createPromotionTag(container: ViewGroup, advertise: Advertise?): ItemEquipPromotionTagBinding {
            val binding = ItemEquipPromotionTagBinding.inflate(LayoutInflater.from(container.context), container, false)
            binding.tvTag.apply {
                setBackgroundResource(R.drawable.bg_action_price_discounts)
                setTextColor(Color.WHITE)
                setPadding(intDpToPx(6), intDpToPx(2), intDpToPx(6), intDpToPx(2))
            }
            if (advertise != null) {
                // mutate() gives this chip its own drawable state, so recolouring does not affect
                // other views using the same resource. The cast requires the background to be a
                // GradientDrawable.
                val drawable = binding.tvTag.background.mutate() as GradientDrawable
                drawable.setColor(Color.parseColor(advertise.extraConfig.getString("tag_bg_color")))
                binding.tvTag.background = drawable
                binding.tvTag.setTextColor(Color.parseColor(advertise.extraConfig.getString("tag_color")))
            }
            return binding
        }

        fun createDelegate(view: ViewGroup, productFactory: ProductFactory): EquipStatusInfoCardViewDelegate {
            // Inflated with attachToRoot false; the caller is responsible for adding the view.
            val itemView = LayoutInflater.from(view.context)
                    .inflate(R.layout.item_card_equip_detail_status_info, view, false)
            return EquipStatusInfoCardViewDelegate(itemView, productFactory)
        }

        fun showCouponDialog(context: Context, couponType: Int, equip: Equip) {
            val args = Bundle()
            args.putInt("KEY_COUPON_TYPE", couponType)
            args.putString("KEY_EID", equip.eid)
            args.putInt("KEY_SERVER_ID", equip.serverid)
            args.putString("KEY_ORDERSN", equip.game_ordersn)
            args.putBoolean("KEY_CAN_USE_COUPON", true)
            // Both flags are true only for coupon type 0 when the default product factory reports
            // isXyq.
            args.putBoolean("key_hide_use_coupon_btn",
                    couponType == 0 && ProductFactory.getDefaultFactory().isXyq)
            args.putBoolean("key_coupon_without_amount_limit",
                    couponType == 0 && ProductFactory.getDefaultFactory().isXyq)
            val fragment = AvailableCouponFragment.newInstance(args)
            val dialog = BottomFragmentDialog()
            dialog.setContent(fragment)
            // The context must be a FragmentActivity, or the cast throws ClassCastException. The
            // data source is attached after show() is called.
            dialog.show((context as FragmentActivity).supportFragmentManager, fragment.javaClass.simpleName)
            fragment.setDataSource(CouponSelectCallback { item, position, remove ->
                onCouponSelected(dialog, item, position, remove)
            })
        }

        private fun onCouponSelected(dialog: BottomFragmentDialog, item: Coupon?, position: Int, remove: Boolean) {
            // Closes the sheet first, then broadcasts the selection. item!! throws if the callback
            // delivers a null coupon.
            dialog.dismiss()
            BikeHelper.sendEvent("key_update_coupon_select_xyq", item!!)
        }

    }
}
