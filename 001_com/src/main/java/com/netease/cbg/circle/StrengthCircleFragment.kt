/*
 * Shows a paged list of circle items, with a sort header, a filter bar and a right-hand advanced
 * filter drawer. Every filter, sort or server change edits the shared requestParams JSON and calls
 * loadData. loadData refreshes FlowListHelper, whose pageListener builds the request from
 * requestParams and asks CircleViewModel's list live data to load it. CircleInfoObserver receives
 * the results and fills the adapter, and on page 1 it rebuilds the sort headers and filter config
 * from the response. initView must run before loadData, because the listeners and the loader use
 * the lateinit views it assigns.
 */
package com.netease.cbg.circle

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cbg.R
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.condition.BaseCondition
import com.netease.cbg.condition.ButtonCheckCondition
import com.netease.cbg.condition.widget.GridButtonChecker
import com.netease.cbg.models.SortOrder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbgbase.utils.ViewUtils
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import com.netease.cbg.viewholder.SearchType
import com.netease.xyqcbg.model.ServerTypeInfo
import com.netease.xyqcbg.widget.AdvancedFilterView
import app.ext.intDpToPx
import account.login.SearchFilterBar
import app.callback.SortOrderListener
import com.netease.cbg.common.ConditionCallbacks
import com.netease.cbg.common.EventTracker
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.viewholder.EquipSortHeaderHelper
import listpaging.FlowListHelper
import org.json.JSONObject
import tracking.ClickEvent

class StrengthCircleFragment : SafePageFragment() {

    /**
     * Created lazily so the ViewModel is only fetched after the fragment is attached and a
     * provider for `this` can be built.
     */
    private val circleViewModelLazy: Lazy<CircleViewModel> = lazy {
        ViewModelProviders.of(this).get(CircleViewModel::class.java)
    }

    private val infoObserverLazy: Lazy<CircleInfoObserver> = lazy {
        CircleInfoObserver()
    }

    /**
     * Inflated with a null parent and later added as a list header in initRecyclerView; `context`
     * must be available when it is first read.
     */
    private val filterContainerLazy: Lazy<ViewGroup> = lazy {
        View.inflate(context, R.layout.component_sort_container_with_filter, null) as ViewGroup
    }

    private val filterBarLazy: Lazy<ViewGroup> = lazy {
        View.inflate(context, R.layout.xyq_layout_filter_bar, null) as ViewGroup
    }

    /**
     * Reading this also inflates the sort container, because the helper wraps its
     * layout_sort_container child.
     */
    private val sortHelperLazy: Lazy<EquipSortHeaderHelper> = lazy {
        EquipSortHeaderHelper(getSortContainerOf(this).findViewById<LinearLayout>(R.id.layout_sort_container))
    }

    /**
     * Wraps the lazily inflated filter bar, so the first read inflates both.
     */
    private val listHelperLazy: Lazy<SearchFilterBar> = lazy {
        SearchFilterBar(getFilterBarOf(this), mProductFactory).apply {
            setEnabled(true)
        }
    }

    private lateinit var flowRecyclerViewHelper: FlowListHelper<CircleEquip>
    private lateinit var drawer: DrawerLayout
    private lateinit var advancedFilterView: AdvancedFilterView

    /**
     * Stays null unless the recycler view's layout manager is a LinearLayoutManager.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * The dynamic type condition built by initDynamicTypeFilter; it stays null if the condition
     * factory returns null, and onConfirmClick then merges no extra args.
     */
    private var filterCondition: BaseCondition? = null
    private var serverTypeInfo: ServerTypeInfo? = null
    /**
     * Holds the current filter state (search type, advanced filter args, server args).
     * buildRequestParams copies every key of it into each page request.
     */
    private var requestParams: JSONObject = JSONObject()

    /**
     * 第一页请求时间(毫秒)
     */
    private var firstPageRequestTime: Long = 0

