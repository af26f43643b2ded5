/*
 * Shows the user's favourited items in one paged list with three tabs (all, price-dropped,
 * invalid), a sort order and an extra filter row. Valid and invalid items load through two
 * RequestConfig objects that share one URL and differ only in the filter maps that updateFilter
 * builds. Any change of tab, sort or filter runs setCollectType or setSortOrder, then
 * updateTabState, updateFilter and refreshData. Loaded pages come back through the data sources'
 * onDataLoaded, which updates the counters and may insert a discount card. Edit mode from
 * FavorEditMenu makes rows selectable. Deletions call CollectApi in coroutines and trim the list
 * in place, setting ignoreCollectChanged so the following change action skips one reload.
 */
package com.netease.cbg.module.collect

import com.netease.cbg.dialog.TipPopupHelper
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.business.exposure.lifeCycleScope as launchWithContext
import com.netease.cbg.common.CbgMenuHelper
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.MenuHelper
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.TraceHelper
import com.netease.cbg.common.UserData
import com.netease.cbg.common.UserWalletInfo
import com.netease.cbg.config.group.AiTradeConfig
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.dialog.SortOrderPopup
import com.netease.cbg.util.TipsPopupHelper
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.CrossServerLimitDiscountHelper
import com.netease.cbg.helper.TopTipsHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.models.SortOrder
import com.netease.cbg.module.collect.viewbinder.CollectEquipViewBinder
import com.netease.cbg.module.collect.viewbinder.CrossServerLimitDiscountViewBinder
import com.netease.cbg.module.collect.viewbinder.InvalidCollectTitle
import com.netease.cbg.module.collect.viewbinder.InvalidCollectTitleViewBinder
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder
import com.netease.cbg.setting.CbgSettings
import com.netease.cbg.condition.TipsUtil
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.cbg.viewholder.CrossServerLimitDiscountViewHolder
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogUtils
import com.netease.cbgbase.utils.HandlerUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.widget.popup.BasePopupWindow
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import com.netease.xyqcbg.fragments.XyqPkEquipListFragment
import com.netease.xyqcbg.helper.CompareHelper
import com.netease.xyqcbg.model.CollectEquip
import com.netease.xyqcbg.net.RequestConfig
import com.netease.xyqcbg.statis.action.ScanAction
import app.ext.intDpToPx
import account.login.EquipHelper
import app.exposure.ExposureTracker
import me.drakeet.multitype.Items
import org.json.JSONObject
import processor.ItemProcessors
import app.callback.SortOrderListener
import trace.TraceEvent
import app.animation.FlyToCartAnimator
import java.util.ArrayList
import java.util.HashSet

class FavorFragmentNew : SafePageFragment() {
    /**
     * The two choices the sort popup offers. Their field values are saved to settings and compared
     * in updateFilter, and their names are shown in tvSortOrder.
     */
    private val sortOrders = ArrayList<SortOrder>().apply {
        val canSellFirst = SortOrder()
        canSellFirst.field = "can_sell_first"
        canSellFirst.name = "可售优先"
        add(canSellFirst)
        val timeOrder = SortOrder()
        timeOrder.field = "time_order"
        timeOrder.name = "时间排序"
        add(timeOrder)
    }
    private val frvFavorList: FlowRecyclerView by lazy { findViewById<FlowRecyclerView>(R.id.frv_favor_list) }
    private val tvAll: TextView by lazy { findViewById<TextView>(R.id.tv_all) }
    private val tvPriceDown: TextView by lazy { findViewById<TextView>(R.id.tv_price_down) }
    private val tvInvalidCollect: TextView by lazy { findViewById<TextView>(R.id.tv_invalid_collect) }
    private val tvSortOrder: TextView by lazy { findViewById<TextView>(R.id.tv_sort_order) }
    private val ivTimeTypeArrow: ImageView by lazy { findViewById<ImageView>(R.id.iv_time_type_arrow) }
    private val editSelectLayout: View by lazy { findViewById<View>(R.id.layout_collect_edit) }
    private val btnCancelCollect: View by lazy { findViewById<View>(R.id.btn_collect_cancel) }
    private val ivAllSelect: View by lazy { findViewById<View>(R.id.iv_toggle_all_selected) }
    private val tryOnEntrance: View by lazy { findViewById<View>(R.id.try_on_entrance) }
    private val btnReturnToTop: View by lazy { findViewById<View>(R.id.btn_return_to_top) }

    /**
     * Building this also builds the adapter. The callback clears isDiscountInfoAdded, so
     * addCrossServerDiscount can insert the card again into freshly loaded data.
     */
    internal val multiDataHelper: FavorListController by lazy {
        FavorListController(frvFavorList, adapter = adapter) {
            isDiscountInfoAdded = false
        }
    }

    /**
     * Registers one binder for each row type the list can hold: the invalid-section title, a
     * favourited equip, and the cross-server discount card. The card's binder reloads the whole
     * list when triggered. obtainScanAction is read here, so scanAction must already be set from
     * arguments when this is first built.
     */
    internal val adapter: CbgMultiTypeAdapter by lazy {
        val adapter = CbgMultiTypeAdapter.forFragment(this)
            .register(InvalidCollectTitle::class.java, InvalidCollectTitleViewBinder())
        adapter.register(
            CollectEquip::class.java,
            CollectEquipViewBinder(obtainScanAction())
        )
        adapter.register(
            CrossServerLimitDiscountViewHolder.DiscountInfo::class.java,
            CrossServerLimitDiscountViewBinder { refreshData() }
        )
        adapter
    }

    /**
     * One endpoint shared by both request configs. The valid and invalid requests differ only by
     * the filterCache that updateFilter assigns.
     */
    private val cgiAct: String by lazy {
        CollectApi.getCollectListUrl(nonNullProductFactory)
    }

