/*
 * Shows the equips returned by the query_history_equip request as a list under three type tabs,
 * with two toggles that narrow it by item tag. The fragment inflates its layout, sets up the
 * toolbar and builds one tab per entry in tabs. HistoryListViewHolder keeps the list state (equip
 * type, optional item tag, first-load flag) and turns every tab change or toggle tap into a new
 * request on one ListLoader, driven through a FlowListHelper. HistoryEquipAdapter renders the
 * rows, and its ViewHolder shows days held or locked, tags and a similar-price range. Every method
 * first checks its class's static Thunder hook: when the hook is set and ThunderUtil.canDrop
 * agrees, ThunderUtil.drop or dropVoid runs in place of the body.
 */
package com.netease.cbg.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutCommonTopTipsBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.idle.IdleEquipDetailActivity
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import app.darkmode.DarkModeManager
import app.exposure.ExposureTracker
import listpaging.FlowListHelper
import loader.ListLoader
import app.cylelia.IdleAdBinder
import tracking.ClickEvent

/**
 * The fragment itself only inflates its layout, sets up the toolbar and builds the tabs; list
 * state and loading are handed to HistoryListViewHolder.
 */
class MyHistoryEquipFragment : BaseSwitchFragment() {
    /**
     * Each pair is (tab label, equip type key). The label is shown on the tab, and the key is sent
     * as item_type. A tab's index in the TabLayout is its index here, which is how onTabSelected
     * maps a selection back to a pair.
     */
    private val tabs = arrayListOf<Pair<String, String>>(
        Pair("装备", "equip"),
        Pair("灵饰", "lingshi"),
        Pair("召唤兽", "pet")
    )

