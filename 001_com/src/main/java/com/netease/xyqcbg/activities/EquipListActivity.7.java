package com.netease.xyqcbg.activities;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.adapter.EquipCbgMultiTypeAdapter;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.FilterAction;
import com.netease.cbg.models.Kind;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;
import com.netease.cbg.widget.EquipListLayoutWithOrderHeader;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;
import account.login.SortHeaderController;
import account.login.EquipHelper;
import account.login.SearchFilterBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

import app.collect.SimpleEquipListAdapter;
import app.collect.PagedListLoader;
import listpaging.FlowListHelper;
import dranera.MainThreadDraneRa;
import viewbinder.EquipItemViewBinder;

public class EquipListActivity extends CbgBaseActivity
        implements SimpleEquipListAdapter.EquipClickListener, View.OnClickListener,
        OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener {
    /**
     * Shared by every instance of this activity. While it is null, each guarded method runs its
     * own body. When it is set and ThunderUtil.canDrop accepts a method's id, that call goes to
     * ThunderUtil instead.
     */
    public static Thunder hotfixThunder;

    private String kindId;
    private String kindName;
    private String encCond;
    private String parentKindId;
    private String equipType;
    private String searchType;
    private ScanAction scanAction;
    private boolean isSearching;

    private boolean hasSearchWord = false;
    private boolean hasPendingRefresh = false;
    private boolean enableLoadStat = false;
    private boolean filterLoaded = false;
    private boolean isMaterialType;
    private boolean isOverallEquipSearch = false;
    private boolean isOverallLingshiSearch = false;
    private boolean isRefreshing;
    private boolean isRegionChanged = false;
    private boolean isCoinChanged = false;
    private boolean isPaused;
    private boolean hasSearchKeyword = false;
    private boolean hasAdvertise;

    private SortHeaderController conditionHolder;

    private View anchorView;
    private String titleOverride = null;
    private SearchFilterBar filterPresenter;
    private FlowListHelper<Equip> equipPager;
    private EquipCbgMultiTypeAdapter equipAdapter;
    private FlowRecyclerView flowRecyclerView;
    private FlowListView flowListView;
    private PagedListLoader<Equip> equipLoader;

    private Bundle extras = null;
    private ServerTypeInfo serverTypeInfo;
    private TextView rewriteQueryText;
    private String hideYuanshen;
    private final List<String> cachedKeys = new ArrayList<>();
    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");
    private View filterContainer;
    private DrawerLayout drawerLayout;
    private AdvancedFilterView advancedFilter;
    private TextView countText;
    private AdvertiseBanner advertiseBanner;
    private WrapContentViewPager viewPager;
    private Bundle extraArgs;

    /**
     * Builds the two-column equip list, its click and scroll handling and its paged loader, then
     * the list header. The pager gets its loader only after the adapter is configured.
     */
    private void initEquipList() {
        Thunder thunder = hotfixThunder;
        // Same guard as in every method here: a Thunder that accepts this id replaces the whole
        // body below.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23318)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23318);
            return;
        }
        ThunderUtil.canTrace(23318);
        flowRecyclerView = findViewById(R.id.flow_recyclerview_equip);
        // The scroll listener below reads positions from either a linear or a staggered manager,
        // so swapping this manager keeps back-to-top working.
        flowRecyclerView.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        flowRecyclerView.getRecyclerView().addItemDecoration(new EquipListLayoutWithOrderHeader.StaggeredDividerItemDecoration());

        equipPager = new FlowListHelper<>(this, flowRecyclerView);
        // The footer stays shown while pages load.
        equipPager.setFooterShown(true);

        equipAdapter = EquipCbgMultiTypeAdapter.Companion.forActivity(this);
        equipAdapter.setScanAction(scanAction);
        equipAdapter.register(Equip.class, new EquipItemViewBinder());
        equipAdapter.setItemListener(new BaseItemViewBinder.ItemListener() {
            // Each anonymous class has its own static thunder, separate from hotfixThunder,
            // checked against its own ids.
            public static Thunder thunder;

            @Override
            public void onItemClick(@NonNull View itemView, int position, @NonNull Object item) {
                if (thunder != null) {
                    Class[] cs = {View.class, int.class, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{itemView, new Integer(position), item}, cs, this, thunder, false, 23173)) {
                        ThunderUtil.dropVoid(new Object[]{itemView, new Integer(position), item}, cs, this, thunder, false, 23173);
                        return;
                    }
                }
                ThunderUtil.canTrace(23173);
                if (item instanceof Equip) {
                    // Dims the tapped card to 0.6 alpha before handing off, as feedback that the
                    // tap was taken.
                    EquipViewUtils.setAlphaAll(0.6f, itemView);
                    EquipListActivity.onEquipItemClick(EquipListActivity.this, position, (Equip) item);
                }
            }

            @Override
            public boolean onItemLongClick(@NonNull View itemView, int position, @NonNull Object item) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        equipPager.setScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (thunder != null) {
                    Class[] cs = {RecyclerView.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)}, cs, this, thunder, false, 23188)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)}, cs, this, thunder, false, 23188);
                        return;
                    }
                }
                ThunderUtil.canTrace(23188);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (thunder != null) {
                    Class[] cs = {RecyclerView.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, cs, this, thunder, false, 23189)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, cs, this, thunder, false, 23189);
                        return;
                    }
                }
                ThunderUtil.canTrace(23189);
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = 0;
                RecyclerView.LayoutManager lm = EquipListActivity.getFlowRecyclerView(EquipListActivity.this).getRecyclerView().getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    // The staggered manager returns one entry per span, two here. Only the first
                    // column's position is used.
                    int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                    firstVisibleItemPosition = firstVisibleItemPositions[0];
                }
                EquipListActivity.setFirstVisiblePosition(EquipListActivity.this, firstVisibleItemPosition);

                EquipListActivity.onListScrolled(EquipListActivity.this);

                // The back-to-top button shows once the first column starts at position 2 or
                // later, and hides again when scrolled back above it.
                if (firstVisibleItemPosition >= 2) {
                    EquipListActivity.getBackToTopView(EquipListActivity.this).setVisibility(View.VISIBLE);
                } else {
                    EquipListActivity.getBackToTopView(EquipListActivity.this).setVisibility(View.GONE);
                }
            }
        });

        equipLoader = new PagedListLoader<Equip>(this, equipAdapter) {
            public static Thunder thunder;

            @Override
            protected void onFirstPageLoaded(List<Equip> firstPageItems, JSONObject resJson) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{firstPageItems, resJson}, cs, this, loaderThunder, false, 24140)) {
                        ThunderUtil.dropVoid(new Object[]{firstPageItems, resJson}, cs, this, thunder, false, 24140);
                        return;
                    }
                }
                ThunderUtil.canTrace(24140);
                // The base class handles the page first, then the refreshing flag is set before
                // the activity processes the first page's data.
                super.onFirstPageLoaded(firstPageItems, resJson);
                EquipListActivity.setRefreshing(EquipListActivity.this, true);
                EquipListActivity.handleFirstPageLoaded(EquipListActivity.this);
                EquipListActivity activity = EquipListActivity.this;
                EquipListActivity.handleListData(activity, firstPageItems, resJson, EquipListActivity.getFlowRecyclerView(activity).getRecyclerView());
            }

            @Override
            protected void onPageAvailable(int page, List<Equip> pageItems, JSONObject resJson) {
                if (thunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), pageItems, resJson}, cs, this, thunder, false, 24144)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), pageItems, resJson}, cs, this, thunder, false, 24144);
                        return;
                    }
                }
                ThunderUtil.canTrace(24144);
                super.onPageAvailable(page, pageItems, resJson);
                // The page's items go to the list presenter before onPageDataLoaded gets the page
                // number and page size.
                EquipListActivity.getListPresenter(EquipListActivity.this).addItems(pageItems);
                EquipListActivity.onPageDataLoaded(EquipListActivity.this, page, pageItems, getPageSize());
            }

            @Override
            protected List<Equip> parsePage(JSONObject resJson) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{resJson}, cs, this, loaderThunder, false, 24139)) {
                        return (List<Equip>) ThunderUtil.drop(new Object[]{resJson}, cs, this, thunder, false, 24139);
                    }
                }
                ThunderUtil.canTrace(24139);
                // Opens the render and parse spans under the product key. onLoadFinished closes
                // the scene with the same key.
                TracingHelper tracingHelper = TracingHelper.INSTANCE;
                tracingHelper.getEnterEquipListSpan(EquipListActivity.this.currentProduct.getProductKey(), "render_ui_by_data", EquipListActivity.this.currentProduct);
                tracingHelper.getEnterEquipListSpan("render_ui_by_data", "parse_data", EquipListActivity.this.currentProduct);
                try {
                    List<Equip> equips = EquipHelper.parseEquipListFromObject(resJson, true);
                    // Page 1 passes an empty list, so nothing from getAdditionalItems is filtered
                    // out of the first page. Later pages are filtered against it.
                    SimpleEquipListAdapter.removeRecentEquips(equips, currentPage == 1 ? new ArrayList<>() : getAdditionalItems());
                    return equips;
                } catch (Exception e) {
                    MainThreadDraneRa.reportException(e);
                    return null;
                }
            }

            @Override
            public boolean onRequestFailed(ApiResponse response) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, loaderThunder, false, 24141)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{response}, cs, this, thunder, false, 24141);
                    }
                }
                ThunderUtil.canTrace(24141);
                // Pauses the page-show timer when a request fails, then leaves the result to the
                // base class.
                EquipListActivity.this.pageTracer.pause();
                return super.onRequestFailed(response);
            }

            @Override
            public void onPageLoaded(List<Equip> pageItems, JSONObject resJson) {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{pageItems, resJson}, cs, this, loaderThunder, false, 24142)) {
                        ThunderUtil.dropVoid(new Object[]{pageItems, resJson}, cs, this, thunder, false, 24142);
                        return;
                    }
                }
                ThunderUtil.canTrace(24142);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data", "handle_data", EquipListActivity.this.currentProduct);
                super.onPageLoaded(pageItems, resJson);
            }

            @Override
            public void onLoadFinished() {
                Thunder loaderThunder = thunder;
                if (loaderThunder != null && ThunderUtil.canDrop(new Object[0], null, this, loaderThunder, false, 24143)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24143);
                    return;
                }
                ThunderUtil.canTrace(24143);
                super.onLoadFinished();
                // Ends the tracing scene opened in parsePage, keyed by the same product key.
                TracingHelper.INSTANCE.finishScene(EquipListActivity.this.currentProduct.getProductKey());
            }

        };
        equipPager.setLoader(equipLoader);
        initListHeader();
    }

    /**
     * Shows both the filter container and the count text together.
     */
    private void showFilterPanel() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23292)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23292);
            return;
        }
        ThunderUtil.canTrace(23292);
        filterContainer.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
    }

    private void refreshEquipList() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23314)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23314);
            return;
        }
        ThunderUtil.canTrace(23314);
        // The advert view is set up on every refresh. The list itself is rebuilt only when the
        // flow recycler is enabled.
        initAdvertiseWebView();
        if (isFlowRecyclerEnabled()) {
            initEquipList();
        }
    }

    private void showBannerAndTitle() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23334)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23334);
            return;
        }
        ThunderUtil.canTrace(23334);
        // The banner is set up only while it is not yet visible, so repeated calls don't restart
        // it. A null or empty advert list leaves it hidden.
        if (advertiseBanner != null && advertiseBanner.getVisibility() != View.VISIBLE) {
            List<Advertise> advertises = currentProduct.getAdvertiseConfig().getListAdvertises();
            if (advertises != null && advertises.size() > 0) {
                advertiseBanner.setVisibility(View.VISIBLE);
                advertiseBanner.setBanners(advertises, 2);
                advertiseBanner.setSupportExposure(true);
                advertiseBanner.startPlay();
            }
        }
        // The search bar is swapped for the top title whether or not a banner is shown.
        findViewById(R.id.layout_search).setVisibility(View.GONE);
        findViewById(R.id.tv_top_title).setVisibility(View.VISIBLE);
    }

    /**
     * Copies all launch extras into fields and fills defaults for those the caller left out. Runs
     * before anything that reads scanAction, serverTypeInfo or extraArgs.
     */
    private void readIntentParams() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23301)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23301);
            return;
        }
        ThunderUtil.canTrace(23301);
        isCoinChanged = getIntent().getBooleanExtra("key_equip_list_type_not_split", false);
        hideYuanshen = getIntent().getStringExtra("key_is_hide_yuanshen");
        kindId = getIntent().getStringExtra("key_kind_id");
        kindName = getIntent().getStringExtra("key_kind_name");
        encCond = getIntent().getStringExtra("key_encrypted_cond");
        parentKindId = getIntent().getStringExtra("key_parent_kind_id");
        hasPendingRefresh = getIntent().getBooleanExtra("key_is_fair_show", false);
        titleOverride = getIntent().getStringExtra("key_search_word");
        isMaterialType = getIntent().getBooleanExtra("is_material_type", false);    //材料装备

        // When the extra is absent, the default depends on kindId. A false result still gets a
        // second chance from isDreamCoinSearch on the search word.
        isSearching = getIntent().getBooleanExtra("show_quick_buy",TextUtils.equals(kindId, String.valueOf(23)));
        if (!isSearching) {
            isSearching = isDreamCoinSearch(titleOverride);
        }
        isRefreshing = getIntent().getBooleanExtra("show_wjd_equip", false);
        // Mirrors isSearching as finally decided, after the fallback above.
        hasSearchKeyword = isSearching;
        extras = getIntent().getBundleExtra("key_advance_search_params");
        searchType = getIntent().getStringExtra("key_search_type");
        // Each overall-search flag is set only by an exact match of the extra. A null type matches
        // neither.
        if(TextUtils.equals(searchType,"overall_wjd_equip_search")){
            isOverallEquipSearch = true;
        }
        if(TextUtils.equals(searchType,"overall_wjd_lingshi_search")){
            isOverallLingshiSearch = true;
        }
        enableLoadStat = getIntent().getBooleanExtra("key_trace_list_load", false);
        serverTypeInfo = (ServerTypeInfo) getIntent().getParcelableExtra("key_current_server_type_info");
        // The "query" default is applied after the overall checks, so a missing type never sets
        // either flag.
        if(TextUtils.isEmpty(searchType)) {
            searchType = "query";
        }

        // The order-cache listener is registered only for searching lists.
        if (isSearching) {
            OrderCache.getInstance().addListener(this);
        }
        // Any non-empty search word counts, and it also takes priority when picking the page name
        // below.
        if (!TextUtils.isEmpty(titleOverride)) {
            hasSearchWord = true;
        }
        equipType = getIntent().getStringExtra("key_equip_type");
        scanAction = (ScanAction) getIntent().getParcelableExtra("key_scan_action");
        // Without a caller-supplied scan action, a clone of the shared template is used, so the
        // putParam calls don't change equipListEmpty itself.
        if(scanAction == null) {
            scanAction = ScanAction.equipListEmpty.clone();
            scanAction.putParam("list_is_fair_show", hasPendingRefresh ? "1" : "0");
            // kindId wins over equipType for list_kind. With both empty, list_kind is not set.
            if (!TextUtils.isEmpty(kindId)) {
                scanAction.putParam("list_kind", kindId);
            } else if (!TextUtils.isEmpty(equipType)) {
                scanAction.putParam("list_kind", equipType);
            }
        }
        hasAdvertise = getIntent().getBooleanExtra("key_show_gold_hall", false);

        filterLoaded = getIntent().getBooleanExtra("key_sync_start_advanced_params",false);
        isPaused = getIntent().getBooleanExtra("key_is_peizi",false);
        isRegionChanged = getIntent().getBooleanExtra("key_open_from_all_category",false);
        // Always a fresh bundle, even when no extra query params were passed, so later code can
        // read it without a null check.
        extraArgs = new Bundle();

        String queryParams = getIntent().getStringExtra("key_extra_query_params");
        if (!TextUtils.isEmpty(queryParams)) {
            // Every top-level key is copied as a string by optString. For example,
            // {"a":1,"b":true} gives a="1" and b="true".
            try {
                JSONObject json = new JSONObject(queryParams);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.optString(key);
                    extraArgs.putString(key, value);
                }
            } catch (Exception e) {
                MainThreadDraneRa.reportException(e);
            }
        }

        pageTracer.putParam("kind_id", kindId);
        pageTracer.putParam("kind_name", kindName);
        // A search word takes precedence. isFromRecommend is only checked when there is none.
        String pageName = hasSearchWord ? "关键字商品列表" : (isFromRecommend() ? "角色内未拆售物品" : "商品列表");

        EventTracker.getInstance().trackPageViewLegacy(this, pageName);

    }

    /**
     * Makes one menu entry visible per known action name. Unknown names leave the menu unchanged.
     */
    private void handleActionButton(MenuHelper menuHelper, String actionButton) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {MenuHelper.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{menuHelper, actionButton}, cs, this, thunder, false, 23367)) {
                ThunderUtil.dropVoid(new Object[]{menuHelper, actionButton}, cs, this, hotfixThunder, false, 23367);
                return;
            }
        }
        ThunderUtil.canTrace(23367);
        switch (actionButton) {
            case "try_on":
                menuHelper.setBargainVisible(true);
                break;
            case "pk":
                menuHelper.setPkVisible(true);
                break;
            case "cart":
                menuHelper.setSearchVisible(true);
                break;
            case "message":
                menuHelper.hideMenu();
                break;
            case "ai_assistant":
                menuHelper.setServerVisible(true);
                break;
            default:
                break;
        }
    }

    private void register(){
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23262)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23262);
            return;
        }
        ThunderUtil.canTrace(23262);
        // The filter observer uses a snapshot of scanAction taken here, so later changes to the
        // field are not seen by it.
        ScanAction action = scanAction.clone();
        BikeHelper helper = BikeHelper.instance;
        EquipListActivity activity = this;
        // Both observers are registered with this activity passed as the owner.
        helper.observe("key_equip_list_filter_activity", this, (FilterAction filterAction) -> activity.toggleFilter(action, filterAction));
        helper.observe("key_event_refresh_equip_list", this, (Equip equip) -> activity.onEquipChanged(equip));
    }

    /**
     * Picks the server type when the intent gave none. An existing serverTypeInfo is kept as is.
     */
    private void initServerTypeInfo(){
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23284)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23284);
            return;
        }
        ThunderUtil.canTrace(23284);
        if(serverTypeInfo != null){
            return;
        }
        boolean mainEnabled = currentProduct.getServerSwitches().mainFlag.isEnabled();
        // Index rules: with mainFlag on, 2 if alternateFlag is off, else 1. With mainFlag off and
        // not all servers allowed to buy, 3 for an empty server list, 2 with a cross server, else
        // 1. Otherwise 2. For example, mainFlag off and all servers allowed gives 2.
        int index = 1;
        if (mainEnabled) {
            if (!currentProduct.getServerSwitches().alternateFlag.isEnabled()) {
                index = 2;
            }
        }else if(!getListConfig().canAllServersBuy(getSearchKeyword())){
            if(ServerListBase.checkEmptyServer(currentProduct.getServerConfig().getServers())){
                index = 3;
            }else if(currentProduct.getServerRegistry().hasCrossServer()){
                index = 2;
            }
        }else {
            index = 2;
        }
        serverTypeInfo = new ServerTypeInfo(index);
    }

    /**
     * Fills the filter bar with search types built for the given kinds and wires its callbacks.
     * Each callback ends in requestRefresh.
     */
    private void setupFilterView(List<Kind> list) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, cs, this, thunder, false, 23283)) {
                ThunderUtil.dropVoid(new Object[]{list}, cs, this, hotfixThunder, false, 23283);
                return;
            }
        }
        ThunderUtil.canTrace(23283);
        List<SearchType> viewSearchTypes = currentProduct.getSearchTypeProvider().buildSearchTypes(currentProduct, list);
        filterPresenter.setBarVisibility(View.VISIBLE);
        // Toolbar scrolling is enabled only when the show_wjd_equip extra was false.
        if(!isRefreshing) {
            enableToolbarScroll();
        }
        filterPresenter.setSearchTypes(viewSearchTypes);
        filterPresenter.setSelectionListener(new SearchFilterBar.SelectionListener() {
            public static Thunder thunder;

            @Override
            public void onSelectionChanged(List<SearchType> list) {
                Thunder listenerThunder = thunder;
                if (listenerThunder != null) {
                    Class[] cs = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{list}, cs, this, listenerThunder, false, 23208)) {
                        ThunderUtil.dropVoid(new Object[]{list}, cs, this, thunder, false, 23208);
                        return;
                    }
                }
                ThunderUtil.canTrace(23208);
                // The new selection is stored before the refresh, so the reload uses it.
                EquipListActivity.setSearchTypes(EquipListActivity.this, list);
                EquipListActivity.requestRefresh(EquipListActivity.this);
            }
        });
        filterPresenter.setIndexListener(new ConditionCallbacks.IndexListener() {
            public static Thunder thunder;

            @Override
            public void onIndexChanged(int index) {
                if (thunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, cs, this, thunder, false, 22879)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(index)}, cs, this, thunder, false, 22879);
                        return;
                    }
                }
                ThunderUtil.canTrace(22879);
                // Filter state is reset and the server type replaced before anything else, so the
                // refresh runs with the chosen index.
                EquipListActivity.resetFilterState(EquipListActivity.this);
                EquipListActivity.setServerTypeInfo(EquipListActivity.this, new ServerTypeInfo(index));
                if (EquipListActivity.getExtrasOf(EquipListActivity.this) != null) {
                    EquipListActivity activity = EquipListActivity.this;
                    // Server arguments are cleared first, then extraArgs is copied back in. A
                    // launch query param with the same key therefore survives the switch.
                    activity.clearServerArgs(EquipListActivity.getExtrasOf(activity));
                    EquipListActivity.getExtrasOf(EquipListActivity.this).putAll(EquipListActivity.getExtraArgsOf(EquipListActivity.this));
                }
                EquipListActivity.requestRefresh(EquipListActivity.this);
            }

        });
    }
}
