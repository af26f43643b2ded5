/*
 * Binds rows for collected equipment in a list. The binder inflates a row, wraps it for exposure
 * tracking and hands each item to CombinedEquipHolder, whose shouldIntercept does the whole bind.
 * CombinedEquipHolder owns the collect-specific widgets: status, memo, badges, swipe actions and
 * function buttons. It forwards the equipment part to a delegate chosen once per holder by
 * productFactory.isXyq, which is NewStyleEquipHolder for xyq and EquipHolderAdapter otherwise;
 * both put their equipment view into the row's layout_equip container. Callbacks that change an
 * item, such as a new memo or reminder price, write to the CollectEquip and then re-run the
 * matching update step on the same holder.
 */
package com.netease.cbg.module.collect.viewbinder

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.config.group.AiTradeConfig
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.models.Equip
import com.netease.cbg.models.attributes.equip.isRoleSplitSaleAfterAgent
import com.netease.cbg.module.collect.CollectRecommendHelper
import com.netease.cbg.module.collect.CollectRecommendViewHolder
import com.netease.cbg.module.collect.CollectVersionHelper
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.BaseAbsViewHolder
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.xyqcbg.activities.BargainActivity
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.common.InputTools
import com.netease.xyqcbg.ivas.InterceptView
import com.netease.xyqcbg.model.CollectEquip
import com.netease.xyqcbg.net.EntityResponseHandler
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import com.netease.xyqcbg.widget.SwipeLayout
import app.darkmode.DarkModeManager
import app.garralin.CollectDialogs
import org.json.JSONException
import org.json.JSONObject
import util.textview.setTextSizeSp
import app.tracking.ClickEvent
import app.ext.intDpToPx
import util.textview.setTextOrHide

/**
 * List item binder for CollectEquip. The scanAction given here becomes the viewLoc display option
 * of every equipment holder the inner classes create.
 */