    /**
     * Returns the layout root without attaching it (attachToRoot false), since the fragment
     * framework adds the returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Hook pattern used by every method here: read the static hook once into a local. If it is
        // set and canDrop accepts the arguments, their runtime types and this instance, the hook's
        // result is returned and the normal body is skipped. Otherwise canTrace runs and the body
        // below executes. The same number goes to canDrop, drop and canTrace within one method.
        val thunder = thunder
        if (thunder != null) {
            val _parameters = arrayOf<Any?>(inflater, container, savedInstanceState)
            val _parameterTypes = arrayOf<Class<*>>(
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Bundle::class.java
            )
            if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6410)) {
                return ThunderUtil.drop(
                    _parameters,
                    _parameterTypes,
                    this,
                    thunder,
                    false,
                    6410
                ) as View?
            }
        }
        ThunderUtil.canTrace(6410)
        return inflater.inflate(R.layout.fragment_my_history_equip, container, false)
    }

    /**
     * Runs the base setup first, then the toolbar, then the list. The list load starts at the end
     * of initView, so the toolbar is already in place by then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = thunder
        if (thunder != null) {
            val _parameters = arrayOf<Any?>(view, savedInstanceState)
            val _parameterTypes = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6411)) {
                ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6411)
                return
            }
        }
        ThunderUtil.canTrace(6411)
        super.onViewCreated(view, savedInstanceState)
        initToolbarAndMenu()
        initView(view)
    }

    /**
     * Prepares the toolbar: the menu helper's menu is hidden and the options menu is built into
     * mToolbar's menu, then the title, the up affordance and the navigation icon are set.
     * setupToolbar comes first because the following calls work on the toolbar.
     */
    private fun initToolbarAndMenu() {
        val thunder = thunder
        if (thunder != null) {
            val _parameters = emptyArray<Any>()
            if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6413)) {
                ThunderUtil.dropVoid(_parameters, null, this, thunder, false, 6413)
                return
            }
        }
        ThunderUtil.canTrace(6413)
        setupToolbar()
        menuHelper.hideMenu()
        menuHelper.createOptionsMenu(mToolbar.menu)
        setTitle("我买到的")
        setDisplayHomeAsUpEnabled(true)
        setupNavigationIcon()
    }

    /**
     * Wires the top tips banner, the tab strip and the list holder.
     */
    private fun initView(view: View) {
        val thunder = thunder
        if (thunder != null) {
            val _parameters = arrayOf<Any?>(view)
            val _parameterTypes = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6412)) {
                ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6412)
                return
            }
        }
        ThunderUtil.canTrace(6412)
        IdleAdBinder.bindTopTips(
            LayoutCommonTopTipsBinding.bind(view.findViewById(R.id.layout_exchange_update_tip))
        )
        // The holder looks up all of its widgets inside this root view, so it must be created
        // after the layout is inflated.
        val viewHolder = HistoryListViewHolder(mProductFactory, view)
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        // Tabs are added before the selection listener is attached. TabLayout auto-selects the
        // first tab added, but no listener is registered yet to hear it, so the initial load is
        // started explicitly by setupList below.
        for (item in tabs) {
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.layout_normal_tab_item, tabLayout, false)
            (tabView.findViewById<View>(R.id.tv_tab_item) as TextView).text = item.first
            val tab = tabLayout.newTab()
            tab.customView = tabView
            tabLayout.addTab(tab)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Uses selectedTabPosition, not the tab argument, to index tabs. For example,
                // selecting the third tab calls setFilter with the third pair's label and key
                // "pet", which reloads with item_type "pet".
                val item = tabs[tabLayout.selectedTabPosition]
                viewHolder.setFilter(item.first, item.second)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Performs the first load with the first tab's type, "equip", matching the tab that
        // TabLayout auto-selected.
        viewHolder.setupList(tabs[0].second)
    }

    /**
     * Owns the list for one fragment view. It holds the current filter (equipType, itemTag),
     * builds requests from it, and switches between loadNextPage on the first load and refresh on
     * later loads. The loader, the recycler view and the paging helper are created lazily on first
     * use and then reused for the holder's lifetime.
     */
    class HistoryListViewHolder(private val productFactory: ProductFactory, val view: View) {
        companion object {
            // Hotfix hooks, set at runtime when a patch replaces a method
            @JvmField
            var thunder: Thunder? = null

            @JvmField
            var thunderConfig: Thunder? = null

            @JvmField
            var thunderFlowRecyclerView: Thunder? = null

            @JvmField
            var thunderFlowRecyclerViewHelper: Thunder? = null

            /**
             * Static handlers take the holder as an explicit parameter. Their hook calls pass null
             * and true where instance methods pass this and false.
             */
            private fun onRefresh(historyListViewHolder: HistoryListViewHolder) {
                val thunder = thunder
                if (thunder != null) {
                    val _parameters = arrayOf<Any?>(historyListViewHolder)
                    val _parameterTypes = arrayOf<Class<*>>(HistoryListViewHolder::class.java)
                    if (ThunderUtil.canDrop(_parameters, _parameterTypes, null, thunder, true, 6340)) {
                        ThunderUtil.dropVoid(_parameters, _parameterTypes, null, thunder, true, 6340)
                        return
                    }
                }
                ThunderUtil.canTrace(6340)
                // Pull-to-refresh reuses whatever request the loader last received, so the current
                // type and tag filter is kept.
                historyListViewHolder.flowRecyclerViewHelper.refresh()
            }

            /**
             * The two toggles act as a pick-at-most-one filter. Tapping the selected toggle clears
             * the filter. Tapping the other toggle moves the selection to it. Here textView is the
             * tapped toggle, textView2 is the other toggle, and view is the tapped view whose
             * isSelected holds the toggle state.
             */
            private fun onIdleTabClick(
                historyListViewHolder: HistoryListViewHolder,
                textView: TextView,
                textView2: TextView,
                view: View
            ) {
                val thunder = thunder
                if (thunder != null) {
                    val _parameters = arrayOf<Any?>(historyListViewHolder, textView, textView2, view)
                    val _parameterTypes = arrayOf<Class<*>>(
                        HistoryListViewHolder::class.java,
                        TextView::class.java,
                        TextView::class.java,
                        View::class.java
                    )
                    if (ThunderUtil.canDrop(_parameters, _parameterTypes, null, thunder, true, 6341)) {
                        ThunderUtil.dropVoid(_parameters, _parameterTypes, null, thunder, true, 6341)
                        return
                    }
                }
                ThunderUtil.canTrace(6341)
                // Already selected: deselect it and drop itemTag, so loadData sends no item_tag.
                if (view.isSelected) {
                    historyListViewHolder.unselectTabs(textView)
                    historyListViewHolder.itemTag = null
                    historyListViewHolder.loadData()
                } else {
                    // Not selected: clear the other toggle first so only one is ever selected,
                    // then select this one and filter by "is_unused".
                    historyListViewHolder.unselectTabs(textView2)
                    historyListViewHolder.selectTab(textView)
                    historyListViewHolder.itemTag = "is_unused"
                    historyListViewHolder.loadData()
                    EventTracker.getInstance().trackEvent(
                        view,
                        ClickEvent.REPLACEMENT_ONLY.clone().setText("只看置换")
                    )
                }
                // After either branch the list jumps back to the top, so rows from the previous
                // filter are not left in view.
                historyListViewHolder.flowRecyclerView.recyclerView.scrollToPosition(0)
            }

            /**
             * Same toggle logic as onIdleTabClick, but the roles are swapped and the tag is
             * "upgrade". For example, with idle selected, tapping replacement deselects idle,
             * selects replacement and reloads with item_tag "upgrade".
             */
            private fun onUpgradeTabClick(
                historyListViewHolder: HistoryListViewHolder,
                textView: TextView,
                textView2: TextView,
                view: View
            ) {
                val thunder = thunder
                if (thunder != null) {
                    val _parameters = arrayOf<Any?>(historyListViewHolder, textView, textView2, view)
                    val _parameterTypes = arrayOf<Class<*>>(
                        HistoryListViewHolder::class.java,
                        TextView::class.java,
                        TextView::class.java,
                        View::class.java
                    )
                    if (ThunderUtil.canDrop(_parameters, _parameterTypes, null, thunder, true, 6342)) {
                        ThunderUtil.dropVoid(_parameters, _parameterTypes, null, thunder, true, 6342)
                        return
                    }
                }
                ThunderUtil.canTrace(6342)
                if (view.isSelected) {
                    historyListViewHolder.unselectTabs(textView)
                    historyListViewHolder.itemTag = null
                    historyListViewHolder.loadData()
                } else {
                    historyListViewHolder.unselectTabs(textView2)
                    historyListViewHolder.selectTab(textView)
                    historyListViewHolder.itemTag = "upgrade"
                    historyListViewHolder.loadData()
                    EventTracker.getInstance().trackEvent(
                        view,
                        ClickEvent.REPLACEMENT_ONLY.clone().setText("只看置换")
                    )
                }
                historyListViewHolder.flowRecyclerView.recyclerView.scrollToPosition(0)
            }
        }

        /**
         * Taken from the root view and used only to resolve dark-mode-aware colors for the
         * toggles.
         */
        private val context: Context = view.context
        /**
         * Starts empty. The adapter is handed to the loader when the loader is created, and the
         * adapter exposes its equipList through ListLoader.EquipRows.
         */
        private val adapter: HistoryEquipAdapter = HistoryEquipAdapter(ArrayList())
        /**
         * Current toggle filter: null means no item_tag parameter is sent; "is_unused" or
         * "upgrade" is sent as-is. It is not reset by setFilter, so the toggle filter carries over
         * when the type tab changes.
         */
        private var itemTag: String? = null
        /**
         * The loader is created once, bound to this holder's adapter. Every later request goes to
         * this same instance, which setupList also attaches to the paging helper.
         */
        private val mConfigLazy: Lazy<ListLoader> = lazy {
            val thunder = thunderConfig
            if (thunder != null) {
                val _parameters = emptyArray<Any>()
                if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6123)) {
                    return@lazy ThunderUtil.drop(
                        _parameters,
                        null,
                        this,
                        thunder,
                        false,
                        6123
                    ) as ListLoader
                }
            }
            ThunderUtil.canTrace(6123)
            object : ListLoader(view.context, adapter) {}
        }
        /**
         * Looked up once from the root view. Reads elsewhere go through the flowRecyclerView
         * getter, which can be overridden by a hook.
         */
        private val flowRecyclerViewLazy: Lazy<FlowRecyclerView> = lazy {
            val thunder = thunderFlowRecyclerView
            if (thunder != null) {
                val _parameters = emptyArray<Any>()
                if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6263)) {
                    return@lazy ThunderUtil.drop(
                        _parameters,
                        null,
                        this,
                        thunder,
                        false,
                        6263
                    ) as FlowRecyclerView
                }
            }
            ThunderUtil.canTrace(6263)
            view.findViewById<FlowRecyclerView>(R.id.flow_recycler_view)
        }
        /**
         * Building the helper needs flowRecyclerView, so the recycler view is resolved first.
         * Exposure tracking is started on the helper's recycler view here, which happens exactly
         * once, when the lazy is first read.
         */
        private val flowRecyclerViewHelperLazy: Lazy<FlowListHelper<Equip>> = lazy {
            val thunder = thunderFlowRecyclerViewHelper
            if (thunder != null) {
                val _parameters = emptyArray<Any>()
                if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6322)) {
                    @Suppress("UNCHECKED_CAST")
                    return@lazy ThunderUtil.drop(
                        _parameters,
                        null,
                        this,
                        thunder,
                        false,
                        6322
                    ) as FlowListHelper<Equip>
                }
            }
            ThunderUtil.canTrace(6322)
            FlowListHelper<Equip>(view.context, flowRecyclerView).apply {
                this.setScrollListener(object : RecyclerView.OnScrollListener() {})
            }
                .apply {
                    ExposureTracker.getInstance()
                        .startExposuresFor(this.context, this.recyclerView)
                }
        }
        /**
         * True until the first loadData. It decides between loadNextPage and refresh.
         */
        private var firstLoad: Boolean = true
        /**
         * Empty until setupList or setFilter sets it. loadData always sends it as item_type.
         */
        private var equipType: String = ""
        private var tabName: String = ""

        /**
         * Marks a toggle as selected: isSelected is the state the click handlers read back. The
         * primary color and red outline are the matching visual state.
         */
        private fun selectTab(textView: TextView) {
            val thunder = thunder
            if (thunder != null) {
                val _parameters = arrayOf<Any?>(textView)
                val _parameterTypes = arrayOf<Class<*>>(TextView::class.java)
                if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6338)) {
                    ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6338)
                    return
                }
            }
            ThunderUtil.canTrace(6338)
            textView.isSelected = true
            textView.setTextColor(
                DarkModeManager.getAdaptiveColor(
                    context,
                    R.color.colorPrimary
                )
            )
            textView.setBackgroundResource(R.drawable.shape_bg_corner_stroke_red)
        }

        /**
         * Reverts each given toggle to the unselected state: isSelected false, the normal text
         * color and the gray outline. Passing no views does nothing.
         */
        private fun unselectTabs(vararg textViewArr: TextView) {
            val thunder = thunder
            if (thunder != null) {
                val _parameters = arrayOf<Any?>(textViewArr)
                val _parameterTypes = arrayOf<Class<*>>(Array<TextView>::class.java)
                if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6337)) {
                    ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6337)
                    return
                }
            }
            ThunderUtil.canTrace(6337)
            val length = textViewArr.size
            for (index in 0..<length) {
                val textView = textViewArr[index]
                textView.isSelected = false
                textView.setTextColor(
                    DarkModeManager.getAdaptiveColor(
                        context,
                        R.color.textColor
                    )
                )
                textView.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray)
            }
        }

        /**
         * Returns the lazily found recycler view unless a hook takes over. Both non-hook branches
         * do the same thing.
         */
        private val flowRecyclerView: FlowRecyclerView
            get() {
                val thunder = thunder
                return if (thunder != null) {
                    val _parameters = emptyArray<Any>()
                    if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6333)) {
                        ThunderUtil.drop(
                            _parameters,
                            null,
                            this,
                            thunder,
                            false,
                            6333
                        ) as FlowRecyclerView
                    } else {
                        ThunderUtil.canTrace(6333)
                        flowRecyclerViewLazy.value
                    }
                } else {
                    ThunderUtil.canTrace(6333)
                    flowRecyclerViewLazy.value
                }
            }

        /**
         * Returns the lazily built paging helper. The first read also starts exposure tracking
         * through the lazy initializer.
         */
        private val flowRecyclerViewHelper: FlowListHelper<Equip>
            get() {
                val thunder = thunder
                return if (thunder != null) {
                    val _parameters = emptyArray<Any>()
                    if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6334)) {
                        @Suppress("UNCHECKED_CAST")
                        ThunderUtil.drop(
                            _parameters,
                            null,
                            this,
                            thunder,
                            false,
                            6334
                        ) as FlowListHelper<Equip>
                    } else {
                        ThunderUtil.canTrace(6334)
                        flowRecyclerViewHelperLazy.value
                    }
                } else {
                    ThunderUtil.canTrace(6334)
                    flowRecyclerViewHelperLazy.value
                }
            }

        /**
         * Returns the single shared loader, built on first read.
         */
        private val mConfig: ListLoader
            get() {
                val thunder = thunder
                return if (thunder != null) {
                    val _parameters = emptyArray<Any>()
                    if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6332)) {
                        ThunderUtil.drop(
                            _parameters,
                            null,
                            this,
                            thunder,
                            false,
                            6332
                        ) as ListLoader
                    } else {
                        ThunderUtil.canTrace(6332)
                        mConfigLazy.value
                    }
                } else {
                    ThunderUtil.canTrace(6332)
                    mConfigLazy.value
                }
            }

        /**
         * Turns the current filter into a request and reloads. For example, equipType "lingshi"
         * with itemTag "upgrade" produces a bundle with item_type=lingshi and item_tag=upgrade,
         * and with itemTag null only item_type is set. The request is set on the loader before any
         * load starts, so the load that follows uses the new filter.
         */
        private fun loadData() {
            val thunder = thunder
            if (thunder != null) {
                val _parameters = emptyArray<Any>()
                if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6339)) {
                    ThunderUtil.dropVoid(_parameters, null, this, thunder, false, 6339)
                    return
                }
            }
            ThunderUtil.canTrace(6339)
            val config = this.mConfig
            val bundle = Bundle()
            bundle.putString("item_type", equipType)
            itemTag?.let {
                bundle.putString("item_tag", it)
            }
            config.request(
                CbgRequestBuilder.newRequestFromBundle(
                    productFactory,
                    "app-api/query.py?act=query_history_equip",
                    bundle
                )
            )
            flowRecyclerViewHelper.showLoadingView()
            // The first call pages in from the start with loadNextPage and clears firstLoad. Every
            // later call (tab change, toggle, refresh) goes through refresh instead.
            if (firstLoad) {
                flowRecyclerViewHelper.loadNextPage()
                this.firstLoad = false
            } else {
                flowRecyclerViewHelper.refresh()
            }
        }

        /**
         * One-time wiring, run by initView after the tabs are built. It stores the type, sets the
         * empty-state view, attaches the loader to the helper, and registers the refresh and
         * toggle listeners before the first load. Calling it again would register the listeners
         * again and reload.
         */
        fun setupList(equipType: String) {
            val thunder = thunder
            if (thunder != null) {
                val _parameters = arrayOf<Any?>(equipType)
                val _parameterTypes = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6336)) {
                    ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6336)
                    return
                }
            }
            ThunderUtil.canTrace(6336)
            this.equipType = equipType
            EquipViewUtils.setEmptyViewInternal(
                flowRecyclerView,
                "暂无相关商品",
                R.drawable.icon_placeholder_not_result,
                false
            )
            // Attaches the loader to the helper before loadData first runs, so the first
            // loadNextPage has a loader to page through.
            flowRecyclerViewHelper.setLoader(mConfig)
            flowRecyclerView.setOnRefreshListener {
                onRefresh(this)
            }
            val idleView = view.findViewById<TextView>(R.id.item_idle)
            val replacementView = view.findViewById<TextView>(R.id.item_replacement)
            // Each toggle's handler receives the other toggle so it can clear it. That keeps at
            // most one toggle selected.
            idleView.setOnClickListener {
                onIdleTabClick(this, idleView, replacementView, it)
            }
            replacementView.setOnClickListener {
                onUpgradeTabClick(this, replacementView, idleView, it)
            }
            loadData()
        }

        /**
         * Called on each tab selection. It stores the label and type, keeps itemTag as it is, and
         * reloads through loadData, which calls refresh because setupList already consumed the
         * first load.
         */
        fun setFilter(tabName: String, equipType: String) {
            val thunder = thunder
            if (thunder != null) {
                val _parameters = arrayOf<Any?>(tabName, equipType)
                val _parameterTypes = arrayOf<Class<*>>(String::class.java, String::class.java)
                if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6335)) {
                    ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6335)
                    return
                }
            }
            ThunderUtil.canTrace(6335)
            this.tabName = tabName
            this.equipType = equipType
            loadData()
        }
    }

    /**
     * Backing list for the rows. It is also the EquipRows list exposed to the loader, so
     * getItemCount and onBindViewHolder read whatever that list holds.
     */
    class HistoryEquipAdapter(override val equipList: ArrayList<Equip>) :
        RecyclerView.Adapter<HistoryEquipAdapter.ViewHolder>(), ListLoader.EquipRows {
        /**
         * Both non-hook branches inflate the row layout and pass it through
         * ExposureHelper.createExposureView before wrapping it, so every row view is set up for
         * exposure tracking.
         */
        public override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
            val thunder = thunder
            return if (thunder != null) {
                val _parameters = arrayOf<Any?>(parent, i)
                val _parameterTypes = arrayOf<Class<*>>(
                    ViewGroup::class.java,
                    Int::class.javaPrimitiveType!!
                )
                if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6418)) {
                    ThunderUtil.drop(
                        _parameters,
                        _parameterTypes,
                        this,
                        thunder,
                        false,
                        6418
                    ) as ViewHolder
                } else {
                    ThunderUtil.canTrace(6418)
                    ViewHolder(
                        ExposureHelper.createExposureView(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.list_item_my_history_equip, parent, false)
                        )
                    )
                }
            } else {
                ThunderUtil.canTrace(6418)
                ViewHolder(
                    ExposureHelper.createExposureView(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.list_item_my_history_equip, parent, false)
                    )
                )
            }
        }

        /**
         * Binds the row at position i, then sets a fresh click listener. The listener captures
         * this row's equip, so a recycled view always opens the item it currently shows.
         */
        public override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val thunder = thunder
            if (thunder != null) {
                val _parameters = arrayOf<Any?>(holder, i)
                val _parameterTypes = arrayOf<Class<*>>(
                    ViewHolder::class.java,
                    Int::class.javaPrimitiveType!!
                )
                if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6419)) {
                    ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6419)
                    return
                }
            }
            ThunderUtil.canTrace(6419)
            val equip = equipList[i]
            holder.bind(i, equip)
            holder.itemView.setOnClickListener {
                onItemClick(holder, equip, it)
            }
        }

        /**
         * The count is the size of equipList, the same list the rows are bound from.
         */
        override fun getItemCount(): Int {
            val thunder = thunder
            return if (thunder != null) {
                val _parameters = emptyArray<Any>()
                if (ThunderUtil.canDrop(_parameters, null, this, thunder, false, 6420)) {
                    ThunderUtil.drop(
                        _parameters,
                        null,
                        this,
                        thunder,
                        false,
                        6420
                    ) as Int
                } else {
                    ThunderUtil.canTrace(6420)
                    equipList.size
                }
            } else {
                ThunderUtil.canTrace(6420)
                equipList.size
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null

            /**
             * Opens the detail screen for the tapped row's equip_sn, passing
             * ScanAction.myPurchaseList.
             */
            private fun onItemClick(viewHolder: ViewHolder, equip: Equip, view: View) {
                val thunder = thunder
                if (thunder != null) {
                    val _parameters = arrayOf<Any?>(viewHolder, equip, view)
                    val _parameterTypes = arrayOf<Class<*>>(
                        ViewHolder::class.java,
                        Equip::class.java,
                        View::class.java
                    )
                    if (ThunderUtil.canDrop(_parameters, _parameterTypes, null, thunder, true, 6421)) {
                        ThunderUtil.dropVoid(_parameters, _parameterTypes, null, thunder, true, 6421)
                        return
                    }
                }
                ThunderUtil.canTrace(6421)
                IdleEquipDetailActivity.start(
                    viewHolder.itemView.context,
                    equip.equip_sn,
                    ScanAction.myPurchaseList
                )
            }
        }

        /**
         * The subviews are found once in init and reused across rebinds. bind resets their
         * visibility each time because recycled views keep the previous row's state.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val equipHolder: NewEquipHolder
            private val tagIdle: View
            private val tagAppreciate: View
            private val tagUpgrade: View
            private val ownDaysText: TextView
            private val similarPriceText: TextView
            private val bottomLayout: View

            init {
                this.equipHolder =
                    NewEquipHolder.createEquipViewHolder(itemView.findViewById(R.id.equip_container))
                this.tagIdle = itemView.findViewById(R.id.v_tag_idle)
                this.tagAppreciate = itemView.findViewById(R.id.v_tag_appreciate)
                this.tagUpgrade = itemView.findViewById(R.id.v_tag_upgrade)
                this.ownDaysText = itemView.findViewById(R.id.tv_own_days)
                this.similarPriceText = itemView.findViewById(R.id.tv_similar_price)
                this.bottomLayout = itemView.findViewById(R.id.layout_bottom)
            }

            /**
             * Attaches exposure data (equip, position i, the myPurchaseList raw key) to the row
             * view. It runs on every bind, so a recycled view reports the equip it now shows.
             */
            private fun trackExposure(i: Int, equip: Equip) {
                val thunder = thunder
                if (thunder != null) {
                    val _parameters = arrayOf<Any?>(i, equip)
                    val _parameterTypes = arrayOf<Class<*>>(
                        Int::class.javaPrimitiveType!!,
                        Equip::class.java
                    )
                    if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6281)) {
                        ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6281)
                        return
                    }
                }
                ThunderUtil.canTrace(6281)
                ExposureHelper.apply {
                    this.bindExposureView(
                        itemView,
                        this.createEquipExposure(
                            equip,
                            i,
                            ScanAction.myPurchaseList.rawKey
                        )
                    )
                }
            }

            /**
             * Sets the row's equip, then resets the three tags to hidden and the days text to
             * visible. After that it turns on only what this equip needs, so nothing carries over
             * from a previous bind.
             */
            fun bind(i: Int, equip: Equip) {
                val thunder = thunder
                if (thunder != null) {
                    val _parameters = arrayOf<Any?>(i, equip)
                    val _parameterTypes = arrayOf<Class<*>>(
                        Int::class.javaPrimitiveType!!,
                        Equip::class.java
                    )
                    if (ThunderUtil.canDrop(_parameters, _parameterTypes, this, thunder, false, 6280)) {
                        ThunderUtil.dropVoid(_parameters, _parameterTypes, this, thunder, false, 6280)
                        return
                    }
                }
                ThunderUtil.canTrace(6280)
                trackExposure(i, equip)
                equipHolder.setEquip(equip)
                tagIdle.visibility = View.GONE
                tagAppreciate.visibility = View.GONE
                tagUpgrade.visibility = View.GONE
                ownDaysText.visibility = View.VISIBLE
                // A positive remain_lock_day shows the lock countdown; zero or below shows days
                // held. For example, remain_lock_day 3 gives the countdown text with 3, while
                // remain_lock_day 0 and holding_day 12 gives the held text with 12.
                ownDaysText.text =
                    if (equip.remain_lock_day <= 0)
                        String.format(
                            "已持有 %s 天",
                            equip.holding_day
                        )
                    else
                        String.format(
                            "时间锁剩余 %s 天",
                            equip.remain_lock_day
                        )
                // The appreciated tag is independent of item_tag and can show alongside the idle
                // or upgrade tag.
                if (equip.appreciated) {
                    tagAppreciate.visibility = View.VISIBLE
                }
                // Layout by item_tag. "is_unused" shows the idle tag, and shows the price range if
                // the data allows. "upgrade" shows the upgrade tag, hides the bottom bar and keeps
                // the days text. Any other value, null included, hides both the days text and the
                // bottom bar.
                if ("is_unused" == equip.item_tag) {
                    tagIdle.visibility = View.VISIBLE
                    // The range is shown only when it has at least two entries. Only the first two
                    // are used, each passed through MoneyFormatter.formatCents. A null or
                    // one-element range hides the bottom bar.
                    if (equip.similar_price_range == null || equip.similar_price_range.size < 2) {
                        bottomLayout.visibility = View.GONE
                    } else {
                        bottomLayout.visibility = View.VISIBLE
                        similarPriceText.text =
                            String.format(
                                "￥%s~￥%s",
                                MoneyFormatter.formatCents(equip.similar_price_range[0]),
                                MoneyFormatter.formatCents(equip.similar_price_range[1])
                            )
                        // The listener is set only in this branch. In the other branches
                        // bottomLayout is hidden, so a listener left over from an earlier bind
                        // cannot be tapped.
                        similarPriceText.setOnClickListener {
                            onSimilarClick(this, equip, it)
                        }
                    }
                } else if ("upgrade" != equip.item_tag) {
                    ownDaysText.visibility = View.GONE
                    bottomLayout.visibility = View.GONE
                } else {
                    tagUpgrade.visibility = View.VISIBLE
                    bottomLayout.visibility = View.GONE
                }
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null

                /**
                 * Records a similar-click event, then opens the similar-items screen for this
                 * equip with ScanAction.recoSameMeum.
                 */
                private fun onSimilarClick(viewHolder: ViewHolder, equip: Equip, view: View) {
                    val thunder = thunder
                    if (thunder != null) {
                        val _parameters = arrayOf<Any?>(viewHolder, equip, view)
                        val _parameterTypes = arrayOf<Class<*>>(
                            ViewHolder::class.java,
                            Equip::class.java,
                            View::class.java
                        )
                        if (ThunderUtil.canDrop(_parameters, _parameterTypes, null, thunder, true, 6282)) {
                            ThunderUtil.dropVoid(_parameters, _parameterTypes, null, thunder, true, 6282)
                            return
                        }
                    }
                    ThunderUtil.canTrace(6282)
                    EventTracker.getInstance().trackEvent(view, ClickEvent.SIMILAR_CLICK)
                    FindSimilarActivity.startIdle(
                        viewHolder.itemView.context,
                        equip,
                        null,
                        ScanAction.recoSameMeum
                    )
                }
            }
        }
    }

    /**
     * Hook read by the fragment's own methods. The nested classes each read their own companion's
     * hook instead.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