    /**
     * Shared between the loader and CircleInfoObserver, which replaces, appends to or clears its
     * equip list directly.
     */
    private var adapter: StrengthCircleEquipAdapter = StrengthCircleEquipAdapter()

    /**
     * The same four search types are handed to both the advanced filter view and the filter bar,
     * so both offer one set of choices. "query" is also the fallback value in onSearchTypeChanged
     * and applyFilterConfig.
     */
    private val searchTypes = ArrayList<SearchType>().apply {
        this.add(SearchType().also {
            it.label = "全部"
            it.searchType = "query"
        })
        this.add(SearchType().also {
            it.label = "装备"
            it.searchType = "overall_equip_search"
        })
        this.add(SearchType().also {
            it.label = "召唤兽"
            it.searchType = "overall_pet_search"
        })
        this.add(SearchType().also {
            it.label = "灵饰"
            it.searchType = "overall_lingshi_search"
        })
    }

    /**
     * Bridges FlowListHelper paging to the ViewModel; results come back asynchronously through
     * CircleInfoObserver, which calls onPageLoaded and finish.
     */
    private val pageListener = object : FlowListHelper.AdapterPageLoader<CircleEquip>(context) {
        override fun loadPage(pageNumber: Int) {
            LogHelper.debug("StrengthCircleFragment", "loadPage")
            // Only a first-page load shows the refreshing indicator; later pages load without it.
            if (pageNumber == 1) {
                LogHelper.debug("StrengthCircleFragment", "notifyRefresh")
                flowRecyclerViewHelper.showRefreshing()
            }
            beginLoading()
            getFragmentViewModel(this@StrengthCircleFragment).getListLiveData()
                .load(mProductFactory, getRequestParamsFor(this@StrengthCircleFragment, pageNumber))
        }


        // Reports enough items only when the adapter is non-empty and more than one page has
        // loaded; a single loaded page always reports false.
        override fun hasEnoughItems(): Boolean {
            return getItemCount() > 0 && loadedPage > 1
        }
    }

    private fun closeFilterDrawer() {
        drawer.closeDrawer(Gravity.END)
    }

    /**
     * 在高级筛选中添加动态类型筛选条件
     */
    private fun initDynamicTypeFilter() {
        // The container is cleared before use, so calling this again replaces the condition view
        // instead of stacking a second one.
        val container = advancedFilterView.findViewById<FrameLayout>(R.id.custom_filter_container).apply {
            visibility = View.VISIBLE
            removeAllViews()
        }
        // At most one option can be checked, laid out in three columns; the checked values are
        // later merged into requestParams as this condition's args.
        val conditionConfig = ButtonCheckCondition.Config().also {
            it.key = "dynamic_type"
            it.label = "动态类型"
            it.column = 3
            it.max_checked_count = 1
            it.options = ArrayList<GridButtonChecker.CheckOption>().apply {
                this.add(GridButtonChecker.CheckOption().also {
                    it.label = "收藏"
                    it.value = "collect"
                })
                this.add(GridButtonChecker.CheckOption().also {
                    it.label = "寄售"
                    it.value = "create_equip"
                })
                this.add(GridButtonChecker.CheckOption().also {
                    it.label = "购买"
                    it.value = "succ_order"
                })
            }
        }
        // The config is serialized and then given extra keys that Config does not carry, so the
        // factory receives one JSON object describing the condition.
        val jsonObj = JSONObject(JsonUtil.toJson(conditionConfig)).also {
            it.put("type", "multiple_select")
            it.put("show_label", false)
            it.put("fold_orientation", "horizontal")
        }

        filterCondition = mProductFactory.conditionFactory
            .createFilterCondition(context, jsonObj)?.apply {
                dispatchCreateView(container)
                // Three margin slots get 10dp and one gets 0.
                container.addView(ViewUtils.withMargins(view, ViewUtils.Margins(intDpToPx(10), intDpToPx(10), 0, intDpToPx(10))))
            }
    }

