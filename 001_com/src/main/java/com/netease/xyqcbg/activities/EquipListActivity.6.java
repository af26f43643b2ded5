package com.netease.xyqcbg.activities;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.adapter.EquipCbgMultiTypeAdapter;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;
import app.collect.RecommendEquipListAdapter;
import app.collect.SimpleEquipListAdapter;
import account.login.SearchFilterBar;
import listpaging.FlowListHelper;
import app.setting.GuideSetting;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class EquipListActivity extends CbgBaseActivity implements SimpleEquipListAdapter.EquipClickListener,
        View.OnClickListener, OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener {

    // Hot-patch hook: when set, calls may be redirected through ThunderUtil
    public static Thunder sThunder;

    private View bottomBar;
    private View headerView;
    private SearchFilterBar filterPresenter;
    private TextView actionText;
    private TextView emptyTipText;
    private TextView emptySubtitle;
    private EquipCbgMultiTypeAdapter equipAdapter;
    private TextView descText;
    private TextView searchBox;
    private TextView countText;
    private AdvertiseBanner advertiseBanner;
    private ImageView bannerImage;
    private DrawerLayout drawerLayout;
    private View filterContainer;
    private AdvancedFilterView advancedFilterView;
    private AppBarLayout appBarLayout;

    private boolean isOverallLingshiSearch = false;
    private boolean isSearching;
    private boolean hasPendingRefresh = false;
    private ScanAction scanAction;
    private String kindId;
    private String advanceSearchType;
    private FlowListView flowListView;
    private FlowListHelper<Equip> equipPager;
    private List<SearchType> searchTypes;
    private RecommendEquipListAdapter filterTracker;
    private Bundle extraArgs;
    private String titleOverride = null;
    private ArrayList<BaseCondition> activeConditions = new ArrayList<>();

    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");
    private final List<String> cachedKeys = new ArrayList<>();

    /**
     * Rebuilds the short filter bar for the current advanced search type from the config labels,
     * then applies args to the new conditions. While a search is active the bar is only hidden. If
     * there are no labels, the toolbar also stops scrolling.
     */
    private void refreshFilterConditions(JSONObject args) {
        // If the hook takes call 23278, its result replaces this method and nothing below runs.
        // Every hooked method in this file follows the same pattern with its own id.
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, cs, this, thunder, false, 23278)) {
                ThunderUtil.dropVoid(new Object[]{args}, cs, this, sThunder, false, 23278);
                return;
            }
        }
        ThunderUtil.canTrace(23278);
        if (isSearching) {
            filterPresenter.setBarVisibility(View.GONE);
            return;
        }

        // This is the list stored in the config map, so the removal below changes that stored list
        // as well.
        ArrayList<String> labels = (ArrayList<String>) getListConfig().getShortFilterLabels().get(advanceSearchType);
        // Lists opened from a recommendation never show the price label, so it is removed before
        // conditions are built from the labels.
        if (isFromRecommend() && !CollectionUtils.isEmpty(labels)) {
            labels.remove("价格(元)");
        }

        if (labels != null && labels.size() > 0) {
            filterPresenter.setBarVisibility(View.VISIBLE);
            // Cleared first so that repeated calls replace the bar's conditions rather than adding
            // to them.
            activeConditions.clear();

            List<BaseCondition> conditions = advancedFilterView.getFilterConfig().createConditions(this, advanceSearchType, labels);

            for (BaseCondition condition : conditions) {
                condition.setViewType(3);
                activeConditions.add(condition);
            }

            // The bar receives the conditions before any args are applied, so the refreshCondition
            // calls below act on conditions it already holds.
            filterPresenter.setConditions(labels, activeConditions);

            for (BaseCondition condition : conditions) {
                // Empty args put every condition back to its defaults. Otherwise each condition
                // takes what it recognises, and only conditions that end up with non-empty args
                // are redrawn.
                if (JsonBundleUtils.isEmptyJson(args)) {
                    condition.resetArgs();
                } else {
                    condition.setArgs(args);
                    if (!JsonBundleUtils.isEmptyJson(condition.getArgs())) {
                        filterPresenter.refreshCondition(condition);
                    }
                }
            }
            filterPresenter.setFilterType(advancedFilterView.getSearchTypeName(advanceSearchType));
            filterPresenter.setOnConditionChangeListener(new ConditionCallbacks.ConditionListener() {
                // A static field of this anonymous class. It is separate from the activity's
                // sThunder, so each listener is hooked on its own.
                public static Thunder sThunder;

                @Override
                public void onConditionChanged(BaseCondition condition) {
                    Thunder thunder = sThunder;
                    if (thunder != null) {
                        Class[] cs = {BaseCondition.class};
                        if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 23177)) {
                            ThunderUtil.dropVoid(new Object[]{condition}, cs, this, sThunder, false, 23177);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23177);
                    onFilterChanging(EquipListActivity.this);
                    applyCondition(EquipListActivity.this, condition);
                    refreshSearchState(EquipListActivity.this, true);
                }
            });
            filterPresenter.setOnIndexChangeListener(new ConditionCallbacks.IndexListener() {
                public static Thunder sThunder;

                @Override
                public void onIndexChanged(int selectIndex) {
                    if (sThunder != null) {
                        Class[] cs = {int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(selectIndex)}, cs, this, sThunder, false, 22871)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(selectIndex)}, cs, this, sThunder, false, 22871);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22871);
                    onFilterChanging(EquipListActivity.this);
                    setOverallLingshiSearch(EquipListActivity.this, true);
                    setMaterialType(EquipListActivity.this, false);
                    getAdvancedFilterView(EquipListActivity.this).changeSelfServerState(new ServerTypeInfo(selectIndex));
                    // Index 2 uses the last server the user could buy on, when there is one. Any
                    // other index, or index 2 with no such server, builds the server type from the
                    // index alone.
                    if (selectIndex == 2 && getAdvancedFilterView(EquipListActivity.this).getLastCanBuyServer() != null) {
                        setAdvanceServerType(EquipListActivity.this, new ServerTypeInfo(getAdvancedFilterView(EquipListActivity.this).getLastCanBuyServer()));
                    } else {
                        setAdvanceServerType(EquipListActivity.this, new ServerTypeInfo(selectIndex));
                    }
                    // Old server keys are removed before the new ones are added, so switching
                    // servers never leaves the previous server's args in the extras. This is
                    // skipped when there are no extras.
                    if (getExtrasOf(EquipListActivity.this) != null) {
                        clearServerArgs(getExtrasOf(EquipListActivity.this));
                        getExtrasOf(EquipListActivity.this).putAll(buildServerArgs(EquipListActivity.this));
                    }
                    requestRefresh(EquipListActivity.this);
                    refreshSearchState(EquipListActivity.this, true);

                }
            });
            filterPresenter.setOnToggleListener(new ConditionCallbacks.BooleanListener() {
                public static Thunder sThunder;

                @Override
                public void onToggle(boolean isNoLimit) {
                    if (sThunder != null) {
                        Class[] cs = {boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{new Boolean(isNoLimit)}, cs, this, sThunder, false, 23792)) {
                            ThunderUtil.dropVoid(new Object[]{new Boolean(isNoLimit)}, cs, this, sThunder, false, 23792);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23792);
                    requestRefresh(EquipListActivity.this);
                }
            });
        } else {
            filterPresenter.setBarVisibility(View.GONE);
            disableToolbarScroll();
        }
    }

    /**
     * Binds the flow list, tracks its scroll position, and installs the equip adapter. The adapter
     * is configured differently for lists opened from a recommendation.
     */
    private void initListView() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23315)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23315);
            return;
        }
        ThunderUtil.canTrace(23315);
        flowListView = findViewById(R.id.flow_listview_equip);
        flowListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder sThunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (sThunder != null) {
                    Class[] cs = {AbsListView.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(scrollState)}, cs, this, sThunder, false, 22653)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(scrollState)}, cs, this, sThunder, false, 22653);
                        return;
                    }
                }
                ThunderUtil.canTrace(22653);
                // 0 is AbsListView.SCROLL_STATE_IDLE, so the visible range is reported only once
                // scrolling stops. The end is exclusive: with rows 3 to 7 visible it reports 3 and
                // 8, which is five rows.
                if (scrollState == 0 && getListPresenter(EquipListActivity.this).isEnabled()) {
                    getListPresenter(EquipListActivity.this).reportVisibleRange(getContext(), getFlowListViewOf(EquipListActivity.this).getListView().getFirstVisiblePosition(), getFlowListViewOf(EquipListActivity.this).getListView().getLastVisiblePosition() + 1);                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (sThunder != null) {
                    Class[] cs = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs,
                            this, sThunder, false, 22654)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, cs,
                                this, sThunder, false, 22654);
                        return;
                    }
                }
                ThunderUtil.canTrace(22654);
                setListScrollIndex(EquipListActivity.this, firstVisibleItem);
                updateScrollState(EquipListActivity.this);
                // Shown once the first two rows have scrolled out of view. Tapping it returns the
                // list to the top.
                if (firstVisibleItem >= 2) {
                    getBannerImage(EquipListActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getBannerImage(EquipListActivity.this).setVisibility(View.GONE);
                }

            }
        });
        RecommendEquipListAdapter adapter = (RecommendEquipListAdapter) new RecommendEquipListAdapter(this, getProduct()) {
            public static Thunder sThunder;

            @Override
            protected boolean handleError(ApiResponse resp, int page) {
                if (sThunder != null) {
                    Class[] cs = {ApiResponse.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{resp, new Integer(page)}, cs, this, sThunder, false, 23021)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{resp, new Integer(page)}, cs, this, sThunder, false, 23021);
                    }
                }
                ThunderUtil.canTrace(23021);
                // Stops the page-show timer on a failed load before the default error handling
                // runs.
                pageTracer.pause();
                return super.handleError(resp, page);
            }

            @Override
            protected List<Equip> parseItems(JSONObject jsonData) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonData}, cs, this, thunder, false, 23018)) {
                        return (List<Equip>) ThunderUtil.drop(new Object[]{jsonData}, cs, this, sThunder, false, 23018);
                    }
                }
                ThunderUtil.canTrace(23018);
                // Opens the render span under the scene first. The parse, filter and handle spans
                // below all pass "render_ui_by_data" as their first argument.
                TracingHelper.INSTANCE.getEnterEquipListSpan(currentProduct.getSceneName(),
                        "render_ui_by_data",
                        currentProduct);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data",
                        "parse_data",
                        currentProduct);
                return super.parseItems(jsonData);
            }

            @Override
            protected void onPageParsed(int page, List<Equip> items, JSONObject extraData) {
                if (sThunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), items, extraData}, cs, this, sThunder, false, 23019)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), items, extraData}, cs, this, sThunder, false, 23019);
                        return;
                    }
                }
                ThunderUtil.canTrace(23019);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data",
                        "filter_data",
                        currentProduct);
                // Every equip in the page with both poundages positive is flagged, not only the
                // first. This happens only while the cross-buy guide has not been shown and no
                // request is pending.
                for (Equip equip : items) {
                    if (equip.crossServerPoundage > 0 && equip.fairShowPoundage > 0) {
                        if (!GuideSetting.getInstance().hasCrossBuyGuide.getValue() && !isRequestPending(EquipListActivity.this)) {
                            setFilterChanged(EquipListActivity.this, true);
                            equip.isShowCrossBuyPoundageGuide = true;
                        }
                    }
                }
            }

            @Override
            public void loadPage(int page) {
                if (sThunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page)}, cs, this, sThunder, false, 23017)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page)}, cs, this, sThunder, false, 23017);
                        return;
                    }
                }
                ThunderUtil.canTrace(23017);
                super.loadPage(page);
                // Only a fresh first page hides the empty tip. Later pages leave it as it is. The
                // null check covers a tip view that was never bound.
                if (page == 1 && getEmptyTipText(EquipListActivity.this) != null) {
                    getEmptyTipText(EquipListActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFirstPageLoaded(List<Equip> list, JSONObject extraData) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{list, extraData}, cs, this, thunder, false, 23020)) {
                        ThunderUtil.dropVoid(new Object[]{list, extraData}, cs, this, sThunder, false, 23020);
                        return;
                    }
                }
                ThunderUtil.canTrace(23020);
                // Order matters: the before hook, then the base handling, then this screen's
                // first-page handling with the list view, then the after hook.
                beforeFirstPageLoaded();
                super.onFirstPageLoaded(list, extraData);
                handleFirstPageData(EquipListActivity.this, list, extraData, getFlowListViewOf(EquipListActivity.this).getListView());


                afterFirstPageLoaded();
            }

            @Override
            protected void onPageAvailable(int page, List<Equip> pageData, JSONObject extraData) {
                if (sThunder != null) {
                    Class[] cs = {int.class, List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(page), pageData, extraData}, cs, this, sThunder, false, 23024)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(page), pageData, extraData}, cs, this, sThunder, false, 23024);
                        return;
                    }
                }
                ThunderUtil.canTrace(23024);
                // The base class handles the page first, and only then does the presenter receive
                // the same page data.
                super.onPageAvailable(page, pageData, extraData);
                getListPresenter(EquipListActivity.this).addData(pageData);
                handlePageData(EquipListActivity.this, page, pageData, getPageSize());
            }

            @Override
            public void finish() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23023)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23023);
                    return;
                }
                ThunderUtil.canTrace(23023);
                // The tracing scene is closed only after the base finish has run.
                super.finish();
                TracingHelper.INSTANCE.finishScene(currentProduct.getSceneName());
            }

            @Override
            public void onPageLoaded(List<Equip> list, JSONObject extraData) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{list, extraData}, cs, this, thunder, false, 23022)) {
                        ThunderUtil.dropVoid(new Object[]{list, extraData}, cs, this, sThunder, false, 23022);
                        return;
                    }
                }
                ThunderUtil.canTrace(23022);
                TracingHelper.INSTANCE.getEnterEquipListSpan("render_ui_by_data", "handle_data", currentProduct);
                super.onPageLoaded(list, extraData);
            }
        }.setReverse(isSearching).setNoCache(true).setScanAction(scanAction).setLoadOnce(true);
        filterTracker = adapter;
        // Recommended lists can neither page nor refresh, and they show no compare entry. Normal
        // lists turn on paging, refresh and the extra row details.
        if (isFromRecommend()) {
            adapter.disableRecommend();
            adapter.getViewHolderFactory().showCompareEntry = false;
            adapter.enableLoadMore = false;
            adapter.enableRefresh = false;
        } else {
            adapter.enableLoadMore = true;
            adapter.getViewHolderFactory().showCompareEntry = true;
            adapter.enableRefresh = true;
            adapter.getViewHolderFactory().showServerName = true;
            adapter.getViewHolderFactory().showCollectCount = true;
            adapter.getViewHolderFactory().showSellerInfo = true;
            adapter.getViewHolderFactory().showHighlights = true;

        }
        adapter.extraClickListener = view -> onSortClick(view);
        adapter.setListener(this);
        flowListView.setConfig(adapter);
    }

    /**
     * Binds the quick-buy header and its buttons. bannerImage is used here but never looked up, so
     * it must already be assigned before this runs.
     */
    private void initQuickBuyViews() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23269)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23269);
            return;
        }
        ThunderUtil.canTrace(23269);
        headerView = findViewById(R.id.layout_type_quick_buy);
        actionText = findViewById(R.id.btn_quick_coin_buy);
        descText = findViewById(R.id.tv_type_into_tip);

        actionText.setOnClickListener(this);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            public static Thunder sThunder;

            @Override
            public void onClick(View view) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 23176)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, sThunder, false, 23176);
                        return;
                    }
                }
                ThunderUtil.canTrace(23176);
                scrollToPosition(EquipListActivity.this, 0);
            }
        });

        // ORs in the underline flag, so the paint flags already set on the text are kept.
        actionText.getPaint().setFlags(actionText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.btn_quick_coin_buy_close).setOnClickListener(this);
        advertiseBanner = findViewById(R.id.ad_banner_top);
        appBarLayout = findViewById(R.id.layout_app_bar);
    }

}