    private var isDiscountInfoAdded: Boolean = false
    /**
     * Item processor stamps every parsed CollectEquip as not invalid. Rows use that flag later to
     * pick the detail page or the similar-items page.
     */
    private val validStatusRequestConfig: RequestConfig by lazy {
        RequestConfig(mProductFactory, cgiAct,
            ItemProcessors.create { equip: CollectEquip ->
                equip.isInvalidEquip = false
            })
    }
    /**
     * Same endpoint as the valid config, but every parsed CollectEquip is stamped invalid, so rows
     * from this source take the similar-items path on click.
     */
    private val invalidStatusRequestConfig: RequestConfig by lazy {
        RequestConfig(mProductFactory, cgiAct,
            ItemProcessors.create { equip: CollectEquip ->
                equip.isInvalidEquip = true
            })
    }

    private var isEditMode: Boolean = false
    /**
     * -1 matches no tab, so the first setCollectType call, even with 0, always gets past its
     * equality check and loads data.
     */
    private var collectType: Int = -1
    /**
     * This initializer calls findSortOrder, which reads sortOrders. It relies on sortOrders being
     * declared above, because property initializers run top-down. A saved field matching neither
     * option leaves this null, and updateFilter then treats it as time order.
     */
    private var sortOrder: SortOrder? = findSortOrder(
        CbgSettings.getInstance().collectSortOrder.getValue() ?: "can_sell_first"
    )

    private var allCount: Int = 0

    // 降价提醒收藏数
    private var priceDownCount: Int = 0

    // 失效收藏数
    private var invalidCount: Int = 0

    // 是否嵌在tab页中
    private var isInTabPage: Boolean = false
    /**
     * Set only from the "scan_action" argument. When absent, obtainScanAction falls back to a
     * per-product default.
     */
    private var scanAction: ScanAction? = null
    /**
     * Set before each delete request. onAction consumes it on the next "local.collect_changed"
     * action, skipping one refresh and clearing it.
     */
    private var ignoreCollectChanged: Boolean = false
    /**
     * Whether a current role existed at the last refreshData. onNoticeChanged compares against it
     * to reload only when that changes.
     */
    private var lastRoleLogin: Boolean = false
    private var hasInitTab: Boolean = false
    /**
     * Set once the try-on guide overlay starts. It keeps updateCollectCount from popping the
     * sort-order tip over the guide.
     */
    private var isShowingGuide: Boolean = false
    private lateinit var collectMenuHelper: FavorEditMenu
    private var recommendEquip: Equip? = null
    /**
     * Reads recommendEquip when it fires, not when it is posted, so the latest scrolled-to equip
     * wins. Clearing the field turns a pending run into a no-op.
     */
    private val recommendRunnable = Runnable {
        val equip = recommendEquip
        if (equip != null) {
            LogHelper.debug("auto_request", "request recommend for ${equip.hashCode()} ")
            CollectRecommendHelper.requestRecommendData(nonNullProductFactory, requireContext(), equip, false)
        }
    }

    /**
     * Source for valid items. After the base class handles the page, counters are refreshed from
     * the response. The discount card is offered only outside edit mode: passing null makes
     * addCrossServerDiscount skip insertion.
     */
    private val validStatusCollectDataSource: RequestDataSource by lazy {
        object : RequestDataSource(validStatusRequestConfig, requireContext()) {
            override fun onDataLoaded(result: JSONObject, dataList: Items) {
                super.onDataLoaded(result, dataList)
                updateCollectCount(result)
                addCrossServerDiscount(result, if (isEditMode) null else dataList)
            }
        }
    }
    /**
     * Source for invalid items. Its pages only refresh the counters and never get a discount card.
     */
    private val invalidStatusCollectDataSource: RequestDataSource by lazy {
        object : RequestDataSource(invalidStatusRequestConfig, requireContext()) {
            override fun onDataLoaded(result: JSONObject, dataList: Items) {
                super.onDataLoaded(result, dataList)
                updateCollectCount(result)
            }
        }
    }

    /**
     * Rows picked in edit mode. Items are added or removed together with their isEditSelected
     * flag, and the set drives the cancel button's enabled state and the select-all icon.
     */
    private val selectedEquips = HashSet<CollectEquip>()

    /**
     * Extra filter row bound to layout_All_type_view, with one implementation for xyq and another
     * for other products. Any change re-runs updateFilter. Its JSON value is merged into both
     * filter maps and also sent with the invalid batch delete.
     */
    private val fourthTab: JsonValueProvider by lazy {
        if (nonNullProductFactory.isXyq()) {
            XyqCollectFourthTabImpl(nonNullProductFactory, findViewById<View>(R.id.layout_All_type_view)) {
                updateFilter()
            }
        } else {
            CollectFourthTabImpl(findViewById<View>(R.id.layout_All_type_view), nonNullProductFactory) {
                updateFilter()
            }
        }
    }