    private fun getCircleInfoObserver(): CircleInfoObserver {
        return infoObserverLazy.value
    }

    private fun getCircleViewModel(): CircleViewModel {
        return circleViewModelLazy.value
    }

    /**
     * The fixed keys are written first and the keys from requestParams are copied over them, so a
     * filter key with the same name replaces a fixed one.
     */
    private fun buildRequestParams(pageNum: Int): java.util.HashMap<String, String> {
        val params = HashMap<String, String>()
        params["view_loc"] = "cxq_level"
        params["page"] = pageNum.toString()
        // The timestamp is taken only for page 1, so every later page of the same refresh sends
        // the same first_page_request_time. For example, page 1 stores T and pages 2 and 3 also
        // send T.
        if (pageNum == 1) {
            firstPageRequestTime = System.currentTimeMillis()
        }
        params["first_page_request_time"] = firstPageRequestTime.toString()
        // When no sort order is chosen this is empty and order_by is left out of the request.
        val sortUrlArg = if (getSortHelper().sortOrder == null) "" else getSortHelper().orderBy
        if (sortUrlArg.isNotEmpty()) {
            params["order_by"] = sortUrlArg.toString()
        }
        val iterator = requestParams.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            params[key] = requestParams.optString(key)
        }
        return params
    }

    private fun getFilterBar(): ViewGroup {
        return filterBarLazy.value
    }

    private fun getServerFilterBarHelper(): SearchFilterBar {
        return listHelperLazy.value
    }

    /**
     * Returns null when no server type has been chosen yet.
     */
    private fun getServerArgs(): JSONObject? {
        return serverTypeInfo?.getServerArgs(ServerTypeInfo.ServerScene.ADVANCED_FILTER, mProductFactory)
    }

    private fun getSortHelper(): EquipSortHeaderHelper {
        return sortHelperLazy.value
    }

    private fun getSortContainer(): ViewGroup {
        return filterContainerLazy.value
    }

    private fun initFilterView() {
        drawer = findViewById(R.id.circle_drawer_layout)
        advancedFilterView = findViewById(R.id.circle_filter_view)
        advancedFilterView.showRecentlySelectEntrance(false)
        advancedFilterView.addSearchTypeWhiteList(searchTypes)
        advancedFilterView.init(mProductFactory)
        initDynamicTypeFilter()

        // Locked closed, so a swipe cannot open the drawer; it opens only through
        // openFilterDrawer. onDrawerOpened unlocks it so it can be swiped shut, and onDrawerClosed
        // locks it again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                val drawerLayout = getDrawer(this@StrengthCircleFragment)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                getAdvancedFilterView(this@StrengthCircleFragment).removeTopDrawer()
                // The activity's swipe-back is re-enabled here and disabled while the drawer is
                // open, so a swipe inside the drawer does not also leave the page.
                this@StrengthCircleFragment.getCbgActivity().setSwipeBackEnable(true)
            }

            override fun onDrawerOpened(drawerView: View) {
                val drawerLayout = getDrawer(this@StrengthCircleFragment)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                getAdvancedFilterView(this@StrengthCircleFragment).showOtherListDialog()
                this@StrengthCircleFragment.getCbgActivity().setSwipeBackEnable(false)
            }

            override fun onDrawerStateChanged(newState: Int) {
                // Settling while still open means the drawer is animating shut, so focus is moved
                // off the filter inputs before it closes.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (getDrawer(this@StrengthCircleFragment).isDrawerOpen(Gravity.END)) {
                        getAdvancedFilterView(this@StrengthCircleFragment).focusEmpty()
                    }
                }
            }
        })

        // Each listener forwards to a companion method, which reaches the fragment's private state
        // through the passed instance.
        advancedFilterView.setOnConfirmClickListener { params, serverTypeInfo ->
            onConfirmClick(this, params, serverTypeInfo)
        }

        advancedFilterView.setOnBackClickListener { view ->
            onBackClick(this, view)
        }

        advancedFilterView.setOnFilterViewCreatedListener {
            onFilterViewCreated(this)
        }
    }

    private fun initRecyclerView() {
        val flowRecyclerView = findViewById<FlowRecyclerView>(R.id.flow_recycler_view)
        if (flowRecyclerView.recyclerView.layoutManager is LinearLayoutManager) {
            layoutManager = flowRecyclerView.recyclerView.layoutManager as LinearLayoutManager?
        }
        EquipViewUtils.setEmptyViewInternal(
            flowRecyclerView,
            getString(R.string.not_relate_equip), R.drawable.icon_placeholder_not_result, false
        )
        // Must be assigned before loadData runs in onPageViewCreated, since loadData calls refresh
        // on it.
        flowRecyclerViewHelper = FlowListHelper(context, flowRecyclerView)
        pageListener.adapter = adapter
        flowRecyclerViewHelper.setLoader(pageListener)

        val bannerViewHolder = CircleTopBannerViewHolder.Factory().create(flowRecyclerView, mProductFactory)

        // The headers are added in this order: banner, then sort container, then filter bar.
        flowRecyclerViewHelper.addHeaderView(bannerViewHolder.mView)
        flowRecyclerViewHelper.addHeaderView(getSortContainer())
        flowRecyclerViewHelper.addHeaderView(getFilterBar())
    }

    private fun initServerFilterBar() {
        getServerFilterBarHelper().setSearchTypes(searchTypes)
        // The bar starts in server mode 2; applyServerType later resets it from the chosen
        // ServerTypeInfo.
        getServerFilterBarHelper().setServerMode(2)
        getServerFilterBarHelper().setSelectionListener { list ->
            onSearchTypeChanged(this, list)
        }
        getServerFilterBarHelper().logger = object : ConditionCallbacks.IndexListener {
            override fun onIndexChanged(serverType: Int) {
                updateSearchLabelOf(this@StrengthCircleFragment)
                getAdvancedFilterView(this@StrengthCircleFragment).changeSelfServerState(ServerTypeInfo(serverType))
                // For type 2 the filter view's last buyable server is used when it has one;
                // otherwise a plain ServerTypeInfo for the index is used.
                val info = if (serverType == 2 && getAdvancedFilterView(this@StrengthCircleFragment).lastCanBuyServer != null) {
                    ServerTypeInfo(getAdvancedFilterView(this@StrengthCircleFragment).lastCanBuyServer)
                } else {
                    ServerTypeInfo(serverType)
                }
                setServerType(this@StrengthCircleFragment, info)
                // Old server keys are removed before the new server args are merged, so keys from
                // the previous selection do not stay in the request when the new args lack them.
                removeServerParamsOf(this@StrengthCircleFragment)

                JsonUtil.merge(getRequestParams(this@StrengthCircleFragment), getServerArgsOf(this@StrengthCircleFragment))
                reloadData(this@StrengthCircleFragment)
            }
        }
    }

    private fun initSortBar() {
        getSortHelper().setOnSortOrderChangeListener(object : SortOrderListener {
            // Every sort change is tracked and then reloads from page 1 with the new order_by.
            override fun onSortOrderChanged(type: SortOrder?) {
                EventTracker.getInstance().trackEvent(getSortContainerOf(this@StrengthCircleFragment).findViewById(R.id.layout_sort_container),
                    ClickEvent.sortItemClick.clone().setText(type?.name))
                reloadData(this@StrengthCircleFragment)
            }
        })
    }

    private fun loadData() {
        LogHelper.debug("StrengthCircleFragment", "loadData")
        flowRecyclerViewHelper.refresh()
    }

    private fun openFilterDrawer() {
        // Any drawer open inside the filter view is closed first (passing false), so the outer
        // drawer opens on the filter view's main content.
        if (advancedFilterView.isDrawerOpen) {
            advancedFilterView.closeDrawer(false)
        }
        drawer.openDrawer(Gravity.END)
    }

    private fun removeServerParams() {
        // Only serverid, cross_buy_serverid and server_type are removed; the search type and other
        // filter keys stay.
        if (requestParams.length() > 0) {
            requestParams.remove("serverid")
            requestParams.remove("cross_buy_serverid")
            requestParams.remove("server_type")
        }
    }

    private fun traceSearchLabel() {
        val selfServerType = serverTypeInfo
        // The server label is added only when the selected server type is 1.
        val serverTypeLabel = if (selfServerType != null && selfServerType.selectedServerType == 1) "只看本服" else ""
        val searchTypeLabel = requestParams.optString("search_type")
        // The two parts are joined with ";" only when both are present. For example, server type 1
        // and search_type "overall_pet_search" give the server label, then ";overall_pet_search".
        // When both are empty, nothing is tracked.
        val builder = StringBuilder()
        if (serverTypeLabel.length > 0) {
            builder.append(serverTypeLabel)
            if (searchTypeLabel.length > 0) {
                builder.append(";").append(searchTypeLabel)
            }
        } else {
            if (searchTypeLabel.length > 0) {
                builder.append(searchTypeLabel)
            }
        }
        if (builder.length == 0) return
        EventTracker.getInstance().track(
            ClickEvent.FILTER_CHANGED.clone().setText(builder.toString())
        )
    }

    private fun applyFilterConfig(params: JSONObject) {
        // Both reads fall back to "query", so a missing key on either side counts as "query". If
        // the old value is "query" and the response says "overall_equip_search", typeChanged is
        // true.
        val oldSearchType = requestParams.optString("advance_search_type", "query")
        val searchType = params.optString("advance_search_type", "query")
        requestParams.put("advance_search_type", searchType)
        val typeChanged = !TextUtils.equals(oldSearchType, searchType)
        advancedFilterView.setFilterConfig(searchType, typeChanged)
        // The material flag is only ever set to true here and is never cleared by this code.
        if (searchType == "overall_cailiao_search") {
            advancedFilterView.mIsNeedShowMaterialFlag = true
        }
    }

    /**
     * initFilterView must come first, because the sort, server bar and recycler setup all use
     * drawer or advancedFilterView in their listeners.
     */
    private fun initView() {
        initFilterView()
        initSortBar()
        initServerFilterBar()
        initRecyclerView()
    }

    /**
     * Keeps advance_search_type equal to search_type whenever a search type is present; if
     * search_type is absent, the old advance value is kept.
     */
    private fun syncAdvanceSearchType() {
        if (requestParams.has("search_type")) {
            requestParams.put("advance_search_type", requestParams.optString("search_type"))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_strength_circle
    }

    override fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // The observer is registered before the first load, so the page 1 result is delivered to
        // CircleInfoObserver.
        getCircleViewModel().getListLiveData().observe(this, wrapWithListObserver(getCircleInfoObserver()))
        loadData()
    }

    override fun onBackPressed() {
        // Back closes one layer at a time: first the filter view's inner drawer, then its recent
        // menu, then the outer drawer. Only when the outer drawer is closed does the default back
        // handling run.
        if (drawer.isDrawerOpen(Gravity.END)) {
            if (advancedFilterView.isDrawerOpen) {
                advancedFilterView.closeDrawer(true)
            } else if (advancedFilterView.isRecentMenuOpen) {
                advancedFilterView.closeRecentMenu()
            } else {
                drawer.closeDrawer(Gravity.END)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Turns list results into adapter changes and always calls pageListener.finish so the loader
     * can accept the next load, whether the page succeeded, failed or came back empty.
     */
    inner class CircleInfoObserver : ListObserver<CircleEquip> {

        private var currentPage = 1

        private fun bindFilterEntrance(fragment: StrengthCircleFragment, view: View) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.CLICK_FILTER)
            openFilterDrawerOf(fragment)
        }

        override fun onRefresh(data: List<CircleEquip>, jsonObject: JSONObject) {
            super.onRefresh(data, jsonObject)
            pageListener.onPageLoaded(data, jsonObject)
            pageListener.finish()
            flowRecyclerViewHelper.hideEmptyView()
            // A refresh replaces the whole list rather than adding to it.
            adapter.getEquips().clear()
            adapter.getEquips().addAll(data)
            adapter.notifyDataSetChanged()
        }

        /**
         * Sort headers, the filter entrance click and the filter config are rebuilt only when the
         * value is 1. The method returns true only in that case.
         */
        override fun shouldIntercept(jsonObject: JSONObject, totalPage: Int): Boolean {
            //当前页等于第一页时，刷新筛选器
            if (totalPage == 1) {
                getSortContainerOf(this@StrengthCircleFragment).visibility = View.VISIBLE
                val filerEntranceView = findViewById<View>(R.id.tv_filter_entrance)
                // The entrance view can be missing when the fragment has detached before the
                // response arrives; the detach state is logged instead of binding.
                if (filerEntranceView != null) {
                    getSortHelperOf(this@StrengthCircleFragment).setupHeaders(jsonObject)
                    filerEntranceView.setOnClickListener { view ->
                        bindFilterEntrance(this@StrengthCircleFragment, view)
                    }
                    applyFilterConfigOf(this@StrengthCircleFragment, jsonObject)
                } else {
                    LogHelper.error("StrengthCircleFragment", "filerEntranceView is null, fragment detach state: ${isFragmentDetached(this@StrengthCircleFragment)}")
                }
            }
            currentPage = totalPage
            return currentPage == 1
        }

        override fun parseList2(jsonObject: JSONObject): List<CircleEquip> {
            // A response without message_list yields an empty list rather than failing.
            val messageList = jsonObject.optJSONArray("message_list") ?: return ArrayList()
            return JsonUtil.parseList(messageList.toString(), Array<CircleEquip>::class.java)
        }

        override fun onError(errorMsg: Int, jsonObject: JSONObject) {
            super.onError(errorMsg, jsonObject)
            pageListener.finish()
        }

        /**
         * The page is reported to the loader before the items are added to the adapter.
         */
        override fun onAppend(list: List<CircleEquip>, jsonObject: JSONObject, pageNum: Int) {
            super.onAppend(list, jsonObject, pageNum)
            pageListener.onPageLoaded(list, jsonObject)
            pageListener.finish()
            adapter.getEquips().addAll(list)
            adapter.notifyDataSetChanged()
        }

        /**
         * Marks the loader's last page and empties the list, so the empty view is shown with no
         * stale rows under it.
         */
        override fun onComplete() {
            super.onComplete()
            flowRecyclerViewHelper.showEmptyView()
            pageListener.lastPage = true
            pageListener.finish()
            adapter.getEquips().clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Static helpers that reach the fragment's private members for the listeners and the observer;
     * most simply forward one call or field.
     */
    companion object {
        private fun getAdvancedFilterView(fragment: StrengthCircleFragment): AdvancedFilterView {
            return fragment.advancedFilterView
        }

        private fun getFragmentViewModel(fragment: StrengthCircleFragment): CircleViewModel {
            return fragment.getCircleViewModel()
        }

        private fun getDrawer(fragment: StrengthCircleFragment): DrawerLayout {
            return fragment.drawer
        }

        private fun getRequestParams(fragment: StrengthCircleFragment): JSONObject {
            return fragment.requestParams
        }

        private fun getRequestParamsFor(fragment: StrengthCircleFragment, pageNum: Int): HashMap<String, String> {
            return fragment.buildRequestParams(pageNum)
        }

        private fun getFilterBarOf(fragment: StrengthCircleFragment): ViewGroup {
            return fragment.getFilterBar()
        }

        private fun getServerArgsOf(fragment: StrengthCircleFragment): JSONObject? {
            return fragment.getServerArgs()
        }

        private fun getSortHelperOf(fragment: StrengthCircleFragment): EquipSortHeaderHelper {
            return fragment.getSortHelper()
        }

        private fun getSortContainerOf(fragment: StrengthCircleFragment): ViewGroup {
            return fragment.getSortContainer()
        }

        private fun isFragmentDetached(fragment: StrengthCircleFragment): Boolean {
            return fragment.isFragmentDetach
        }

        private fun reloadData(fragment: StrengthCircleFragment) {
            fragment.loadData()
        }

        private fun openFilterDrawerOf(fragment: StrengthCircleFragment) {
            fragment.openFilterDrawer()
        }

        private fun removeServerParamsOf(fragment: StrengthCircleFragment) {
            fragment.removeServerParams()
        }

        private fun updateSearchLabelOf(fragment: StrengthCircleFragment) {
            fragment.traceSearchLabel()
        }

        private fun applyFilterConfigOf(fragment: StrengthCircleFragment, params: JSONObject) {
            fragment.applyFilterConfig(params)
        }

        private fun setServerType(fragment: StrengthCircleFragment, serverTypeInfo: ServerTypeInfo) {
            fragment.serverTypeInfo = serverTypeInfo
        }

        /**
         * Stores the server type and pushes its selected mode into the filter bar, keeping the
         * bar's server mode in step with the stored info.
         */
        private fun applyServerType(fragment: StrengthCircleFragment, serverTypeInfo: ServerTypeInfo) {
            setServerType(fragment, serverTypeInfo)
            fragment.getServerFilterBarHelper().setServerMode(serverTypeInfo.selectedServerType)
        }

        private fun onFilterViewCreated(fragment: StrengthCircleFragment) {
            // Nothing happens until a server type has been stored, for example by a confirm or a
            // filter bar index change.
            val serverTypeInfo = fragment.serverTypeInfo ?: return
            applyServerType(fragment, serverTypeInfo)
        }

        private fun onConfirmClick(fragment: StrengthCircleFragment, params: Bundle?, serverTypeInfo: ServerTypeInfo?) {
            EventTracker.getInstance().trackEvent(getAdvancedFilterView(fragment), ClickEvent.FILTER_CHANGED)
            // requestParams is replaced entirely by the drawer's bundle, so keys set earlier, such
            // as search_type from the filter bar, are dropped unless the bundle carries them.
            fragment.requestParams = JsonUtil.bundleToJson(params)
            fragment.filterCondition?.let {
                // The dynamic type condition's args are merged on top of the bundle values.
                JsonUtil.merge(fragment.requestParams, it.getArgs())
            }
            fragment.syncAdvanceSearchType()
            fragment.serverTypeInfo = serverTypeInfo
            applyServerType(fragment, serverTypeInfo!!)
            // The bar's selected search type is set to match the confirmed params before
            // reloading, so both filter entrances show the same type.
            fragment.getServerFilterBarHelper().selectSearchType(fragment.requestParams.optString("search_type"), true)
            reloadData(fragment)
            getDrawer(fragment).closeDrawer(Gravity.END)
        }

        private fun onBackClick(fragment: StrengthCircleFragment, view: View?) {
            fragment.closeFilterDrawer()
        }

        private fun onSearchTypeChanged(fragment: StrengthCircleFragment, list: List<*>) {
            // An empty selection falls back to "query"; otherwise only the first selected type is
            // used.
            if (list.size == 0) {
                fragment.requestParams.put("search_type", "query")
            } else {
                val searchType = list[0] as SearchType
                fragment.requestParams.put("search_type", searchType.searchType)
            }
            updateSearchLabelOf(fragment)
            fragment.syncAdvanceSearchType()
            reloadData(fragment)
        }
    }
}