class CollectEquipViewBinder(private val scanAction: ScanAction) :
    BaseItemViewBinder<CollectEquip>() {

    /**
     * The base bind runs first, then the row-specific bind. Every holder this binder creates is a
     * CombinedEquipHolder, so the cast holds for holders from createCustomHolder. The last-row
     * flag is true only when position equals itemCount - 1; for example, the item at position 9 of
     * 10 gets true.
     */
    override fun bindItem(holder: BaseItemViewBinder.ViewHolder<CollectEquip>, item: CollectEquip, position: Int) {
        super.bindItem(holder, item, position)
        (holder.absViewHolder as CombinedEquipHolder).shouldIntercept(item, position == adapter.itemCount - 1, position)
    }

    /**
     * Builds the row holder. With no product factory there is no way to pick a delegate or read
     * product config, so no custom holder is made.
     */
    override fun createCustomHolder(
        parent: ViewGroup,
        productFactory: ProductFactory?
    ): BaseAbsViewHolder<CollectEquip>? {
        if (productFactory == null) {
            return null
        }
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.equip_list_item_collect_new, parent, false)
        // The wrapped view, not the raw layout, goes to the holder. shouldIntercept only sets an
        // exposure target when the holder's view is an ExposureView.
        val decoratedView = ExposureHelper.wrapWithExposureView(rootView)
        val holder = CombinedEquipHolder(decoratedView, productFactory)
        // Gives the row AbsListView params so it fills the width and wraps its height when placed
        // in a list-based container.
        holder.mView.layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return holder
    }

    /**
     * Row clicks are turned off at binder level. Instead, shouldIntercept sets a click listener on
     * the swipe layout that forwards to the binder's item listener.
     */
    override fun isClickDisabled(): Boolean {
        return true
    }

    /**
     * Contract shared by the row holder and its two delegates. CombinedEquipHolder implements it
     * by forwarding each call, adding only the alpha choice in bindStatus.
     */
    interface CollectEquipHolderApi {
        fun hideCollectTag()
        fun hideCollectInfo()
        fun getEquipHolder2(): BaseEquipViewHolder
        fun requestBargain(collectEquip: CollectEquip)
        fun bindStatus(collectEquip: CollectEquip, statusView: TextView)
        fun bindEquip(collectEquip: CollectEquip, isLast: Boolean, position: Int)
        fun refreshEquip(collectEquip: CollectEquip)
        fun setItemAlpha(alpha: Float)
    }

    /**
     * Non-xyq delegate. It wraps a BaseEquipViewHolder built from the product key and places that
     * holder's view inside the given parent.
     */
    inner class EquipHolderAdapter(
        parent: ViewGroup,
        private val productFactory: ProductFactory
    ) : CollectEquipHolderApi {
        private val context: Context = parent.context
        /**
         * This initializer runs before the init block at the end of the class, so equipHolder
         * already exists when init sets its options and adds its view.
         */
        private val equipHolder: BaseEquipViewHolder =
            EquipViewHolder.createEquipHolder(parent, productFactory.productKey)

        /**
         * This delegate has no collect tag to hide, so the call does nothing here.
         */
        override fun hideCollectTag() {
        }

        override fun hideCollectInfo() {
            equipHolder.extraView.visibility = View.GONE
        }

        override fun getEquipHolder2(): BaseEquipViewHolder {
            return equipHolder
        }

        /**
         * Asks the server for equipment detail and lets BargainInfoCallback act on the reply. The
         * context is the parent view's context, captured when the delegate was built.
         */
        override fun requestBargain(collectEquip: CollectEquip) {
            EquipApi.queryEquipDetail(
                productFactory,
                collectEquip.serverid,
                collectEquip.eid,
                collectEquip.game_ordersn,
                responseHandler = BargainInfoCallback(context)
            )
        }

        override fun bindStatus(collectEquip: CollectEquip, statusView: TextView) {
            // Concatenating with the empty literal turns status_desc into a String before
            // setTextOrHide decides what to show.
            statusView.setTextOrHide("" + collectEquip.status_desc)
        }

        /**
         * Binds the wrapped holder through its own shouldIntercept. It passes true as the last-row
         * flag whatever isLast is, after clearing the background the holder may have set.
         */
        override fun bindEquip(collectEquip: CollectEquip, isLast: Boolean, position: Int) {
            equipHolder.clearBackground()
            equipHolder.shouldIntercept(collectEquip, true, position)
            // The protection mark is optional in the inflated layout, hence the safe call. When
            // present, it is always hidden in the collect list.
            equipHolder.mView.findViewById<ImageView>(R.id.mark_onsale_protection)?.visibility =
                View.GONE

            // For status 0 or 7 the price is overwritten with 0 after the normal bind. Other
            // statuses keep whatever price the wrapped holder bound.
            when (collectEquip.status) {
                0, 7 -> {
                    equipHolder.setPrice(0L)
                }
            }
        }

        override fun refreshEquip(collectEquip: CollectEquip) {
            equipHolder.showPriceDiff(collectEquip)
        }

        override fun setItemAlpha(alpha: Float) {
            equipHolder.mView.alpha = alpha
        }

        /**
         * Sets display options before the view joins the row, so the first bind already sees them.
         * viewLoc comes from the outer binder's scanAction.
         */
        init {
            equipHolder.displayOptions.appendBuildingProtectRemindInfo = true
            equipHolder.displayOptions.showStatus = true
            equipHolder.displayOptions.viewLoc = scanAction.rawKey
            parent.addView(equipHolder.mView)
        }
    }

    /**
     * Row holder. It finds the collect widgets once, picks the equipment delegate in init, and
     * rebuilds all row state on each shouldIntercept so recycled rows carry nothing over from the
     * previous item.
     */
    inner class CombinedEquipHolder(
        private val view: View,
        private val productFactory: ProductFactory
    ) : BaseAbsViewHolder<CollectEquip>(view), CollectEquipHolderApi {
        /**
         * Assigned in the init block further down. Kotlin runs that block after the view fields
         * above, so lookups are done before the delegate fills layout_equip.
         */
        private val delegate: CollectEquipHolderApi
        private val iv_collect_toggle_selected: ImageView = findViewById(R.id.iv_collect_toggle_selected)
        private val iv_status_logo: ImageView = findViewById(R.id.iv_status_logo)
        private val tv_status_equip: TextView = findViewById(R.id.tv_status_equip)
        private val tv_collect_num_desc: TextView = findViewById(R.id.tv_collect_num_desc_new)
        private val rl_memo: View = findViewById(R.id.rl_memo)
        private val tv_collect_memo: TextView = findViewById(R.id.tv_collect_memo)
        private val iv_more: ImageView = findViewById(R.id.iv_more)
        private val tv_price_changed_tips: TextView = findViewById(R.id.tv_price_changed_tips)
        private val layout_collect_func: ViewGroup = findViewById(R.id.layout_collect_func)
        private val layout_collect_item: SwipeLayout = findViewById(R.id.layout_collect_item)
        /**
         * Recommendation strip under the row. shouldIntercept rebinds it with the product-specific
         * status.
         */
        private val collectRecommendViewHolder: CollectRecommendViewHolder =
            CollectRecommendHelper.createViewHolder(findViewById(R.id.layout_recommend_equips), productFactory)

        override fun hideCollectTag() {
            delegate.hideCollectTag()
        }

        override fun hideCollectInfo() {
            delegate.hideCollectInfo()
        }

        override fun getEquipHolder2(): BaseEquipViewHolder {
            return delegate.getEquipHolder2()
        }

        override fun requestBargain(collectEquip: CollectEquip) {
            delegate.requestBargain(collectEquip)
        }

        /**
         * Picks row alpha from the product-specific status, then lets the delegate write the
         * label. For example, status 3 with isDueOffsale == 1 dims the row to 0.6, status 3 with
         * any other value keeps 1.0, status 5 dims to 0.6, and status 2 stays at 1.0.
         */
        override fun bindStatus(collectEquip: CollectEquip, statusView: TextView) {
            when (getEquipStatus(collectEquip)) {
                0, 4, 5, 6, 7 -> {
                    delegate.setItemAlpha(0.6f)
                }
                3 -> {
                    if (collectEquip.isDueOffsale == 1) {
                        delegate.setItemAlpha(0.6f)
                    } else {
                        delegate.setItemAlpha(1.0f)
                    }
                }
                else -> {
                    delegate.setItemAlpha(1.0f)
                }
            }
            delegate.bindStatus(collectEquip, statusView)
        }

        override fun bindEquip(collectEquip: CollectEquip, isLast: Boolean, position: Int) {
            delegate.bindEquip(collectEquip, isLast, position)
        }

        /**
         * xyq items carry their state in equip_status and others in status. Every status check in
         * this holder goes through here so both products share the same number rules.
         */
        private fun getEquipStatus(equip: CollectEquip): Int {
            return if (productFactory.isXyq) {
                equip.equip_status
            } else {
                equip.status
            }
        }

        /**
         * Full bind for one row, and it always returns true. Exposure data is filled only when the
         * row was wrapped as an ExposureView, with the delay read from global config.
         */
        override fun shouldIntercept(equip: CollectEquip, isLast: Boolean, position: Int): Boolean {
            if (view is ExposureView) {
                val exposure = ExposureHelper.createEquipExposure(
                    equip, position, tag, delegate.getEquipHolder2().displayOptions
                )
                EventTracker.getInstance().fillPageInfo(exposure, view)
                CollectVersionHelper.addPageVersion(exposure, productFactory)
                view.setExposureTarget(exposure)
                view.setSimpleCheck(true)
                view.setDelayCheckTime(
                    GlobalManualCenterConfig.getInstance().exposureValidDuration.value().toLong()
                )
            }
            // The listener is replaced on every bind, so the position and equipment it captures
            // always belong to the item currently shown.
            layout_collect_item.setOnClickListener { clickedView ->
                onItemClick(this@CollectEquipViewBinder, position, equip, clickedView)
            }
            // The delegate's equipment view is bound first. The hide and price-difference steps
            // then run on top of that bind, so their changes are not undone by it.
            bindEquip(equip, isLast, position)

            hideCollectTag()
            hideCollectInfo()
            refreshEquip(equip)

            // Status runs before the function layout, and both read the same getEquipStatus value,
            // so the alpha, label and visible buttons agree.
            bindStatus(equip, tv_status_equip)
            updatePriceChangedIcon(equip)
            updatePriceChangedTips(equip)
            showEditStatus(equip)
            updateBadges(equip)
            updateMemo(equip)
            handleFuncLayout(equip)
            collectRecommendViewHolder.bind(equip, getEquipStatus(equip))
            // Runs last and resets the swipe state of a recycled row before wiring the swipe
            // buttons for this item.
            bindFuncButtons(equip, position, layout_collect_item)
            return true
        }

        override fun refreshEquip(collectEquip: CollectEquip) {
            delegate.refreshEquip(collectEquip)
        }

        override fun setItemAlpha(alpha: Float) {
            delegate.setItemAlpha(alpha)
        }

        /**
         * Logs the click with the order serial, then lets the delegate run its product-specific
         * bargain flow.
         */
        private fun onTryBargainClick(equip: CollectEquip, view: View) {
            EventTracker.getInstance().trackViewEvent(
                view, ClickEvent.TRY_BARGAIN.clone().apply {
                    putString("game_ordersn", equip.game_ordersn)
                }
            )
            delegate.requestBargain(equip)
        }

        /**
         * The tracked event carries the current reminder price as text only when one is set,
         * meaning remindful_price above 0.
         */
        private fun onRemindPriceClick(equip: CollectEquip, view: View) {
            EventTracker.getInstance().trackViewEvent(
                view, ClickEvent.REMIND_PRICE.clone().apply {
                    putString("game_ordersn", equip.game_ordersn)
                    if (equip.remindful_price > 0) {
                        setText(equip.remindful_price.toString())
                    }
                }
            )
            showRemindPriceDialog(view, equip)
        }

        private fun onFindSimilarClick(equip: CollectEquip, view: View) {
            EventTracker.getInstance().trackViewEvent(
                view, ClickEvent.FIND_SIMILAR.clone().apply {
                    putString("game_ordersn", equip.game_ordersn)
                }
            )
            // openTradePage returns true when it opened its own page. In that case the plain
            // similar-items screen is skipped.
            val listener = AiTradeConfig.openTradePage(
                mContext, productFactory, "collect_find_similar",
                equip, trafficId = "c_reco_collect_find_similar"
            )
            if (listener) {
                return
            }
            // Starts the similar-items screen with a copy of the collect scan action tagged with
            // the item's tag_key, leaving the shared ScanAction.recoSimMyCollect unchanged.
            FindSimilarActivity.startNormal(mContext, equip, ScanAction.recoSimMyCollect.clone().appendTagPayload(equip.tag_key))
        }

        private fun onTryOnClick(equip: CollectEquip, holder: CombinedEquipHolder, view: View) {
            EventTracker.getInstance().trackEvent(
                view, ClickEvent.TRY_ON.clone().apply {
                    putString("game_ordersn", equip.game_ordersn)
                }
            )
            // Adds the item to try-on on the server. TryFitCallback gets the holder so it can act
            // on this row when the reply arrives.
            EquipApi.addTryFitEquip(
                productFactory, equip.serverid, equip.game_ordersn,
                TryFitCallback(equip, holder, mContext)
            )
        }

        private fun onRemindOnsaleClick(equip: CollectEquip, holder: CombinedEquipHolder, view: View) {
            EventTracker.getInstance().track(
                ClickEvent.REMIND_ONSALE_EXPOSURE.clone().apply {
                    putString("page_id", "")
                    putString("game_ordersn", equip.game_ordersn)
                }
            )
            // Records the click, then hands the row, holder and item to a FuncLayoutExposure run
            // in the context's lifecycle scope.
            view.context.lifeCycleScope(FuncLayoutExposure(view, holder, equip))
        }

        private fun onTryOnDisabledClick(view: View) {
            // 留空，禁用状态没点击
        }

        /**
         * Builds a one-entry tip popup anchored at the more button. The content view's click
         * listener is set after the window exists, because the handler needs the window to dismiss
         * it.
         */
        private fun onMoreClick(holder: CombinedEquipHolder, equip: CollectEquip, view: View) {
            val tvContent = TextView(holder.mContext).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = ""
                setTextColor(DarkModeManager.getAdaptiveColor(R.color.white_without_skin))
            }
            val window = TipPopupHelper.buildTipWindowLegacy(view, tvContent, true, true, false, 0L)
            tvContent.setOnClickListener {
                onMorePopupItemClick(view, holder, equip, window)
            }
        }

        /**
         * Logs the popup click, opens the similar-items screen with a tagged copy of the collect
         * scan action, then dismisses the popup that held the entry.
         */
        private fun onMorePopupItemClick(view: View, holder: CombinedEquipHolder, equip: CollectEquip, window: PopupWindow) {
            EventTracker.getInstance().trackEvent(
                view, ClickEvent.FIND_SIMILAR_POPUP.clone().apply {
                    putString("game_ordersn", equip.game_ordersn)
                }
            )
            FindSimilarActivity.startNormal(holder.mContext, equip, ScanAction.recoSimMyCollect.clone().appendTagPayload(equip.tag_key))
            window.dismiss()
        }

        private fun bindFuncButtons(
            equip: CollectEquip,
            position: Int,
            layoutCollect: SwipeLayout
        ) {
            // 收藏功能区域
            layoutCollect.quickClose()
            // Swiping is turned off while the list is in edit mode, so the swipe buttons cannot
            // appear during multi-select.
            layoutCollect.setEnableSwipe(!equip.isEditMode)
            // Price reminder and memo buttons exist only for xyq. For other products they are
            // hidden but never get a listener. Delete is wired for every product.
            if (productFactory.isXyq) {
                mView.findViewById<View>(R.id.tv_price_remind).visibility = View.VISIBLE
                mView.findViewById<View>(R.id.tv_price_remind).setOnClickListener {
                    onPriceRemindClick(layoutCollect, equip, it)
                }
            } else {
                mView.findViewById<View>(R.id.tv_price_remind).visibility = View.GONE
            }
            if (productFactory.isXyq) {
                mView.findViewById<View>(R.id.layout_set_memo).visibility = View.VISIBLE
                mView.findViewById<View>(R.id.layout_set_memo).setOnClickListener {
                    onMemoClick(layoutCollect, equip, it)
                }
            } else {
                mView.findViewById<View>(R.id.layout_set_memo).visibility = View.GONE
            }
            mView.findViewById<View>(R.id.layout_delete_collect).setOnClickListener {
                // Delete passes the position captured at bind time.
                onDeleteClick(layoutCollect, position, it)
            }
        }

        private fun onPriceRemindClick(
            layoutCollect: SwipeLayout,
            equip: CollectEquip,
            view: View
        ) {
            EventTracker.getInstance().trackViewEvent(
                view, ClickEvent.PRICE_REMIND.clone().apply {
                    putString("game_ordersn", equip.game_ordersn)
                    if (equip.remindful_price > 0) {
                        setText(equip.remindful_price.toString())
                    }
                }
            )
            // Each swipe action closes the swipe layout before acting, so the row is back in place
            // when the dialog or event follows.
            layoutCollect.close()
            showRemindPriceDialog(view, equip)
        }

        private fun onMemoClick(
            layoutCollect: SwipeLayout,
            equip: CollectEquip,
            view: View
        ) {
            EventTracker.getInstance().trackEvent(
                view, ClickEvent.MEMO_CLICK
            )
            layoutCollect.close()
            // The save callback receives the new memo text. This holder is passed along so the
            // callback updates this row.
            CollectDialogs(mContext, productFactory)
                .showMemoDialog(equip) {
                    onMemoSaved(equip, this, it)
                }
        }

        private fun onMemoSaved(
            equip: CollectEquip,
            collectEquipHolder: CombinedEquipHolder,
            newMemo: String
        ) {
            // Writes the memo into the item so a later rebind of this row still shows it. It then
            // redraws the memo area and hides the keyboard, which assumes the context is an
            // Activity.
            equip.memo = newMemo
            collectEquipHolder.updateMemo(equip)
            InputTools.hideKeyboardFromView((collectEquipHolder.mContext as Activity).window.decorView)
        }

        private fun onDeleteClick(layoutCollect: SwipeLayout, position: Int, view: View) {
            EventTracker.getInstance().trackEvent(
                view, ClickEvent.DELETE_COLLECT
            )
            layoutCollect.close()
            // Deleting is only announced as an event carrying the position. The holder does not
            // change the list itself.
            BikeHelper.sendEvent("event_key_delete_single_collect", position)
        }

        /**
         * Called from the xyq reminder dialog. The new price is stored on the item and the
         * function layout is rebuilt, so the remind button shows the amount and the smaller text
         * size.
         */
        private fun onRemindPriceSet(
            view: View,
            equip: CollectEquip,
            holder: CombinedEquipHolder,
            remindfulPrice: Long
        ) {
            EventTracker.getInstance().trackEvent(
                view, ClickEvent.REMIND_PRICE_SET
            )
            equip.remindful_price = remindfulPrice
            holder.handleFuncLayout(equip)
        }

        /**
         * Same steps as onRemindPriceSet, reached from the V2 dialog used for non-xyq products.
         */
        private fun onRemindPriceSetLegacy(
            view: View,
            equip: CollectEquip,
            holder: CombinedEquipHolder,
            remindfulPrice: Long
        ) {
            EventTracker.getInstance().trackEvent(
                view, ClickEvent.REMIND_PRICE_SET
            )
            equip.remindful_price = remindfulPrice
            holder.handleFuncLayout(equip)
        }

        init {
            val coll_layout_equip = view.findViewById<ViewGroup>(R.id.layout_equip)
            val style = productFactory.isXyq
            // The delegate is fixed for the holder's lifetime. The binder makes holders with a
            // single ProductFactory, so one list uses one delegate type.
            delegate = if (style) {
                NewStyleEquipHolder(coll_layout_equip, productFactory)
            } else {
                EquipHolderAdapter(coll_layout_equip, productFactory)
            }
        }

        /**
         * The safe call makes a row click do nothing when no item listener is registered on the
         * binder.
         */
        private fun onItemClick(binder: CollectEquipViewBinder, position: Int, equip: CollectEquip, view: View) {
            binder.getItemListener()?.onItemClick(view, position, equip)
        }

        /**
         * The edit listener is set even when the memo is hidden. A null or empty memo hides the
         * memo row, and any other text shows it.
         */
        private fun updateMemo(equip: Equip) {
            rl_memo.setOnClickListener { view ->
                onMemoEditClick(equip, view)
            }
            if (!TextUtils.isEmpty(equip.memo)) {
                rl_memo.visibility = View.VISIBLE
                tv_collect_memo.text = equip.memo
            } else {
                rl_memo.visibility = View.GONE
            }
        }

        private fun onMemoEditClick(equip: Equip, view: View) {
            // Guards the dialog against a holder with no context. The callback below also casts
            // the context to Activity to hide the keyboard.
            if (mContext == null) {
                return
            }
            EventTracker.getInstance().trackEvent(view, ClickEvent.MEMO_EDIT)
            CollectDialogs(mContext, productFactory).showMemoDialog(equip) {
                equip.memo = it
                updateMemo(equip)
                InputTools.hideKeyboardFromView((mContext as Activity).window.decorView)
            }
        }

        /**
         * The coupon icon shows only when the item has a default coupon and that coupon has a
         * non-empty display_name. Every other case hides it, so a recycled row never keeps the
         * previous item's icon.
         */
        private fun updateCouponTag(equip: CollectEquip) {
            val couponImg = mView.findViewById<View>(R.id.iv_collect_coupon_new) as ImageView
            val defaultCoupon = equip.default_coupon
            if (defaultCoupon != null) {
                if (!TextUtils.isEmpty(defaultCoupon.display_name)) {
                    couponImg.visibility = View.VISIBLE
                } else {
                    couponImg.visibility = View.GONE
                }
            } else {
                couponImg.visibility = View.GONE
            }
        }

        private fun updateBadges(equip: CollectEquip) {
            updateCollectNum(equip)
            updateCouponTag(equip)
        }

        private fun updatePriceChangedIcon(equip: CollectEquip) {
            // One icon covers both cases: a role price change from the main split, and a split
            // sale after agent.
            if (equip.isMainSplitRolePriceChanged() || equip.isRoleSplitSaleAfterAgent()) {
                iv_status_logo.visibility = View.VISIBLE
                iv_status_logo.setImageResource(R.drawable.icon_collect_equip_price_changed)
            } else {
                iv_status_logo.visibility = View.GONE
            }
        }

        private fun updateCollectNum(equip: CollectEquip) {
            // A count of 0 or less hides the badge. Otherwise the count is formatted with a unit
            // by AttrsParser.
            if (equip.collect_num > 0) {
                tv_collect_num_desc.visibility = View.VISIBLE
                val formatDes = AttrsParser.formatCountWithUnit(equip.collect_num)
                tv_collect_num_desc.text = formatDes
            } else {
                tv_collect_num_desc.visibility = View.GONE
            }
        }

        private fun updatePriceChangedTips(equip: Equip) {
            // When both conditions hold, the split-sale-after-agent text wins, because it is
            // checked first. The icon above shows for either one.
            if (equip.isRoleSplitSaleAfterAgent()) {
                tv_price_changed_tips.visibility = View.VISIBLE
                tv_price_changed_tips.setText(R.string.tips_collect_equip_price_changed_by_main_split_2)
            } else if (equip.isMainSplitRolePriceChanged()) {
                tv_price_changed_tips.visibility = View.VISIBLE
                tv_price_changed_tips.setText(R.string.tips_collect_equip_price_changed_by_main_split)
            } else {
                tv_price_changed_tips.visibility = View.GONE
            }
        }

        private fun showEditStatus(equip: CollectEquip) {
            // The intercept view gets a fresh EditStatusIntercept for this item on every bind, so
            // input handling follows the current item's edit state.
            mView.findViewById<InterceptView>(R.id.collect_edit_intercept_view)
                .setIntercept(EditStatusIntercept(equip))
            // 正在编辑状态 出现填充的小球图层
            if (equip.isEditMode) {
                iv_collect_toggle_selected.visibility = View.VISIBLE
                iv_collect_toggle_selected.isSelected = equip.isEditSelected
            } else {
                iv_collect_toggle_selected.visibility = View.GONE
            }
        }

        /**
         * Decides which function buttons show, based on product-specific status, item flags and
         * product config. Each button is either made visible with a listener for this item or
         * hidden, so nothing carries over from a recycled row.
         */
        private fun handleFuncLayout(equip: CollectEquip) {
            val tv_remind_price: TextView = layout_collect_func.findViewById(R.id.tv_remind_price)
            val tv_collect_find_similar: TextView =
                layout_collect_func.findViewById(R.id.tv_collect_find_similar)
            val tv_try_bargain: TextView = layout_collect_func.findViewById(R.id.tv_try_bargain)
            val tv_push_seller_on_sale: TextView =
                layout_collect_func.findViewById(R.id.tv_push_seller_on_sale)
            val tv_collect_try_on: TextView = layout_collect_func.findViewById(R.id.tv_collect_try_on)
            // Bargaining needs status 2, an item that accepts bargaining, and neither a
            // random-draw period nor an on-sale protection period. Status 2 alone is not enough.
            val canBargain =
                getEquipStatus(equip) == 2 && equip.isEquipListAcceptBargain && !equip.is_random_draw_period && !equip.is_onsale_protection_period
            if (canBargain) {
                tv_try_bargain.visibility = View.VISIBLE
                tv_try_bargain.setOnClickListener {
                    onTryBargainClick(equip, it)
                }
            } else {
                tv_try_bargain.visibility = View.GONE
            }
            val canRemindPrice = getEquipStatus(equip) == 2
            if (canRemindPrice) {
                tv_remind_price.visibility = View.VISIBLE
                // With a reminder price set, the button shows the formatted amount at 10sp.
                // Without one it goes back to 14sp with the default text.
                if (equip.remindful_price > 0) {
                    tv_remind_price.setTextSizeSp(10f)
                    tv_remind_price.text = String.format(
                        "",
                        UrlUtils.formatSize(equip.remindful_price)
                    )
                } else {
                    tv_remind_price.setTextSizeSp(14f)
                    tv_remind_price.text = ""
                }
                tv_remind_price.setOnClickListener {
                    onRemindPriceClick(equip, it)
                }
            } else {
                tv_remind_price.visibility = View.GONE
            }
            // Find-similar applies to statuses 0 and 3 through 7, so it never shows for status 1
            // or 2. At status 2 the more menu below offers the same action.
            val showFindSimilar =
                getEquipStatus(equip) == 0 ||
                        getEquipStatus(equip) == 3 ||
                        getEquipStatus(equip) == 4 ||
                        getEquipStatus(equip) == 5 ||
                        getEquipStatus(equip) == 6 ||
                        getEquipStatus(equip) == 7

            // It also needs the item's kindid in the product's similar-recommend list. For
            // example, a status-3 item with an unlisted kindid shows no find-similar button.
            val canFindSimilar = showFindSimilar && productFactory.productConfig.similarRecomendKindid.contains(equip.kindid)
            if (canFindSimilar) {
                tv_collect_find_similar.visibility = View.VISIBLE
                tv_collect_find_similar.setOnClickListener {
                    onFindSimilarClick(equip, it)
                }
            } else {
                tv_collect_find_similar.visibility = View.GONE
            }
            // Try-on needs the item to support it and the cache source not to have it disabled.
            if (equip.canTryOn(productFactory) && !productFactory.cacheSource.isTryOnDisabled()) {
                tv_collect_try_on.visibility = View.VISIBLE
                val r = DarkModeManager
                // While the item is already being tried on, the button gets the gray non-selector
                // drawable and a listener that does nothing. Otherwise it gets the pressable
                // selector and starts a try-on.
                if (equip.is_equip_trying) {
                    tv_collect_try_on.text = ""
                    tv_collect_try_on.setTextColor(
                        r.getAdaptiveColor(R.color.textColor4)
                    )
                    tv_collect_try_on.background = r.getAdaptiveDrawable(
                        R.drawable.bg_btn_gray_corner_50dp
                    )
                    tv_collect_try_on.setOnClickListener {
                        onTryOnDisabledClick(it)
                    }
                } else {
                    tv_collect_try_on.text = ""
                    tv_collect_try_on.setBackground(
                        r.getAdaptiveDrawable(R.drawable.selector_btn_gray_corner_50dp)
                    )
                    tv_collect_try_on.setTextColor(
                        r.getAdaptiveColor(R.color.textColor)
                    )
                    tv_collect_try_on.setOnClickListener {
                        onTryOnClick(equip, this, it)
                    }
                }
                val layoutParams = tv_collect_try_on.layoutParams
                // Edit mode shows the selection toggle, so the button shrinks to 66dp from its
                // normal 88dp.
                if (equip.isEditMode) {
                    layoutParams.width = 66.intDpToPx()
                } else {
                    layoutParams.width = 88.intDpToPx()
                }
                tv_collect_try_on.setLayoutParams(layoutParams)
            } else {
                tv_collect_try_on.visibility = View.GONE
            }
            // The listener is set in both states. Once has_remind_onsale is true the button is
            // disabled, and Android does not deliver clicks to disabled views, so the reminder
            // cannot be sent twice from this row.
            val remindOnsale = equip.isSupportRemindOnsale(productFactory.productConfig)
            if (remindOnsale) {
                tv_push_seller_on_sale.visibility = View.VISIBLE
                tv_push_seller_on_sale.setOnClickListener {
                    onRemindOnsaleClick(equip, this, it)
                }
                if (equip.has_remind_onsale) {
                    with(tv_push_seller_on_sale) {
                        text = "\u5df2\u63d0\u9192\u5356\u5bb6\u4e0a\u67b6"
                        isEnabled = false
                    }
                } else {
                    tv_push_seller_on_sale.text = "\u63d0\u9192\u5356\u5bb6\u4e0a\u67b6"
                    tv_push_seller_on_sale.isEnabled = true
                }
            } else {
                tv_push_seller_on_sale.visibility = View.GONE
            }
            // The more menu needs status 2 and a kindid in the similar-recommend list, the same
            // list find-similar checks.
            val more_find_similar = getEquipStatus(equip) == 2
            if (more_find_similar && productFactory.productConfig.similarRecomendKindid.contains(equip.kindid)) {
                iv_more.visibility = View.VISIBLE
                iv_more.setOnClickListener {
                    onMoreClick(this, equip, it)
                }
            } else {
                iv_more.visibility = View.GONE
            }
            // The divider shows when any listed button condition holds; try-on is not part of the
            // check. Because canRemindPrice is true exactly at status 2, every status-2 row shows
            // the divider.
            if (canBargain || canFindSimilar || canRemindPrice || remindOnsale || more_find_similar) {
                findViewById<View>(R.id.v_collect_func_divider).visibility =
                    View.VISIBLE
            } else {
                findViewById<View>(R.id.v_collect_func_divider).visibility =
                    View.GONE
            }
        }

        /**
         * 弹出降价提醒设置dialog
         */
        private fun showRemindPriceDialog(view: View, equip: CollectEquip) {
            // 降价提醒
            val collectDialogs = CollectDialogs(mContext, productFactory)
            // xyq uses the original price-down dialog and the other products use V2. Each routes
            // the chosen price to its own handler, and both store it on the item and rebuild the
            // function layout.
            if (productFactory.isXyq) {
                collectDialogs.showPriceDownDialog(equip) {
                    onRemindPriceSet(view, equip, this, it)
                }
            } else {
                collectDialogs.showPriceDownDialogV2(equip) {
                    onRemindPriceSetLegacy(view, equip, this, it)
                }
            }
        }
    }

    /**
     * xyq delegate. It wraps the NewEquipHolder found in an inflated list_item_equip_new layout
     * and maps equip_status to labels through a local table.
     */
    inner class NewStyleEquipHolder(
        parent: ViewGroup,
        private val productFactory: ProductFactory
    ) : CollectEquipHolderApi {
        private val context: Context = parent.context
        /**
         * Both fields are assigned only in the init block at the end of the class.
         */
        private val equipHolder: NewEquipHolder
        private val statusArray: SparseArray<String>

        override fun hideCollectTag() {
            equipHolder.collectButton.visibility = View.GONE
        }

        override fun hideCollectInfo() {
            equipHolder.hideCollectInfo()
        }

        override fun getEquipHolder2(): BaseEquipViewHolder {
            return equipHolder
        }

        /**
         * When a time-lock tip applies, the fetch waits until the user confirms the OK dialog.
         * Otherwise it starts right away.
         */
        override fun requestBargain(collectEquip: CollectEquip) {
            if (collectEquip.isCanShowTimeLockTips()) {
                DialogHelper.showOkDialog(
                    context,
                    EquipUtils.getTimeLockAddOrderTip(
                        context,
                        collectEquip
                    ), object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            fetchBargainInfo(collectEquip)
                        }
                    })
                return
            }
            fetchBargainInfo(collectEquip)
        }

        override fun bindStatus(collectEquip: CollectEquip, statusView: TextView) {
            // Looks the label up by equip_status in the table built in init, which has entries for
            // statuses 0 through 7.
            statusView.setTextOrHide("" + statusArray[collectEquip.equip_status])
        }

        override fun bindEquip(collectEquip: CollectEquip, isLast: Boolean, position: Int) {
            // Sets the scan action before setEquip so the bind already uses the collect scan
            // action.
            equipHolder.setScanAction(ScanAction.recoSimMyCollect)
            equipHolder.setEquip(collectEquip)
            // Invalid items get their price rebound with the invalid flag, and their allowance tag
            // set, on top of the normal bind.
            if (collectEquip.isInValid) {
                equipHolder.bindPrice(collectEquip, true, "")
                equipHolder.setAllowanceTag(collectEquip)
            }
        }

        fun getEquipImageView(): ImageView {
            return equipHolder.iconView
        }

        override fun refreshEquip(collectEquip: CollectEquip) {
            equipHolder.showPriceDiff(collectEquip)
        }

        override fun setItemAlpha(alpha: Float) {
            equipHolder.mView.alpha = alpha
        }

        /**
         * Fetches fresh equipment info and parses the reply's "equip" object. If that object is
         * missing, getJSONObject throws JSONException, which parseEntity declares.
         */
        private fun fetchBargainInfo(equip: CollectEquip) {
            EquipApi.queryEquipInfo(
                productFactory,
                equip.serverid,
                equip.eid,
                equip.game_ordersn,
                object : EntityResponseHandler<Equip>(context, "") {
                    @Throws(JSONException::class)
                    override fun parseEntity(result: JSONObject): Equip {
                        return Equip.parse(result.getJSONObject("equip"))
                    }

                    override fun onEntityParsed(result: Equip, jsonResult: JSONObject) {
                        // No bargain_info means the item cannot be bargained, so the user only
                        // gets a toast.
                        if (result.bargain_info == null) {
                            ToastUtils.showToastText(context, "\u8be5\u7269\u54c1\u6682\u4e0d\u652f\u6301\u8fd8\u4ef7")
                            return
                        }
                        // An empty error starts the re-bargain flow. It passes the raw
                        // bargain_info JSON alongside the parsed item, and it assumes the context
                        // is a CbgBaseActivity.
                        if (TextUtils.isEmpty(result.bargain_info.error)) {
                            BargainActivity.reBargain(
                                context as CbgBaseActivity,
                                jsonResult.optJSONObject("equip")?.optJSONObject("bargain_info"),
                                result,
                                null,
                                "",
                                5
                            )
                            return
                        }
                        // Any other error text is shown to the user as a dialog message.
                        DialogHelper.showMessageWithTitle(mContext, result.bargain_info.error, "")
                    }
                })
        }

        init {
            // The status-to-label table must be filled before bindStatus runs, and it has one
            // entry for each of statuses 0 through 7.
            statusArray = SparseArray()
            statusArray.put(2, "")
            statusArray.put(1, "")
            statusArray.put(3, "")
            statusArray.put(0, "")
            statusArray.put(6, "")
            statusArray.put(4, "")
            statusArray.put(5, "")
            statusArray.put(7, "")
            // Because attachToRoot is true, inflate returns the parent container rather than the
            // new layout, so XyqCollectEquipHolderNew is built on the parent view.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_equip_new,
                parent, true
            )
            val holder = XyqCollectEquipHolderNew(view)
            equipHolder = holder.equipHolder
            // The views are reset once after creation, then the same display options as the other
            // delegate are set, so both product styles show status and build-protection remind
            // info.
            equipHolder.resetViews()
            equipHolder.displayOptions.appendBuildingProtectRemindInfo = true
            equipHolder.displayOptions.showStatus = true
            equipHolder.displayOptions.viewLoc = scanAction.rawKey
        }
    }
}