    /**
     * Subscriptions are tied to this fragment's lifecycle through BikeHelper.observe. The
     * batch-invalid delete asks for confirmation first, then runs the suspend delete in a
     * coroutine bound to the context.
     */
    private fun onRegisterEvent() {
        BikeHelper.observe("event_key_batch_delete_invalid_collect", this) { _: String ->
            context?.let { ctx ->
                DialogUtils.showConfirm(ctx, "是否取消所有已失效商品", "是", "否") { _, _ ->
                    launchWithContext(ctx) {
                        batchDeleteInvalidCollect(ctx)
                    }
                }
            }
        }
        // The event must carry a non-null position, and the position indexes the current list, not
        // an equip id.
        BikeHelper.observe("event_key_delete_single_collect", this) { position: Int? ->
            deleteCollectByPosition(position!!)
        }
        // A recommendation result arrives keyed by an equip's hashCode. Every row whose hash
        // matches is redrawn so its recommendation area can update.
        BikeHelper.observe("event_key_request_collect_recommend_equips_result", this) { hashCode: Int? ->
            for ((i, item) in multiDataHelper.getItems().withIndex()) {
                if (item is CollectEquip && item.hashCode() == hashCode) {
                    adapter.notifyItemChanged(i)
                }
            }
        }
        BikeHelper.observe("event_key_favor_changed", this) { _: String ->
            refreshData()
        }
        BikeHelper.observe("login_state_changed", this) { _: String ->
            refreshData()
        }
        BikeHelper.observe("key_user_data_load", this) { _: String ->
            initTryOnEntrance()
        }
        // With try-on enabled, the badge shows "try_fit_equip_count" from the event's result JSON.
        // If the event carries the tapped image, it animates toward the entrance inside the
        // entrance's parent. Otherwise only a toast confirms.
        BikeHelper.observe("event_add_try_on", this) { event: TryOnAddedEvent ->
            if (mProductFactory.getSwitchConfig().tryOnSwitch.isOpen()) {
                val tvTryOnNum = tryOnEntrance.findViewById<TextView>(R.id.tv_try_on_num)
                tvTryOnNum.visibility = View.VISIBLE
                tvTryOnNum.text = event.result.optInt("try_fit_equip_count").toString()
                event.imageView?.let { imageView -> FlyToCartAnimator.startFlyAnimation(
                    requireContext(),
                    imageView,
                    tryOnEntrance,
                    tryOnEntrance.parent as ViewGroup
                ) }
            } else {
                ToastUtils.show(context, "已加入试穿")
            }
        }
    }

    /**
     * Picks the first tab once, on the first resume, from the host intent's "tab_name":
     * "price_down" gives 1, "invalid" gives 2, anything else gives 0. That setCollectType call is
     * what triggers the first load. hasInitTab is set even if no activity is attached, so no tab
     * is chosen in that case.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        if (!hasInitTab) {
            hasInitTab = true
            val activity = activity
            var tab = 0
            if (activity != null) {
                if ("price_down" == activity.intent.getStringExtra("tab_name")) {
                    tab = 1
                } else if ("invalid" == activity.intent.getStringExtra("tab_name")) {
                    tab = 2
                }
                setCollectType(tab)
            }
        }
    }

    /**
     * Counts every row, including the invalid title and the discount card, not only equips.
     */
    fun isDataEmpty(): Boolean {
        return multiDataHelper.getItems().size <= 0
    }

    override fun getTitleText(): String {
        return "我的收藏"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_equip
    }

    /**
     * Drops any pending auto-recommend run so it cannot fire after the page is gone, and clears
     * the recommendation cache.
     */
    override fun onPageDestroy() {
        HandlerUtils.getMainHandler().removeCallbacks(recommendRunnable)
        CollectRecommendHelper.clearCache()
    }

    override fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        onRegisterEvent()
        setupToolbar()
        // Must run before setDisplayHomeAsUpEnabled, which reads isInTabPage. It also runs before
        // initRecyclerView, which first builds the adapter and reads scanAction.
        initArguments()
        setDisplayHomeAsUpEnabled(!isInTabPage)
        initMenu()
        initRecyclerView()
        initTabs()
        initTopTips()
        initEditViews()

