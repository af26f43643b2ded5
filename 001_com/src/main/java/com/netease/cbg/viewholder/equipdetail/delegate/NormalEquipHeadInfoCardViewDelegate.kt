/*
 * Fills the head info card of an equipment detail page (server and name, icon, descriptions, price
 * and fees, sale counters, highlights, trade-history entrances, status chips) and routes taps on
 * it to toasts, dialogs, web pages and other activities. The companion's create inflates the card
 * layout and builds the delegate, whose property initializers look up the views and build helper
 * holders. bindEquipData sets the simple texts, then calls a fixed series of private update
 * methods, each owning one region of the card and reading the equip model and equipData JSON held
 * by the base class. Click handlers are private companion functions that take the delegate
 * explicitly. Every function here, instance or companion, first lets ThunderUtil take over the
 * call when the companion's thunder field (factoryThunder for create) is non-null.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import com.netease.cbg.databinding.LayoutAiAnalyseBinding
import app.equip.sale.FastSellingDialogHelper
import app.equip.sale.PkConfigHelper
import app.ext.intDpToPx
import app.ext.setVisibleIf
import params.paramMap
import tracking.ClickEvent
import app.util2.getStringRes
import util.textview.setRightDrawable
import account.login.EquipHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EquipPriceLabels
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.ActivityEquipDetailTopBinding
import com.netease.cbg.databinding.LayoutBuyerFeeInfoBinding
import com.netease.cbg.databinding.LayoutDhxyTeamTagBinding
import com.netease.cbg.helper.AiAnalyseViewHolder
import com.netease.cbg.helper.DhxyTeamTagHelper
import com.netease.cbg.helper.PriceExplanationViewHolder
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipChecker
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbg.viewholder.BuyerFeeViewHelper
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.equipdetail.KolReviewViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.activities.EquipDetailActivity
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.dialog.ToastDialog
import com.netease.xyqcbg.ivas.TradeHistoryHelper
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONObject

class NormalEquipHeadInfoCardViewDelegate(
    view: View,
    productFactory: ProductContext
) : BaseCardViewDelegate(view, productFactory) {
    /**
     * Holds the static hooks checked by every function in this class, plus the factory and the
     * click handlers that the instance methods attach as listeners.
     */
    companion object Factory {
        /**
         * Hook checked by every instance method and click handler; while it is null those methods
         * always run their own body.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Separate hook checked only by create, so the factory can be taken over independently of
         * the instance methods.
         */
        @JvmField
        var factoryThunder: Thunder? = null

        /**
         * Inflates the card layout without attaching it to the given parent, so the parent's
         * LayoutParams apply but the caller must still add the returned delegate's view itself.
         */
        fun create(
            view: ViewGroup,
            productFactory: ProductContext
        ): NormalEquipHeadInfoCardViewDelegate {
            val thunderRef = factoryThunder
            if (thunderRef != null) {
                // When the hook is set and canDrop accepts these arguments and types for this
                // call's id, drop produces the result and the normal inflation is skipped; the
                // drop result is cast straight to the delegate type.
                if (ThunderUtil.canDrop(
                        arrayOf(
                            view,
                            productFactory
                        ), arrayOf(
                            ViewGroup::class.java,
                            ProductContext::class.java
                        ), this, thunderRef, false, 4352
                    )
                )
                    return ThunderUtil.drop(
                        arrayOf(
                            view,
                            productFactory
                        ), arrayOf(
                            ViewGroup::class.java,
                            ProductContext::class.java
                        ), this, factoryThunder, false, 4352
                    ) as NormalEquipHeadInfoCardViewDelegate
            }
            ThunderUtil.canTrace(4352)
            // attachToRoot is false, so the parent's LayoutParams are applied to the inflated view
            // but the view is not added to the parent here.
            val mView = LayoutInflater.from(view.context)
                .inflate(R.layout.item_card_normal_equip_detail_info, view, false)
            return NormalEquipHeadInfoCardViewDelegate(mView, productFactory)
        }

        /**
         * Click handler for the time-lock chip set up in updateStatusButtons; it shows a toast
         * built from the equip's time_lock_days.
         */
        private fun showTimeLockTips(
            delegate: NormalEquipHeadInfoCardViewDelegate,
            view: View
        ) {
            val thunderRef = thunder
            if (thunderRef != null) {
                if (ThunderUtil.canDrop(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunderRef, true, 4346
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunder, true, 4346
                    )
                    return
                }
            }
            ThunderUtil.canTrace(4346)
            // Picks one of two message templates by storage_type and fills %s with time_lock_days
            // as a string, e.g. a value of 7 yields "...购买后将带有7天转服时间锁".
            if (delegate.equip.storage_type == 4) {
                ToastUtils.showToastText(
                    delegate.mContext,
                    String.format(
                        "该角色存在转服时间锁，购买后将带有%s天转服时间锁",
                        delegate.equip.time_lock_days.toString()
                    )
                )
            } else
                ToastUtils.showToastText(
                    delegate.mContext,
                    String.format(
                        "该物品存在转服时间锁，购买后将带有%s天转服时间锁",
                        delegate.equip.time_lock_days.toString()
                    )
                )
        }

        /**
         * Listener target for the status button when the viewer doesn't own the equip; it shows
         * the product's fair-show tip text in a ToastDialog.
         */
        private fun showFactoryDialog(
            delegate: NormalEquipHeadInfoCardViewDelegate,
            productFactory: ProductContext,
            view: View
        ) {
            val thunderRef = thunder
            if (thunderRef != null) {
                if (ThunderUtil.canDrop(
                        arrayOf(
                            delegate,
                            productFactory,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            ProductContext::class.java,
                            View::class.java
                        ), null, thunderRef, true, 4347
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(
                            delegate,
                            productFactory,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            ProductContext::class.java,
                            View::class.java
                        ), null, thunder, true, 4347
                    )
                    return
                }
            }
            ThunderUtil.canTrace(4347)
            // The click is tracked before the dialog is built, so the event is recorded even if
            // showing the dialog fails.
            EventTracker.getInstance().trackEvent(
                view,
                ClickEvent.FACTORY_DIALOG_CLICK
            )
            ToastDialog(delegate.mContext)
                .setMessage(productFactory.productConfig.fairShowTipMsg.value())
                .show()
        }

        /**
         * Opened by tapping the belong-role layout that updateBelongRole fills; it never runs when
         * belong_role_info is null, because that layout is hidden then and gets no listener.
         */
        private fun openBelongRoleDetail(
            delegate: NormalEquipHeadInfoCardViewDelegate,
            view: View
        ) {
            val thunderRef = thunder
            if (thunderRef != null) {
                if (ThunderUtil.canDrop(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunderRef, true, 4341
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunder, true, 4341
                    )
                    return
                }
            }
            ThunderUtil.canTrace(4341)
            EventTracker.getInstance().trackViewEvent(
                view,
                ClickEvent.BELONG_ROLE_CLICK
            )
            // Opens the detail page for the equip's belong_role_info, tagged with the
            // BELONG_ROLE_DETAIL scan action.
            EquipHelper.openEquipDetail(
                view.context,
                delegate.equip.belong_role_info,
                ScanAction.BELONG_ROLE_DETAIL
            )
        }

        /**
         * Bound to the similar-price text only when similarPriceDesc is non-empty; starts
         * FindSimilarActivity for the current equip with the SIMILAR_PRICE scan action.
         */
        private fun openSimilarPrice(
            delegate: NormalEquipHeadInfoCardViewDelegate,
            view: View
        ) {
            val thunderRef = thunder
            if (thunderRef != null) {
                if (ThunderUtil.canDrop(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunderRef, true, 4345
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunder, true, 4345
                    )
                    return
                }
            }
            ThunderUtil.canTrace(4345)
            FindSimilarActivity.startNormal(
                delegate.mContext,
                delegate.equip,
                -1,
                null,
                null,
                ScanAction.SIMILAR_PRICE,
                true
            )
        }

        /**
         * Shown only when the equip data's cut_price_guide_flag is true; the fast-selling tip is
         * shown first, then the click is tracked tagged with the game_ordersn.
         */
        private fun onQuickSellClick(
            delegate: NormalEquipHeadInfoCardViewDelegate,
            view: View
        ) {
            val thunderRef = thunder
            if (thunderRef != null) {
                if (ThunderUtil.canDrop(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunderRef, true, 4344
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunder, true, 4344
                    )
                    return
                }
            }
            ThunderUtil.canTrace(4344)
            // A new FastSellingDialogHelper is built on each tap from the delegate's context and
            // product context.
            FastSellingDialogHelper(delegate.mContext, delegate.productFactory)
                .showFastSellingTip(
                    delegate.equipData,
                    delegate.equip
                )
            EventTracker.getInstance().trackEventWithTag(
                view,
                ClickEvent.FAST_SELLING_CLICK,
                delegate.equip.game_ordersn
            )
        }

        /**
         * Handles the trade-history entrance: the first tap ever only opens an explanation page,
         * and later taps query the trade-history service.
         */
        private fun onTradeHistoryClick(
            delegate: NormalEquipHeadInfoCardViewDelegate,
            view: View
        ) {
            val thunderRef = thunder
            if (thunderRef != null) {
                if (ThunderUtil.canDrop(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunderRef, true, 4342
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunder, true, 4342
                    )
                    return
                }
            }
            ThunderUtil.canTrace(4342)
            // The shown flag lives in AppSettings rather than on this delegate, so the explanation
            // page appears once across all detail pages, not once per card.
            if (AppSettings.getInstance().tradeHistoryAlert.isShown().not()) {
                // Marked before the page opens, so the next tap goes to the query branch even if
                // the page is closed right away.
                AppSettings.getInstance().tradeHistoryAlert.markShown()
                // Appends fixed query parameters to the configured alert URL; an alertUrl of "X"
                // becomes "X?inner_action=showTradeHistoryAlert&cbg_fullscreen=2&from_app=1".
                val url: String =
                    "${delegate.productFactory.productConfig.tradeHistoryConfig.alertUrl.value()}?inner_action=showTradeHistoryAlert&cbg_fullscreen=2&from_app=1"
                val intent = Intent(delegate.mView.context, CustomWebActivity::class.java)
                intent.putExtra("key_param_url", url)
                intent.putExtra("key_param_title", "历史成交查询说明页")
                // From an Activity the page is started for a result with request code 6; any other
                // context falls back to a plain startActivity.
                if (delegate.mView.context is Activity) {
                    (delegate.mView.context as Activity)
                        .startActivityForResult(intent, 6)
                } else {
                    delegate.mView.context.startActivity(intent)
                }
            } else {
                val uinfo: String
                // uinfo is the viewLoc of the ScanAction passed to EquipDetailActivity under
                // "key_scan_action"; any other host, a missing extra or a null viewLoc all give
                // "".
                if (delegate.mView.context is EquipDetailActivity) {
                    uinfo =
                        (delegate.mView.context as EquipDetailActivity).intent.getParcelableExtra<ScanAction>("key_scan_action")?.viewLoc ?: ""
                } else uinfo = ""
                // tradeHistoryHelper was built with this delegate's product context; the query
                // receives the equip plus its server, kind and status and the "equip_detail"
                // source.
                delegate.tradeHistoryHelper.getEquipAvailService(
                    delegate.equip,
                    delegate.equip.serverid, delegate.equip.kindid, delegate.equip.status,
                    "equip_detail", uinfo
                )
                // The tracked event starts from TRADE_HISTORY_BASE's clone() with the entry text;
                // fid is added only when the equip has one.
                val track = ClickEvent.TRADE_HISTORY_BASE.clone()
                    .setText("成交查询")
                if (delegate.equip.fid != null) {
                    track.putString("fid", delegate.equip.fid)
                }
                EventTracker.getInstance().trackEvent(view, track)
            }
        }

        /**
         * Opens the H5 page for sold similar items, keyed by the equip's server id and
         * game_ordersn, and then tracks the click.
         */
        private fun onSimilarHistoryClick(
            delegate: NormalEquipHeadInfoCardViewDelegate,
            view: View
        ) {
            val thunderRef = thunder
            if (thunderRef != null) {
                if (ThunderUtil.canDrop(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunderRef, true, 4343
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf(
                            delegate,
                            view
                        ), arrayOf(
                            NormalEquipHeadInfoCardViewDelegate::class.java,
                            View::class.java
                        ), null, thunder, true, 4343
                    )
                    return
                }
            }
            ThunderUtil.canTrace(4343)
            // Every value is passed as a string; serverid is converted with toString(), so a
            // server id of 12 is sent as "12".
            val map = paramMap {
                put("search_type", "overall_sim_search")
                put("view_loc", "reco_sim_sold")
                put("serverid", delegate.equip.serverid.toString())
                put("game_ordersn", delegate.equip.game_ordersn)
                put("from_app", "1")
            }
            // The page path comes from the product's h5AppPathConfig.historyQueryPl, and the
            // builder opens it in the card's view context.
            delegate.productFactory.productConfig
                .h5AppPathConfig.historyQueryPl.builder()
                .setQueryParams(map)
                .open(delegate.mView.context)
            EventTracker.getInstance()
                .trackEvent(
                    view,
                    ClickEvent.SIMILAR_HISTORY_CLICK
                )
        }
    }

    /**
     * The views are looked up once while the delegate is constructed, so the layout must contain
     * each of these ids.
     */
    private val serverInfoText: TextView = findViewById(R.id.txt_server_info)
    private val equipNameText: TextView = findViewById(R.id.txt_equip_name)
    private val subTitleText: TextView = findViewById(R.id.txt_sub_title)
    private val collectInfoText: TextView = findViewById(R.id.txt_collect_info)
    private val iconImage: ImageView = findViewById(R.id.imageview_icon)
    private val topRightIconImage: ImageView = findViewById(R.id.iv_right_top_icon)
    private val descText: TextView = findViewById(R.id.txt_desc)
    private val extraDescText: TextView = findViewById(R.id.txt_extra_desc)
    private val priceView: PriceTextView = findViewById(R.id.price_view)
    private val similarPriceLayout: View = findViewById(R.id.layout_similar_price)
    private val similarPriceText: TextView = findViewById(R.id.tv_similar_price)
    private val highlightContainer: ViewGroup = findViewById(R.id.highlight_container)
    /**
     * These four controls are rebound on every bindEquipData call, and only their listeners and
     * visibility change.
     */
    private val quickSellButton = findViewById<TextView>(R.id.btn_quick_sell)
    private val pkContainer = findViewById<View>(R.id.btn_pk_container)
    private val statusButton = findViewById<TextView>(R.id.tv_status_button)
    private val statusButtonTimeLock = findViewById<TextView>(R.id.tv_status_button_time_lock)
    /**
     * Used only by onTradeHistoryClick to start the trade-history query.
     */
    private val tradeHistoryHelper: TradeHistoryHelper = TradeHistoryHelper(productFactory, mContext)
    /**
     * mContext is cast to CbgBaseActivity here, so building the delegate in any other kind of
     * context throws ClassCastException.
     */
    private val priceExplanationHolder: PriceExplanationViewHolder = PriceExplanationViewHolder(
        productFactory.asProductFactory(),
        (mContext as CbgBaseActivity),
        view,
        priceView
    )
    /**
     * Each side gets 10dp of padding once at construction; updateAiAnalyse later decides whether
     * the KOL review is shown.
     */
    private val kolReviewHolder: KolReviewViewHolder =
        KolReviewViewHolder(findViewById(R.id.layout_kol_info), productFactory)
            .apply {
                mView.setPadding(10.intDpToPx(), 10.intDpToPx(), 10.intDpToPx(), 10.intDpToPx())
            }

    /**
     * The bindings wrap views already inside this card; topBinding looks up head_info_root through
     * view.findViewById, the rest through the base findViewById.
     */
    private val feeInfoBinding = LayoutBuyerFeeInfoBinding.bind(findViewById(R.id.layout_fee_info))
    private val topBinding = ActivityEquipDetailTopBinding.bind(view.findViewById(R.id.head_info_root))
    private val teamTagBinding = LayoutDhxyTeamTagBinding.bind(findViewById(R.id.container_team_entrance))

    /**
     * Sets up the time-lock chip and the status button; it is reached through refreshStatus, the
     * last step of bindEquipData.
     */
    private fun updateStatusButtons() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4339
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4339
                )
                return
            }
        }
        ThunderUtil.canTrace(4339)
        // optBoolean and optInt give false and 0 for missing keys, so data without pass_fair_show
        // falls into the status-button branch.
        val isMyEquip = equipData.optBoolean("is_my_equip")
        val passShow = equipData.optInt("pass_fair_show")
        // The chip's visibility follows equip.isCanShowTimeLockTips; its listener is set each time
        // the chip is shown and left in place when it is hidden.
        if (equip.isCanShowTimeLockTips) {
            statusButtonTimeLock.visibility = View.VISIBLE
            statusButtonTimeLock.setOnClickListener { showTimeLockTips(this, it) }
        } else {
            statusButtonTimeLock.visibility = View.GONE
        }
        // The status button appears only when pass_fair_show is 0 and item_sn is empty; any
        // non-zero value or a set item_sn hides it.
        if (passShow == 0 && TextUtils.isEmpty(equip.item_sn)) {
            statusButton.visibility = View.VISIBLE
            statusButton.text = "公示期"
            statusButton.setBackgroundResource(R.drawable.btn_bg_stroke_blue)
            statusButton.setTextColor(ResourceUtils.getColor(R.color.color_blue_18))
            // The owner's own equip shows the label but stays unclickable; for anyone else a tap
            // opens the fair-show dialog.
            statusButton.setOnClickListener(if (isMyEquip) null else clickListener)
        } else {
            // The listener is cleared as well, so a hidden button keeps no handler from an earlier
            // bind.
            statusButton.visibility = View.GONE
            statusButton.setOnClickListener(null)
        }
    }

    private fun updateBelongRole() { // 显示所属角色
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4330
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4330
                )
                return
            }
        }
        ThunderUtil.canTrace(4330)
        // A null belong_role_info hides the whole section and skips building the nested view
        // holder.
        if (equip.belong_role_info == null) {
            topBinding.layoutBelongRole.visibility = View.GONE
            return
        }

        topBinding.layoutBelongRole.visibility = View.VISIBLE
        // A new EquipViewHolder is created on every bind, and its background is made transparent
        // so it blends into this card.
        val viewHolder = EquipViewHolder.create(
            topBinding.containerBelongRole,
            productFactory.productKey
        )
        viewHolder.setItem(equip.belong_role_info)
        viewHolder.backgroundView.setBackgroundResource(R.color.transparent)
        topBinding.layoutBelongRole.setOnClickListener { openBelongRoleDetail(this, it) }
        // The container is cleared before adding, so repeated binds replace the nested item
        // instead of stacking copies.
        topBinding.containerBelongRole.removeAllViews()
        topBinding.containerBelongRole.addView(viewHolder.mView)
    }

    /**
     * A property initializer runs at construction, so it is ready before updateStatusButtons can
     * attach it even though it is declared below that method.
     */
    private val clickListener = View.OnClickListener { showFactoryDialog(this, productFactory, it) }

    /**
     * Chooses the text under the title from the equip data, in order: item_sn set hides it,
     * need_sale_days shows sale days, own equip shows counters, anyone else sees the collect
     * count.
     */
    private fun updateSaleInfo() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4334
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4334
                )
                return
            }
        }
        ThunderUtil.canTrace(4334)
        if (!TextUtils.isEmpty(equip.item_sn)) { // 不展示“还价、关注等文字”
            collectInfoText.visibility = View.GONE
            return
        }
        collectInfoText.visibility = View.VISIBLE
        // This branch returns before the owner check, so need_sale_days wins even for one's own
        // equip; sale_days 3 shows "3天售出".
        if (equipData.optBoolean("need_sale_days")) {
            collectInfoText.text = "${equip.sale_days}天售出"
            return
        }
        if (equipData.optBoolean("is_my_equip")) {
            val text = StringBuilder()
            // Views are capped at 9999 and bargains and collects at 999, e.g. views 12000,
            // bargains 5, collects 1000 give "浏览:9999+ 还价:5 收藏:999+".
            if (equipData.optInt("views", 0) > 9999) {
                text.append("浏览:9999+ ")
            } else text.append("浏览:${equipData.optInt("views", 0)} ")
            if (equipData.optInt("total_bargain_times", 0) > 999) {
                text.append("还价:999+ ")
            } else text.append("还价:${equipData.optInt("total_bargain_times", 0)} ")
            if (equipData.optInt("collect_num", 0) > 999) {
                text.append("收藏:999+")
            } else text.append("收藏:${equipData.optInt("collect_num", 0)}")
            collectInfoText.text = text
        } else {
            // Viewers who aren't the owner see only the collect count, e.g. 0 when collect_num is
            // missing.
            collectInfoText.text =
                String.format("%s人收藏", equipData.optInt("collect_num", 0).toString())
        }
    }

    /**
     * Rebuilds the highlight row from the "highlight" JSON array: a caption view, then up to three
     * colored entries with an empty padded view between each pair.
     */
    private fun updateHighlight() {
        val thunderRef = thunder
        if (thunderRef != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null as Array<Class<*>?>?,
                this,
                thunderRef,
                false,
                4336
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0),
                null as Array<Class<*>?>?,
                this,
                thunder,
                false,
                4336
            )
            return
        }
        ThunderUtil.canTrace(4336)
        // Views from the previous bind are removed first, so rebinding never duplicates highlight
        // entries.
        highlightContainer.removeAllViews()
        val jHighlight = equipData.optJSONArray("highlight")
        // An empty array hides the row, and no caption is added in that case.
        if (0 == jHighlight!!.length()) {
            highlightContainer.visibility = View.GONE
            return
        }

        //create caption textview
        var tvItem = TextView(mContext).also {
            it.text = "亮点："
            it.setTextColor(ResourceUtils.getColor(R.color.textGrayColor))
            it.setPadding(0, ResourceUtils.getDimensionPixelSize(R.dimen.padding_M), 0, 0)
        }
        highlightContainer.addView(tvItem)

        // At most three entries are shown; five entries give len 3 and six views: caption, item0,
        // spacer, item1, spacer, item2.
        val len = if (jHighlight!!.length() > 3) 3 else jHighlight!!.length()
        for (i in 0 until len) {
            //create highlight padding textview
            if (i > 0) {
                tvItem = TextView(mContext).also {
                    it.text = ""
                    it.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.padding_M), 0, 0, 0)
                }
                highlightContainer.addView(tvItem)
            }

            //create highlight textview
            val jItem = jHighlight!!.getJSONArray(i)
            tvItem = TextView(mContext).also {
                it.setTextColor(Color.parseColor(jItem.getString(1)))
                it.text = jItem.getString(0)
            }
            highlightContainer.addView(tvItem)
        }
        // The row is made visible only after all its views are added, which undoes the GONE set by
        // an earlier empty bind.
        highlightContainer.visibility = View.VISIBLE
    }

    private fun updatePkEntrance() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4337
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4337
                )
                return
            }
        }
        ThunderUtil.canTrace(4337)
        // PkConfigHelper does all the binding, given the PK container and its btn_pk_tips child as
        // the tips view.
        PkConfigHelper.bindPkView(
            productFactory,
            equip,
            equipData,
            pkContainer,
            pkContainer.findViewById(R.id.btn_pk_tips)
        )
    }

    /**
     * Shows at most one analysis block, picked by priority: a valid AI analysis, then KOL
     * evaluation content, then the platform description, otherwise none.
     */
    private fun updateAiAnalyse() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4331
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4331
                )
                return
            }
        }
        ThunderUtil.canTrace(4331)
        //1、AI分析

        val hasPlatform = !TextUtils.isEmpty(equip.platform_desc)
        val aiAnalyse = equip.ai_analyse
        // With a valid AI analysis the KOL review and platform description are both hidden, and
        // the method returns before the later checks.
        if (aiAnalyse != null && aiAnalyse.isValid()) {
            AiAnalyseViewHolder.instance.bind(LayoutAiAnalyseBinding.bind(topBinding.containerAiAnalyse), equip, 1)
            kolReviewHolder.visibility = View.GONE
            topBinding.layoutPlatformDesc.visibility = View.GONE
            return
        }
        //2、判断是kol
        if (EquipChecker.hasEvaluateContent(equip)) {
            // The platform description is hidden here; the KOL holder's own visibility is left to
            // bindEquip.
            kolReviewHolder.bindEquip(equip)
            topBinding.layoutPlatformDesc.visibility = View.GONE
        } else if (hasPlatform) { //3、平台卖点
            // The platform text is wrapped by ViewSpanUtils.buildSystemTipText before it is shown.
            topBinding.tvPlatformDesc.text =
                ViewSpanUtils.buildSystemTipText(mContext, equip.platform_desc)
            topBinding.layoutPlatformDesc.visibility = View.VISIBLE
            kolReviewHolder.visibility = View.GONE
        } else {
            //4、其他
            kolReviewHolder.visibility = View.GONE
            topBinding.layoutPlatformDesc.visibility = View.GONE
        }
    }

    /**
     * Binds the price, price explanation, allowance icons and buyer fee, then the similar-price
     * row, which is shown only when there is description text.
     */
    private fun updateSimilarPrice() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4335
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4335
                )
                return
            }
        }
        ThunderUtil.canTrace(4335)
        // A missing "price" key shows 0, because optLong falls back to the default.
        priceView.setPriceFen(equipData.optLong("price", 0))
        priceExplanationHolder.bind(equip, equipData, true)
        // container_allowance is asserted non-null with !!, so the card layout must contain it.
        EquipPriceLabels.showPriceIcons(
            findViewById<ViewGroup>(R.id.container_allowance)!!,
            equip,
            productFactory
        )
        BuyerFeeViewHelper.bindBuyerFee(
            equipData, equip, feeInfoBinding
        )

        // similarPriceDesc is read from the equip model; empty or null text hides the whole row.
        val text = equip.similarPriceDesc // 显示相似估价icon和推荐比价文案
        if (!TextUtils.isEmpty(text)) {
            similarPriceLayout.visibility = View.VISIBLE
            // A 12dp by 12dp arrow is drawn on the right of the text.
            similarPriceText.setRightDrawable(
                R.drawable.ic_right_arrow_red,
                null,
                DisplayUtil.dpToPx(mContext, 12f),
                DisplayUtil.dpToPx(mContext, 12f)
            )
            similarPriceText.text = text
            similarPriceText.setOnClickListener { openSimilarPrice(this, it) }
        } else {
            similarPriceLayout.visibility = View.GONE
        }
    }

    /**
     * Shows the quick-sell button when cut_price_guide_flag is true and hides it otherwise,
     * including when the key is missing.
     */
    private fun updateQuickSell() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4333
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4333
                )
                return
            }
        }
        ThunderUtil.canTrace(4333)
        quickSellButton.visibility = if (equipData.optBoolean("cut_price_guide_flag")) {
            View.VISIBLE
        } else View.GONE
        // The listener is set even when the button is hidden, so it is ready if a later bind shows
        // the button.
        quickSellButton.setOnClickListener { onQuickSellClick(this, it) }
    }

    /**
     * updateSaleInfo sets this same view's visibility on every bindEquipData, so a value set here
     * lasts only until the next bind.
     */
    fun setCollectInfoVisibility(visibility: Int) {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOf(visibility),
                    arrayOf(Int::class.java),
                    this,
                    thunderRef,
                    false,
                    4340
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(visibility),
                    arrayOf(Int::class.java),
                    this,
                    thunder,
                    false,
                    4340
                )
                return
            }
        }
        ThunderUtil.canTrace(4340)
        collectInfoText.visibility = visibility
    }

    /**
     * Re-runs updateStatusButtons and nothing else.
     */
    private fun refreshStatus() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4338
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4338
                )
                return
            }
        }
        ThunderUtil.canTrace(4338)
        updateStatusButtons()
    }

    /**
     * Shows one of two entrance layouts depending on whether the equip has its own trade history,
     * similar-item history, both or neither.
     */
    private fun updateTradeHistoryEntrance() {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunderRef,
                    false,
                    4332
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOfNulls<Any>(0),
                    null,
                    this,
                    thunder,
                    false,
                    4332
                )
                return
            }
        }
        ThunderUtil.canTrace(4332)
        // Both listeners are created on every bind and capture this delegate.
        val listenerEquip = View.OnClickListener { onTradeHistoryClick(this, it) }
        val listenerSim = View.OnClickListener { onSimilarHistoryClick(this, it) }
        // Only the first "成交查询" entry decides whether the new-tips label is shown
        val hasNewTips = productFactory.configLoader?.exclusiveServices
            ?.firstOrNull { it.title == "成交查询" }
            ?.let { it.extraConfig.optString("new_tips")?.isNotEmpty() == true } ?: false
        topBinding.layoutTradeHistoryMultiple.visibility = View.GONE
        // Own history only: the single layout takes its title, button and description from product
        // config, and taps run the equip query.
        if (equip.has_trade_history && !equip.has_sim_trade_history) {
            topBinding.layoutTradeHistorySingle.visibility = View.VISIBLE
            topBinding.tvVideoTaskCouponSingle.setVisibleIf(hasNewTips)
            topBinding.tvTradeHistoryTitleSingle.text = productFactory.productConfig.tradeHistoryEntranceTitle.value()
            topBinding.tvTradeHistoryBtnSingle.text = productFactory.productConfig.tradeHistoryEntranceButton.value()
            topBinding.tvTradeHistoryDescSingle.text = productFactory.productConfig.tradeHistoryEntranceDesc.value()
            topBinding.tvTradeHistoryBtnSingle.setOnClickListener(listenerEquip)
            return
        }
        topBinding.layoutTradeHistorySingle.visibility = View.GONE
        // Similar history only: the single layout gets a fixed title and a string-resource
        // description, and taps open the similar-history page.
        if (equip.has_sim_trade_history && !equip.has_trade_history) {
            topBinding.layoutTradeHistorySingle.visibility = View.VISIBLE
            topBinding.tvVideoTaskCouponSingle.setVisibleIf(hasNewTips)
            topBinding.tvTradeHistoryTitleSingle.text = "相似物品成交查询"
            topBinding.tvTradeHistoryDescSingle.text =
                getStringRes(R.string.similar_trade_history_entrance_desc)
            topBinding.tvTradeHistoryBtnSingle.setOnClickListener(listenerSim)
            return
        }
        topBinding.layoutTradeHistorySingle.visibility = View.GONE
        // Both kinds: the multiple layout has two buttons, one for each listener.
        if (equip.has_trade_history && equip.has_sim_trade_history) {
            topBinding.layoutTradeHistoryMultiple.visibility = View.VISIBLE
            topBinding.tvVideoTaskCouponLabelMultiple.setVisibleIf(hasNewTips)
            topBinding.tvTradeHistoryTitleMultiple.text = productFactory.productConfig.tradeHistoryEntranceTitle.value()
            topBinding.btnTradeHistoryMultiple.setOnClickListener(listenerEquip)
            topBinding.btnSimilarTradeHistoryMultiple.setOnClickListener(listenerSim)
            return
        }
        // Neither kind leaves both layouts hidden.
        topBinding.layoutTradeHistoryMultiple.visibility = View.GONE
    }

    /**
     * Fills the whole card; it sets the simple fields directly, then calls the update methods,
     * which read the equip and equipData properties from the base class.
     */
    override fun bindEquipData(equipData: JSONObject) {
        val thunderRef = thunder
        if (thunderRef != null) {
            if (ThunderUtil.canDrop(
                    arrayOf(equipData),
                    arrayOf(JSONObject::class.java),
                    this,
                    thunderRef,
                    false,
                    4329
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(equipData),
                    arrayOf(JSONObject::class.java),
                    this,
                    thunder,
                    false,
                    4329
                )
                return
            }
        }
        ThunderUtil.canTrace(4329)
        // The server line joins area and server names with a dash, e.g. area "A" and server "B"
        // show "A-B".
        serverInfoText.text = String.format("%s-%s", equip.area_name, equip.server_name)
        equipNameText.text = equip.equip_name
        subTitleText.text = equip.subtitle
        ImageLoader.getInstance().displayWebp(iconImage, equip.icon)
        // The top-right icon is used only for the time-lock marker and is hidden when is_time_lock
        // is false.
        if (equip.is_time_lock) {
            topRightIconImage.setImageResource(R.drawable.icon_time_lock)
            topRightIconImage.visibility = View.VISIBLE
        } else {
            topRightIconImage.visibility = View.GONE
        }
        // Both description lines hide when their short summary is empty, so no blank line is left
        // in the card.
        if (TextUtils.isEmpty(equip.desc_sumup_short)) {
            descText.visibility = View.GONE
        } else {
            descText.visibility = View.VISIBLE
            descText.text = equip.desc_sumup_short
        }

        if (TextUtils.isEmpty(equip.extra_desc_sumup_short)) {
            extraDescText.visibility = View.GONE
        } else {
            extraDescText.visibility = View.VISIBLE
            extraDescText.text = equip.extra_desc_sumup_short
        }
        // 显示队伍信息
        DhxyTeamTagHelper.bindTeamEntrance(
            mContext, productFactory.asProductFactory(), teamTagBinding.root, equip
        )
        // Each update below writes only its own region; refreshStatus runs last and sets the
        // status buttons through updateStatusButtons.
        updateBelongRole()
        updateTradeHistoryEntrance()
        updateAiAnalyse()
        updateSaleInfo()
        updateSimilarPrice()
        updateHighlight()
        updateQuickSell()
        updatePkEntrance()
        refreshStatus()
    }
}