        // Runs after initMenu because the guide flow asks the menu helper for the batch-share
        // action view.
        initTryOnEntrance()
        cbgActivity.invalidateOptionsMenu()
    }

    override fun onNoticeChanged(userData: UserWalletInfo) {
        super.onNoticeChanged(userData)
        // Reloads only when the presence of a current role differs from what refreshData last
        // recorded. For example, last false and now true triggers a refresh, while true and true
        // does not.
        if (lastRoleLogin xor LoginInformation.getInstance().hasCurrentRole()) {
            refreshData()
        }
    }

    /**
     * Shows the floating entrance when shouldShowTryOnEntrance allows it. With the try-on switch
     * on, it shows the tried-count badge, opens the try-on page and, once per install outside tab
     * pages, walks the guide. Otherwise it falls back to the configured image entrance.
     */
    private fun initTryOnEntrance() {
        if (shouldShowTryOnEntrance()) {
            tryOnEntrance.visibility = View.VISIBLE
            if (isTryOnSupported()) {
                tryOnEntrance.findViewById<View>(R.id.tv_try_on_state).visibility = View.VISIBLE
                val tvTryOnNum = tryOnEntrance.findViewById<TextView>(R.id.tv_try_on_num)
                val tryOnNum = nonNullProductFactory.cacheSource.tryFitCount
                val closeTryOn = nonNullProductFactory.cacheSource.isTryOnDisabled()
                // The badge is hidden when the cached count is 0 or try-on is disabled in the
                // cache, e.g. count 3 but disabled gives no badge.
                if (tryOnNum > 0 && !closeTryOn) {
                    tvTryOnNum.visibility = View.VISIBLE
                    tvTryOnNum.text = tryOnNum.toString()
                } else {
                    tvTryOnNum.visibility = View.GONE
                }
                tryOnEntrance.setOnClickListener {
                    TraceHelper.getInstance().traceClick(it, TraceEvent.CLICK_TRY_ON)
                    // Request code 1 is matched in onActivityResult to refresh the product cache
                    // after the try-on page closes.
                    startActivityForResult(Intent(requireContext(), CustomWebActivity::class.java).putExtra(
                        WebNavigator.KEY_PARAM_URL,
                        mProductFactory.getProductConfig().h5AppPathConfig.tryOn.builder().build()),
                        1
                    )
                }

                loadRoleHead()

                // Marked shown before it is displayed, so the guide appears at most once even if
                // the user leaves mid-way.
                if (!isInTabPage && !CbgSettings.getInstance().tryOnGuide.isShown()) {
                    isShowingGuide = true
                    CbgSettings.getInstance().tryOnGuide.markShown()
                    // 展示选角色引导
                    findViewById<View>(R.id.guide_mask).visibility = View.VISIBLE
                    // Empty listener makes the mask swallow taps on the list beneath while the
                    // guide is up.
                    findViewById<View>(R.id.guide_mask).setOnClickListener { }
                    findViewById<View>(R.id.guide_view_layout1).visibility = View.VISIBLE
                    findViewById<View>(R.id.guide_view_layout1).setOnClickListener {
                        findViewById<View>(R.id.guide_mask).visibility = View.GONE
                        findViewById<View>(R.id.guide_view_layout1).visibility = View.GONE
                        findViewById<View>(R.id.guide_view_layout2).visibility = View.VISIBLE
                        findViewById<View>(R.id.no_next_step_confirm_btn).setOnClickListener {
                            findViewById<View>(R.id.guide_view_layout2).visibility = View.GONE
                            // 展示排序引导
                            TipPopupHelper.showTextTipWithOptions(
                                findViewById<View>(R.id.layout_sort_order_tab),
                                "可选择按照收藏时间排序",
                                false,
                                false,
                                true,
                                false
                            )
                            CbgSettings.getInstance().batchShareGuide.setValue(true)
                            val tip = "支持批量分享啦，可将多个商品快速分享给好友！"
                            // The bubble is scheduled only if the batch-share menu already has an
                            // action view. It is posted 1 s later so the popup from the previous
                            // step is placed first.
                            if (getCbgMenuHelper().getBatchShareMenu()?.actionView != null) {
                                HandlerUtils.getMainHandler().postDelayed({
                                    TipsUtil.showBubbleTips(getCbgMenuHelper().getBatchShareMenu()?.actionView!!, tip)
                                }, 1000)
                            }
                        }
                    }
                }

                // Redraws rows after the entrance state changes, since row content may depend on
                // it.
                adapter.notifyDataSetChanged()
            } else {
                initCbgEntrance()
            }
        } else {
            tryOnEntrance.visibility = View.GONE
        }
    }

    /**
     * Passes every Equip row, filtered by CompareHelper, and the first visible position to the
     * comparison list. The LinearLayoutManager cast assumes that layout.
     */
    fun goToPkList() {
        val itemDecoration = frvFavorList.recyclerView.layoutManager as LinearLayoutManager
        val activity = activity ?: return
        val firstVisibleItemPosition = itemDecoration.findFirstVisibleItemPosition()
        val equips = ArrayList<Equip>()
        for (item in multiDataHelper.getItems()) {
            if (item is Equip) {
                equips.add(item)
            }
        }
        XyqPkEquipListFragment.startWithOptions(
            requireActivity(),
            firstVisibleItemPosition,
            CompareHelper.filterEquips(equips),
            true,
            1,
            "my_collect"
        )
    }

    /**
     * Only xyq shows the current role's icon. The default avatar is set as both placeholder and
     * error image, covering a missing role or icon.
     */
    private fun loadRoleHead() {
        if (nonNullProductFactory.isXyq()) {
            val imageLoader = ImageLoader.getInstance()
            val imageView = findViewById<ImageView>(R.id.iv_try_on_role_head)
            val roleIcon = LoginInformation.getInstance().getCurrentRole()?.role?.icon
            imageLoader.load(
                ImageLoader.ImageRequest(imageView, roleIcon).setPlaceholderRes(R.drawable.login_default_avatar)
                    .setErrorRes(R.drawable.login_default_avatar)
            )
        }
    }

    private fun addCrossServerDiscount(json: JSONObject?, dataList: Items?) {
        // The card is only for the "all" tab and is inserted at most once. The callback given to
        // FavorListController clears at each refresh isDiscountInfoAdded so the card can be inserted again.
        if (!isDiscountInfoAdded && collectType == 0 && nonNullProductFactory.cacheSource.hasRuleBasedCrossAct) {
            // The discount payload is optional. Without "rule_base_cross_pdg_act_discount_info"
            // nothing is inserted and the flag stays false for the next page.
            val obj = json?.optJSONObject("rule_base_cross_pdg_act_discount_info") ?: return
            val info = CrossServerLimitDiscountHelper.parseDiscount(obj)
            if (!dataList.isNullOrEmpty() && info != null) {
                // Inserts after the third item, or at the end of shorter pages. For example, 10
                // items give index 3 and 2 items give index 2.
                val insertPos = if (dataList.size >= 3) {
                    3
                } else {
                    dataList.size
                }
                dataList.add(insertPos, info)

                isDiscountInfoAdded = true
            }
        }
    }

    /**
     * "local.collect_changed" is subscribed in collectActions. A change caused by this fragment's
     * own delete is swallowed once, because the list was already trimmed locally.
     */
    override fun onAction(action: String, intent: Intent) {
        super.onAction(action, intent)
        if (TextUtils.equals(action, "local.collect_changed")) {
            if (!ignoreCollectChanged) {
                refreshData()
            } else {
                ignoreCollectChanged = false
            }
        }
    }

    private fun updateCollectCount(json: JSONObject) {
        // A missing "collect_count_info" block yields zeros for all three counters.
        val statis = json.optJSONObject("collect_count_info") ?: JSONObject()
        allCount = statis.optInt("all_count", 0)
        priceDownCount = statis.optInt("pricedown_count", 0)
        invalidCount = statis.optInt("invalid_count", 0)
        // 出排序新手引导
        if (isIsVisible && !isShowingGuide && !CbgSettings.getInstance().sortOrderGuide.isTrue()) {
            TipPopupHelper.showTextTipWithOptions(
                findViewById<View>(R.id.layout_sort_order_tab),
                "可选择按照收藏时间排序", false, false, true, false
            )
            CbgSettings.getInstance().sortOrderGuide.setValue(true)
        }
    }

    private fun initArguments() {
        // Without arguments the fragment acts as a standalone page, so the up button is enabled.
        isInTabPage = arguments?.getBoolean("in_tab_page", false) ?: false
        scanAction = arguments?.getParcelable("scan_action")
    }

    /**
     * A passed-in action wins. Otherwise xyq and other products use different default collect
     * actions.
     */
    private fun obtainScanAction(): ScanAction {
        return scanAction ?: if (nonNullProductFactory.isXyq()) {
            ScanAction.XYQ_COLLECT
        } else {
            ScanAction.COLLECT
        }
    }

    private fun initEditViews() {
        // Select-all acts only on CollectEquip rows, so the title and the discount card are never
        // selected. The cancel button is enabled exactly when the set is non-empty after the
        // toggle.
        ivAllSelect.setOnClickListener {
            if (ivAllSelect.isSelected) {
                ivAllSelect.isSelected = false
                selectedEquips.clear()
                for (item in multiDataHelper.getItems()) {
                    if (item is CollectEquip) {
                        item.isEditSelected = false
                    }
                }
                btnCancelCollect.isEnabled = false
            } else {
                ivAllSelect.isSelected = true
                selectedEquips.addAll(
                    multiDataHelper.getItems().filterIsInstance<CollectEquip>()
                )
                for (item in multiDataHelper.getItems()) {
                    if (item is CollectEquip) {
                        item.isEditSelected = true
                    }
                }
                btnCancelCollect.isEnabled = true
            }
            adapter.notifyDataSetChanged()
        }
        btnCancelCollect.setOnClickListener {
            batchDelete()
        }
        btnReturnToTop.setOnClickListener {
            frvFavorList.recyclerView.scrollToPosition(0)
        }
    }

    private fun initRecyclerView() {
        frvFavorList.recyclerView.setPadding(0, intDpToPx(12), 0, 0)
        frvFavorList.recyclerView.clipToPadding = false
        // Both sources are attached to one controller, valid first, so a refresh loads both item
        // groups into the same list.
        multiDataHelper.setDataSource(validStatusCollectDataSource)
        multiDataHelper.setDataSource(invalidStatusCollectDataSource)

        adapter.setItemListener(object : BaseItemViewBinder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, data: Any) {
                // The row is looked up by position in the controller's list, not taken from the
                // data argument.
                val equip = multiDataHelper.getItems()[position]
                if (equip is CollectEquip) {
                    // 编辑模式下不弹详情
                    if (collectMenuHelper.isEditMode()) {
                        toggleEquipSelected(view, equip)
                    } else {
                        // 仅失效标题之前的商品请求推荐
                        if ((findInvalidTitlePosition() < 0 || position < findInvalidTitlePosition()) && allCount >= 8) {
                            CollectRecommendHelper.requestRecommendData(nonNullProductFactory, requireContext(), equip, true)
                        }
                        val action = obtainScanAction()
                        // An invalid equip first tries the similar-items trade page. Only when
                        // that call returns false does the normal detail page open.
                        if (equip.isInvalidEquip &&
                            AiTradeConfig.openTradePage(
                                requireContext(),
                                nonNullProductFactory,
                                "collect_expired_pdp_similar",
                                equip,
                                trafficId = "c_reco_collect_expired_pdp_similar"
                            )
                        ) {
                            return
                        }
                        // xyq passes a cloned action carrying the row position, so the shared
                        // action object is not mutated.
                        if (nonNullProductFactory.isXyq()) {
                            EquipHelper.openEquipDetail(context, equip, action.clone().setPos(position))
                        } else {
                            EquipInfoActivity.showEquip(activity, equip, action)
                        }
                    }
                }
            }

            override fun onItemLongClick(view: View, position: Int, data: Any): Boolean {
                return false
            }
        })

        // 根据首个可见项控制回到顶部按钮展示
        frvFavorList.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Exposure tracking is restarted on every scroll callback, so rows that scroll
                // into view get reported.
                ExposureTracker.getInstance().startExposuresFor(context, frvFavorList)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // The back-to-top button appears once the third row (index 2) is first
                    // visible.
                    if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                        // 显示回到顶部按钮
                        btnReturnToTop.visibility = View.VISIBLE
                    } else {
                        // 不显示回到顶部按钮
                        btnReturnToTop.visibility = View.GONE
                    }
                }
            }
        })

        // 梦幻端单独处理滑动停留时请求推荐商品
        if (nonNullProductFactory.isXyq()) {
            val recyclerView = frvFavorList.recyclerView
            // The helper reports the row the user stops on, or NO_POSITION to cancel. Returning
            // true tells it a request was scheduled.
            CollectRecommendHelper.checkItemScrollForAutoRequestCollectRecommend(recyclerView) { position: Int ->
                val equips = multiDataHelper.getItems()
                var result = false
                if (position == RecyclerView.NO_POSITION) {
                    // 取消待执行的推荐请求
                    if (recommendEquip != null) {
                        recommendEquip = null
                        HandlerUtils.getMainHandler().removeCallbacks(recommendRunnable)
                    }
                } else {
                    val titlePosition = findInvalidTitlePosition()
                    // Only rows at least two past the invalid title qualify, i.e. below its first
                    // item. With the title at 4, row 5 is skipped and row 6 schedules a request
                    // after 3 s.
                    if (titlePosition > -1 &&
                        position > titlePosition + 1 &&
                        position < equips.size &&
                        (equips[position] is CollectEquip)
                    ) {
                        recommendEquip = equips[position] as CollectEquip
                        LogHelper.debug(
                            "auto_request",
                            "begin postdelay for ${recommendEquip?.hashCode()} and price is ${recommendEquip?.price}"
                        )
                        HandlerUtils.getMainHandler().postDelayed(recommendRunnable, 3000)
                        result = true
                    } else {
                        LogHelper.debug("auto_request", "position不满足:$position")
                        HandlerUtils.getMainHandler().removeCallbacks(recommendRunnable)
                    }
                }
                result
            }
        }
    }

    /**
     * The fallback entrance for products or roles without try-on: a configured image, 72 dp wide,
     * that opens a configured URL.
     */
    private fun initCbgEntrance() {
        val cbgHeadImg = findViewById<ImageView>(R.id.iv_try_on_role_head)
        val lp = cbgHeadImg.layoutParams
        if (lp != null) {
            lp.width = intDpToPx(72)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            cbgHeadImg.layoutParams = lp
        }
        ImageLoader.getInstance().load(
            ImageLoader.ImageRequest(cbgHeadImg, mProductFactory.config.getCollectPageTryOnEntranceConfigGroup().tryOnEntranceImageUrlConfig.value())
                .setPlaceholderRes(R.drawable.login_default_avatar)
                .setErrorRes(R.drawable.login_default_avatar)
        )

        tryOnEntrance.setOnClickListener {
            TraceHelper.getInstance().traceClick(it, TraceEvent.CLICK_CBG_HEAD)
            val url = mProductFactory.config.getCollectPageTryOnEntranceConfigGroup().tryOnEntranceUrlConfig.value()
            WebNavigator.openUrl(requireContext(), url)
        }
    }

    /**
     * Each tab logs a click with its label and then switches type. Re-tapping the active tab does
     * nothing because setCollectType returns on the same type.
     */
    private fun initTabs() {
        tvAll.setOnClickListener {
            TraceHelper.getInstance().traceViewClick(it, TraceEvent.CLICK_COLLECT_TAB.clone().apply { withName("全部") })
            setCollectType(0)
        }
        tvPriceDown.setOnClickListener {
            TraceHelper.getInstance().traceViewClick(it, TraceEvent.CLICK_COLLECT_TAB.clone().apply { withName("已降价") })
            setCollectType(1)
        }
        tvInvalidCollect.setOnClickListener {
            TraceHelper.getInstance().traceViewClick(it, TraceEvent.CLICK_COLLECT_TAB.clone().apply { withName("已失效") })
            setCollectType(2)
        }
        findViewById<View>(R.id.layout_sort_order_tab).setOnClickListener {
            showSortOrderPopup()
        }
        tvSortOrder.text = sortOrder?.name ?: "可售优先"
    }

    private fun setCollectType(type: Int) { // 0-全部，1-降价，2-失效
        if (collectType == type) {
            return
        }
        collectType = type
        updateTabState()
        updateFilter()
    }

    /**
     * Resets the selection whenever the mode flips. Entering edit mode with an empty list only
     * shows a toast and returns before any row is touched. Leaving clears every row's selected
     * flag, so a later re-entry starts empty.
     */
    private fun onEditModeChanged(editable: Boolean) {
        isEditMode = editable
        ivAllSelect.isSelected = false
        selectedEquips.clear()
        if (editable) {
            if (multiDataHelper.getItems().isEmpty()) {
                ToastUtils.show(context, "收藏列表为空，无法编辑")
                return
            }
            editSelectLayout.visibility = View.VISIBLE
            btnCancelCollect.isEnabled = false
        } else {
            editSelectLayout.visibility = View.GONE
        }
        for (item in multiDataHelper.getItems()) {
            if (item is CollectEquip) {
                item.isEditMode = editable
                if (!editable) {
                    item.isEditSelected = false
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Linear search over the two options. Returns null when no field matches.
     */
    private fun findSortOrder(field: String): SortOrder? {
        for (order in sortOrders) {
            if (order.field == field) {
                return order
            }
        }
        return null
    }

    /**
     * Null is ignored so a popup callback without a choice cannot reset the order. Otherwise the
     * same flow as a tab change reloads the list.
     */
    private fun setSortOrder(sortOrder: SortOrder?) {
        if (sortOrder == null) {
            return
        }
        this.sortOrder = sortOrder
        updateTabState()
        updateFilter()
    }

    /**
     * Clears all three tabs, then bolds one. Any type other than 1 or 2, including the initial -1,
     * highlights "all".
     */
    private fun updateTabState() {
        tvAll.isSelected = false
        tvAll.typeface = Typeface.DEFAULT
        tvPriceDown.isSelected = false
        tvPriceDown.typeface = Typeface.DEFAULT
        tvInvalidCollect.isSelected = false
        tvInvalidCollect.typeface = Typeface.DEFAULT
        when (collectType) {
            1 -> {
                tvPriceDown.isSelected = true
                tvPriceDown.typeface = Typeface.DEFAULT_BOLD
            }

            2 -> {
                tvInvalidCollect.isSelected = true
                tvInvalidCollect.typeface = Typeface.DEFAULT_BOLD
            }

            else -> {
                tvAll.isSelected = true
                tvAll.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    /**
     * Builds one filter map per request. A map left without "collect_type" belongs to a request
     * that is not narrowed by type here.
     */
    private fun updateFilter() {
        val filterCache = HashMap<String, String>()
        val filterCacheForInvalid = HashMap<String, String>()
        // Tab 1 filters only the valid request with type 1. Tab 2 filters only the invalid request
        // with type 6.
        when (collectType) {
            1 -> {
                filterCache["collect_type"] = "1"
            }

            2 -> {
                filterCacheForInvalid["collect_type"] = "6"
            }

            else -> {
                // On the all tab, can-sell-first sends type 5 to the valid request and 6 to the
                // invalid one. Time order sends only type 0 to the valid request.
                if (sortOrder?.field == "can_sell_first") {
                    filterCache["collect_type"] = "5"
                    filterCacheForInvalid["collect_type"] = "6"
                } else {
                    filterCache["collect_type"] = "0"
                }
            }
        }

        // The extra filter row's keys are copied after collect_type, so a key of the same name
        // from it overrides the tab's value.
        val extraSortParams: JSONObject = fourthTab.getValue()
        val keys = extraSortParams.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            filterCache[key] = extraSortParams.optString(key)
            filterCacheForInvalid[key] = extraSortParams.optString(key)
        }

        // Both configs are replaced, then a refresh reloads with them.
        validStatusRequestConfig.filterCache = filterCache
        invalidStatusRequestConfig.filterCache = filterCacheForInvalid
        refreshData()
    }

    /**
     * Updates the model flag and the row's own toggle view directly instead of notifying the
     * adapter. Deselecting any row always clears select-all.
     */
    private fun toggleEquipSelected(view: View, equip: CollectEquip) {
        val ivSelected = view.findViewById<ImageView>(R.id.iv_collect_toggle_selected)
        if (equip.isEditSelected) {
            equip.isEditSelected = false
            ivSelected.isSelected = false
            selectedEquips.remove(equip)
            if (selectedEquips.size == 0) {
                btnCancelCollect.isEnabled = false
            }
            ivAllSelect.isSelected = false
        } else {
            equip.isEditSelected = true
            ivSelected.isSelected = true
            selectedEquips.add(equip)
            btnCancelCollect.isEnabled = true
            // Select-all lights up once the selected set is as large as the number of equip rows.
            if (selectedEquips.size == multiDataHelper.getItems().count { it is CollectEquip }) {
                ivAllSelect.isSelected = true
            }
        }
    }

    /**
     * The tab is highlighted and its arrow points up while the popup is open. The dismiss listener
     * restores both.
     */
    private fun showSortOrderPopup() {
        tvSortOrder.isSelected = true
        tvSortOrder.typeface = Typeface.DEFAULT_BOLD
        ivTimeTypeArrow.setImageResource(R.drawable.icon_arrow_up_red)
        val activity = cbgActivity
        val currentSortOrder = sortOrder ?: return
        val sortOrderPop = SortOrderPopup(activity, currentSortOrder, sortOrders)
        sortOrderPop.setListener(object : SortOrderListener {
            override fun onSortOrderChanged(changedSortOrder: SortOrder?) {
                changedSortOrder ?: return
                TraceHelper.getInstance().trace(TraceEvent.CHANGE_SORT_ORDER.clone().withName(changedSortOrder.name))
                // The choice is persisted before reloading, so the next page open starts with it
                // through the sortOrder initializer.
                CbgSettings.getInstance().collectSortOrder.setValue(changedSortOrder.field)
                tvSortOrder.text = changedSortOrder.name
                setSortOrder(changedSortOrder)
            }
        })

        sortOrderPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                tvSortOrder.isSelected = false
                tvSortOrder.typeface = Typeface.DEFAULT
                ivTimeTypeArrow.setImageResource(R.drawable.icon_arrow_down_gray)
            }
        })

        sortOrderPop.showPopupWindow(findViewById<View>(R.id.layout_sort_order_tab))
    }

    /**
     * Request code 1 comes from the try-on entrance click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                mProductFactory.cacheSource.refresh(activity)
            }
        }
    }

    /**
     * Casts the base menu helper, so it assumes the menu was built as CbgMenuHelper.
     */
    fun getCbgMenuHelper(): CbgMenuHelper {
        return menuHelper as CbgMenuHelper
    }

    fun getProduct(): ProductFactory {
        return nonNullProductFactory
    }

    fun requireToolbar(): Toolbar {
        return mToolbar
    }

    fun getToolbarMenuHelper(): MenuHelper = menuHelper

    public override fun getNonNullProductFactory(): ProductFactory = super.getNonNullProductFactory()

    /**
     * collectMenuHelper is lateinit and stays unset if no context is attached. Its callback drives
     * onEditModeChanged.
     */
    private fun initMenu() {
        val context = context ?: return
        collectMenuHelper = FavorEditMenu(this, context) { editable ->
            onEditModeChanged(editable)
        }
        collectMenuHelper.setupMenu()
    }

    /**
     * The WeChat follow tip and the generic top tips share one view. One is tried first and the
     * other is used only if the first shows nothing.
     */
    private fun initTopTips() {
        val factory = nonNullProductFactory
        val weChatTipView = findViewById<View>(R.id.layout_common_top_tips)
        val weChatPageFollowTipsViewHolder = WeChatPageFollowTipsViewHolder("page_my_collect", factory, weChatTipView)
        if (weChatPageFollowTipsViewHolder.canShow()) {
            if (!weChatPageFollowTipsViewHolder.show()) {
                TopTipsHelper.showTips(findViewById<View>(R.id.layout_common_top_tips), this)
            }
        } else {
            TopTipsHelper.showTips(findViewById<View>(R.id.layout_common_top_tips), this)
            if (findViewById<View>(R.id.layout_common_top_tips).visibility == View.GONE) {
                weChatPageFollowTipsViewHolder.show()
            }
        }
    }

    /**
     * An empty selection does nothing. One selection reuses deleteCollectByPosition. More than one
     * sends all their game_ordersn values, joined by commas, in one request.
     */
    private fun batchDelete() {
        if (selectedEquips.size <= 0) return
        ignoreCollectChanged = true
        val collectList = multiDataHelper.getItems()
        if (selectedEquips.size == 1) {
            deleteCollectByPosition(collectList.indexOf(selectedEquips.elementAt(0)))
        } else {
            val gameOrderSns: String = selectedEquips.joinToString(separator = ",") { it.game_ordersn }
            context?.let {
                launchWithContext(it) {
                    val ctx = context ?: return@launchWithContext
                    val result = CollectApi.deleteCollectBatch(ctx, nonNullProductFactory, gameOrderSns)
                    if (result != null) {
                        ToastUtils.show(context, "操作成功")
                        // Counters are clamped at zero. For example, allCount 3 with 5 selected
                        // becomes 0, while allCount 10 becomes 5. Only the current tab's own
                        // counter is adjusted besides the total.
                        if (allCount < selectedEquips.size) {
                            allCount = 0
                        } else {
                            allCount -= selectedEquips.size
                        }
                        if (collectType == 1) {
                            if (priceDownCount < selectedEquips.size) {
                                priceDownCount = 0
                            } else {
                                priceDownCount -= selectedEquips.size
                            }
                        } else if (collectType == 2) {
                            if (invalidCount < selectedEquips.size) {
                                invalidCount = 0
                            } else {
                                invalidCount -= selectedEquips.size
                            }
                        }
                        // Accounts for the invalid title row when checking whether every equip row
                        // was selected.
                        var invalidBarOffset = 0
                        if (findInvalidTitlePosition() > -1) {
                            invalidBarOffset = 1
                        }
                        // When every equip row is selected, the whole list is cleared through the
                        // controller, title included.
                        if (selectedEquips.size == collectList.size - invalidBarOffset) {
                            multiDataHelper.removeItems(0, collectList.size) // 全部删除后需要把失效标题一并删除
                        } else {
                            // Removes selected rows straight from the list getItems returned, then
                            // drops a title left at the end with no invalid items under it.
                            val iterator = collectList.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                if (item in selectedEquips) {
                                    iterator.remove()
                                }
                            }
                            if (collectList.lastOrNull() is InvalidCollectTitle) {
                                collectList.removeLast()
                            }
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        ToastUtils.show(context, "操作失败")
                    }
                    // Edit mode is left after every outcome, success or failure.
                    collectMenuHelper.setEditMode(false)
                }
            }
        }
    }

    /**
     * Positions at or past the list end and non-equip rows are ignored.
     */
    private fun deleteCollectByPosition(i: Int) {
        if (i >= multiDataHelper.getItems().size) return
        val item = multiDataHelper.getItems()[i]
        if (item !is CollectEquip) return
        ignoreCollectChanged = true
        context?.also {
            launchWithContext(it) {
                // The row is read again by index inside the coroutine, so it targets whatever sits
                // at i when the request starts.
                val ctx = context ?: return@launchWithContext
                val result = CollectApi.deleteCollect(
                    ctx,
                    nonNullProductFactory,
                    multiDataHelper.getItems()[i] as CollectEquip
                )
                if (result != null) {
                    // Counters drop by one without clamping. Only the current tab's own counter
                    // changes besides the total.
                    allCount -= 1
                    if (collectType == 1) {
                        priceDownCount -= 1
                    } else if (collectType == 2) {
                        invalidCount -= 1
                    }
                    // Normally removes just row i. For example, in [A, B, Title, C] deleting index
                    // 3 finds the title at 2, so two rows starting at 2 are removed.
                    var newItemCount = 1
                    var start = i
                    val list = multiDataHelper.getItems()
                    // 删除的是失效区最后一个商品时，一并删除上方的失效标题
                    if (list.size > 1 && list.size - 1 == i && list[start - 1] is InvalidCollectTitle) {
                        start--
                        newItemCount++
                    }
                    multiDataHelper.removeItems(start, newItemCount)

                    collectMenuHelper.setEditMode(false)
                    ToastUtils.show(context, "取消收藏成功")
                } else {
                    ToastUtils.show(context, "取消收藏失败")
                }
            }
        }
    }

    /**
     * Returns the last index holding the invalid title, or -1 if there is none.
     */
    private fun findInvalidTitlePosition(): Int {
        var pos = -1
        for ((index, item) in multiDataHelper.getItems().withIndex()) {
            if (item is InvalidCollectTitle) pos = index
        }
        return pos
    }

    /**
     * Asks the server to delete every type-6 (invalid) favourite under the current extra filter,
     * then cuts the list from the title to the end.
     */
    private suspend fun batchDeleteInvalidCollect(context: Context) {
        ignoreCollectChanged = true
        val result = CollectApi.deleteCollectBatch(context, nonNullProductFactory, "6", fourthTab.getValue())
        if (result != null) {
            ToastUtils.show(context, "删除成功")
            // The title's index equals the number of rows above it. For example, a title at 5 in a
            // 9-row list removes 4 rows and sets allCount to 5.
            val removeSize = findInvalidTitlePosition()
            if (removeSize == -1) return
            val itemCount = multiDataHelper.getItems().size - removeSize
            multiDataHelper.removeItems(removeSize, itemCount)
            allCount = removeSize
        }
    }

    /**
     * Subscribes to the local action that onAction handles.
     */
    override fun collectActions(actions: MutableList<String>) {
        super.collectActions(actions)
        actions.add("local.collect_changed")
    }

    /**
     * Without a valid role for this product nothing reloads, and lastRoleLogin keeps its old
     * value.
     */
    fun refreshData() {
        if (LoginInformation.getInstance()
                .hasValidRole(nonNullProductFactory.getIdentifier())
        ) {
            lastRoleLogin = LoginInformation.getInstance().hasCurrentRole()
            multiDataHelper.refresh()
        }
    }

    /** The product's try-on switch is on (the count of tried equips shows then). */
    private fun isTryOnSupported(): Boolean {
        return nonNullProductFactory.isSwitchOn("try_on_switch")
    }

    /**
     * No valid role hides it. xyq also needs a current role and the try-on switch. Other products
     * need a non-empty entrance URL config.
     */
    private fun shouldShowTryOnEntrance(): Boolean {
        return if (!LoginInformation.getInstance().hasValidRole(mProductFactory.getIdentifier())) {
            false
        } else if (mProductFactory.isXyq()) {
            LoginInformation.getInstance().hasCurrentRole() && mProductFactory.isSwitchOn("try_on_switch")
        } else {
            !mProductFactory.config.getCollectPageTryOnEntranceConfigGroup().tryOnEntranceUrlConfig.isEmpty()
        }
    }

    companion object
}
