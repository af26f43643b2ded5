/*
 * Shows a paged, sortable product list with sort tabs, filter bar, tips, price-trend button, coin
 * helper, subscribe entries and a floating web ad. Two list widgets share one request path: a
 * FlowListView paged by EquipListConfig and, when isVideoListEnabled holds, a two-column
 * RecyclerView paged by a PagedLoader. Both call loadPage with getRequestParams plus the page
 * number, and EquipListRequestCallback parses each reply and calls renderPage. renderPage updates
 * the header tools and delivers the items to the active list. That list is chosen at each use by
 * isVideoListEnabled together with the filter bar's video toggle.
 */
package com.netease.cbg.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.adapter.EquipCbgMultiTypeAdapter;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginRequirement;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.cbg.common.UrlResolver;
import com.netease.cbg.databinding.EmptyResultBoxBinding;
import com.netease.cbg.databinding.LayoutCommonTopTipsBinding;
import com.netease.cbg.databinding.LayoutSubscribeEntranceFooterBinding;
import com.netease.cbg.dialog.SortScrollTipDialog;
import com.netease.cbg.game.GameApkDownloadBarHelper;
import com.netease.cbg.helper.RecentSearchConditionHelper;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.module.aimessage.AiTradeRecommendListAdapter;
import com.netease.cbg.module.subscribe.SubscribeHelper;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbg.util.BuyCoinController;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.EquipUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.FilterBarHelper;
import com.netease.cbg.util.JsonLogicUtils;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipSortHeaderHelper;
import com.netease.cbg.viewholder.LayoutKeywordsHelper;
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.EntityResponseHandler;
import com.netease.xyqcbg.statis.action.ScanAction;

import app.callback.SortOrderListener;
import paging.PagedLoader;
import viewbinder.EquipItemViewBinder;
import app.darkmode.DarkModeManager;
import app.ext.DimensionExtKt;
import tracking.ClickEvent;
import app.webhook.InnerActionBase;
import app.webview.WebViewListenerGroup;


import dranera.MainThreadErrorCatcher;

import io.jaegertracing.internal.JaegerSpan;

import io.opentracing.tag.Tags;

import listpaging.FlowListHelper;

import servertime.ServerTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FrameLayout holding the whole list screen: the request arguments, the current sort, both list
 * widgets and the header tools. It is also the item click listener of the FlowListView. Every
 * constructor takes an Activity, so the view is only built in code and never from XML, which is
 * why the view-constructor lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
public class EquipListLayoutWithOrderHeader extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Optional static hook shared by all instances. When it is set and ThunderUtil.canDrop accepts
     * a call, a method hands its arguments to ThunderUtil.drop or dropVoid and returns that result
     * without running its own body. Otherwise ThunderUtil.canTrace is called with the method's
     * number and the body runs. Each nested and anonymous class below has its own thunderHook,
     * checked the same way.
     */
    public static Thunder thunder;
    /**
     * Arguments copied into every page request by getRequestParams, which replaces a null value
     * with an empty Bundle. updateTopClosableTip matches ads against them, and setRequestArgs can
     * swap them between requests.
     */
    private Bundle requestArgs;
    /**
     * Key handed to the network client. In full-URL mode it is first resolved to a URL. It also
     * names the tracing span, as "request " plus the key.
     */
    private String requestKey;
    /**
     * Decides whether the filter bar stub is inflated and which AppBarLayout scroll flags the
     * order header area gets (see updateScrollFlags).
     */
    private boolean scrollEnabled;
    /**
     * Picks the money layout or the order-header layout when the view is built. The value is only
     * read in the constructor.
     */
    private boolean moneyMode;
    /**
     * Paging helper behind the FlowListView. renderPage delivers pages to it whenever the video
     * list is not the active one.
     */
    private EquipListConfig equipListConfig;
    /**
     * Adapter of the FlowListView, created in initFlowListView. Exposure, source page and display
     * options are set on it, not on the video adapter.
     */
    private EquipAdapter listAdapter = null;
    private LinearLayout rootView = null;
    private LinearLayout sortArea = null;
    private LinearLayout orderHeaderArea;
    private View layoutPrepareTips;
    /**
     * Exposure tracking view found in the layout. It is public so the host can reach it directly.
     */
    public ExposureView exposureView;
    private FlowListView flowListView;
    private FlowRecyclerView flowRecyclerView;
    /**
     * Despite its name, this is a BuyCoinController. Apart from the expand click, which scrolls
     * the plain list to the top, it shows coin views, selects roles and queries storage.
     */
    private BuyCoinController backToTopHelper;
    private TextView priceTrendButton;
    private TextView filterButton;
    /**
     * Current sort as "field direction", for example "price DESC". An empty value means there is
     * no explicit sort. In that case getRequestParams sends "selling_time DESC", unless the
     * default order is disabled in settings.
     */
    private String orderBy = "";
    private View topClosableTip;
    private LayoutCommonTopTipsBinding topTipsBinding;
    private LayoutKeywordsHelper keywordsHelper;
    private Activity activity = null;
    /**
     * Search type used to enable the video list, build the subscribe request, name sort tracking,
     * and test for gold orders. It stays null until setSearchType is called.
     */
    private String searchType;
    private String title;
    /**
     * True when the last response carried "order_headers". showOrderHeader is the caller's own
     * switch, and the header area is visible only when both are true.
     */
    private boolean orderHeaderShown = false;
    /**
     * Caller's switch for the order header area. It is only read when a response is rendered.
     */
    private boolean showOrderHeader = true;
    /**
     * Set once renderPage has shown the coin views and jumped to the top. Nothing in this class
     * resets it.
     */
    public boolean buyHelperScrolled = false;
    /**
     * Both flags must be true for the floating ad to show. adReady is set by the page's
     * business_ready action, and adShown by a loaded page of the video list.
     */
    private boolean adReady = false;
    /**
     * refreshList clears this flag when the plain list becomes active, which hides the floating ad
     * again.
     */
    private boolean adShown = false;
    /**
     * Floating ad web view. It is attached to the activity window's decor view, not to this
     * layout, so a rebuild must remove it from there.
     */
    private CustomWebView adWebView;
    private ViewGroup apkDownloadContainer;
    private EquipSortHeaderHelper sortHeaderHelper;
    private LinearLayout toolbarLayout;
    private View listTopAdView;
    ProductContext productContext;
    private View filterView;
    /**
     * Only created on scrollable pages. It supplies extra request parameters and the last-sort and
     * history switches. Where it is null, the methods that use it do nothing.
     */
    private RecentSearchConditionHelper historyHelper;
    /**
     * Called after the detail page has been opened from the plain list, with the position already
     * adjusted for header views.
     */
    private BaseItemViewBinder.OnItemClickListener extraItemClickListener;
    /**
     * Last text and icon given to setEmptyResult. A repeated pair returns early, so the empty view
     * is not inflated again.
     */
    private String emptyText;
    private int emptyIconRes;
    /**
     * Supplied by the host. It decides the subscribe mode and may add extra subscribe parameters.
     */
    private ExtDataGetListener extDataGetListener;
    /**
     * Subscribe footer of the plain list. It is inflated once and reused, and renderPage removes
     * it before adding it again so the list holds at most one copy.
     */
    private LayoutSubscribeEntranceFooterBinding subscribeFooterBinding;
    // 视频相关
    private FilterBarHelper filterBarHelper;
    /**
     * These three video-list fields are created only by initRecyclerView, so they stay null until
     * the video list is enabled. Code that touches them checks for this first.
     */
    private FlowListHelper<Equip> listHelper;
    private PagedLoader<Equip> pagedLoader;
    private EquipCbgMultiTypeAdapter multiTypeAdapter;


    /**
     * Constructor for an EquipListActivity. It uses an EquipListConfig subclass that also reports
     * load errors and loaded pages to the activity, and that closes the page's tracing scene when
     * loading ends.
     */
    public EquipListLayoutWithOrderHeader(EquipListActivity activity, Bundle requestArgs, String requestKey,
                                          boolean scrollEnabled, boolean moneyMode, ProductContext productContext) {
        this(activity, requestArgs, requestKey, new EquipListLayoutWithOrderHeader.EquipListConfig(activity) {
            public static Thunder thunderHook;

            @Override
            public void onLoadError(ApiResponse t) {
                if (thunderHook != null) {
                    Class[] argClass = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{t}, argClass, this, thunderHook, false, 16130)) {
                        ThunderUtil.dropVoid(new Object[]{t}, argClass, this, thunderHook, false, 16130);
                        return;
                    }
                }
                ThunderUtil.canTrace(16130);
                // The base handler (which does nothing in EquipListConfig) runs first. The
                // activity then gets the number of items the config currently holds.
                super.onLoadError(t);
                activity.onLoadError(getItems().size());
            }

            @Override
            public void onPageLoaded(List<Equip> equips, JSONObject result) {
                if (thunderHook != null) {
                    Class[] argClass = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{equips, result}, argClass, this, thunderHook, false, 16128)) {
                        ThunderUtil.dropVoid(new Object[]{equips, result}, argClass, this, thunderHook, false, 16128);
                        return;
                    }
                }
                ThunderUtil.canTrace(16128);
                // The base onPageLoaded runs before the activity renders data from the same
                // result.
                super.onPageLoaded(equips, result);
                activity.renderDataByResult(equips, result);
            }

            @Override
            public void onLoadFinished() {
                if (thunderHook != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderHook, false, 16129)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHook, false, 16129);
                    return;
                }
                ThunderUtil.canTrace(16129);
                super.onLoadFinished();
                // Finishes the tracing scene named by the product's equip list page name, the same
                // name createTracingSpan uses for its span.
                TracingHelper.INSTANCE.finishScene(productContext.getEquipListPageName());
            }
        }, scrollEnabled, moneyMode, productContext);
    }

    /** The plain list of the older search pages: the current product, no money layout. */
    public EquipListLayoutWithOrderHeader(Activity activity, Bundle requestArgs, String requestKey, boolean scrollEnabled) {
        // Passes a plain EquipListConfig, whose onLoadError does nothing, so load errors reach no
        // activity here.
        this(activity, requestArgs, requestKey, new EquipListConfig(activity), scrollEnabled, false, ProductFactory.getCurrent());
    }

    /**
     * The order of steps matters. The layout is inflated and added first. initLists then needs
     * rootView and the config, initViews finds the header views, and updateScrollFlags comes last
     * because it needs orderHeaderArea from initViews.
     */
    public EquipListLayoutWithOrderHeader(Activity activity, Bundle requestArgs, String requestKey,
                                          EquipListConfig config, boolean scrollEnabled, boolean moneyMode, ProductContext productContext) {
        super(activity);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.activity = activity;
        this.requestArgs = requestArgs;
        this.requestKey = requestKey;
        equipListConfig = config;
        this.scrollEnabled = scrollEnabled;
        this.moneyMode = moneyMode;
        this.productContext = productContext;
        // Inflated with a null parent, so the XML root's own layout params are dropped. addView
        // then gives it FrameLayout's default match-parent size.
        rootView = (LinearLayout) activity.getLayoutInflater().inflate(
                moneyMode ? R.layout.common_list_view_with_header_money : R.layout.common_list_view_with_order_header,
                null);
        addView(rootView);
        // searchType is still null here, so isVideoListEnabled returns false and only the
        // FlowListView is built. setSearchType builds the video list later.
        initLists();
        initViews();
        // Only scrollable pages get a filter bar, a history helper and the divider line. On other
        // pages filterBarHelper and historyHelper stay null, and every check on the toggle treats
        // that as "toggle off".
        if (scrollEnabled) {
            filterBarHelper = new FilterBarHelper(
                    (Activity) getContext(),
                    ((ViewStub) rootView.findViewById(R.id.stub_layout_filter_bar)).inflate(),
                    productContext.asProductFactory());
            // isVideoListEnabled is false at this point (there is no search type yet), so the
            // toggle starts hidden. setSearchType shows it once the video list exists.
            filterBarHelper.setShowToggleButton(isVideoListEnabled());
            historyHelper = new RecentSearchConditionHelper();
            findViewById(R.id.view_filter_line).setVisibility(View.VISIBLE);
            filterBarHelper.setFilterStateListener(new FilterBarHelper.FilterStateListener() {
                public static Thunder thunderHook;

                @Override
                public void onStateChanged(boolean isFilterBarVisible) {
                    if (thunderHook != null) {
                        Class[] argClass = {boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{isFilterBarVisible}, argClass, this, thunderHook, false, 15903)) {
                            ThunderUtil.dropVoid(new Object[]{isFilterBarVisible}, argClass, this, thunderHook, false, 15903);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15903);
                    // When the filter bar hides, the header area is switched to
                    // EXIT_UNTIL_COLLAPSED only. When the bar becomes visible, the flags are left
                    // as they are.
                    if (!isFilterBarVisible) {
                        ((AppBarLayout.LayoutParams) orderHeaderArea.getLayoutParams())
                                .setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    }
                }
            });
            filterBarHelper.setBooleanListener(new ConditionCallbacks.BooleanListener() {
                public static Thunder thunderHook;

                @Override
                public void onToggle(boolean value) {
                    if (thunderHook != null) {
                        Class[] argClass = {boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{value}, argClass, this, thunderHook, false, 16149)) {
                            ThunderUtil.dropVoid(new Object[]{value}, argClass, this, thunderHook, false, 16149);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16149);
                    // Flipping the video toggle rebuilds the list, which also swaps between the
                    // FlowListView and the video RecyclerView.
                    refreshList();
                }
            });
        }
        updateScrollFlags();
    }

    /**
     * Creates or recreates the floating ad from the first advertise of the equip list float button
     * config. With no ad, an existing view is hidden and both visibility flags are cleared. It is
     * called only from initRecyclerView, so the ad exists only alongside the video list.
     */
    private void initAdWebView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15959)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15959);
            return;
        }
        ThunderUtil.canTrace(15959);
        Advertise ad = productContext.getConfigLoader().equipListFloatButton.getFirstAdvertise();
        if (ad == null) {
            if (adWebView != null) {
                adShown = false;
                adReady = false;
                adWebView.setVisibility(GONE);
            }
            return;
        }

        // The ad refreshes its progress whenever the web dialog closes; the listener is added
        // again on every call to this method.
        if (activity instanceof CbgBaseActivity) {
            ((CbgBaseActivity) activity).statsHelper.addOnDismissListener(EquipListLayoutWithOrderHeader.this::refreshAdProgress);
        }
        // The decor view is the window's root FrameLayout, so the ad floats over the whole
        // activity. Any old view is removed first, so repeated calls leave a single copy.
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView();
        if (adWebView != null) {
            contentView.removeView(adWebView);
            adWebView = null;
        }
        adWebView = WebNavigator.createWebView(activity);
        // Transparent background. Where a background drawable exists, its alpha is also set to 0,
        // so only the page's own content is drawn.
        adWebView.setBackgroundColor(Color.TRANSPARENT);
        if (adWebView.getBackground() != null) {
            adWebView.getBackground().setAlpha(0);
        }
        adWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebViewListenerGroup mInnerActionGroup = WebViewFactory.INSTANCE.createWebViewWithDefaults(adWebView);
        mInnerActionGroup.addListener(new InnerActionBase() {
            public static Thunder thunderHook;

            @Override
            @NonNull
            public List<InnerAction> getInnerActions() {
                if (thunderHook != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderHook, false, 16044)) {
                    return (List<InnerAction>) ThunderUtil.drop(new Object[]{}, null, this, thunderHook, false, 16044);
                }
                ThunderUtil.canTrace(16044);
                List<InnerAction> innerActions = new ArrayList<>();
                // The page calls business_ready when it is ready. That sets adReady, and
                // updateAdVisibility shows the view only if a video page has also loaded.
                innerActions.add(new InnerAction("business_ready") {
                    public static Thunder thunderHook;

                    @Override
                    public void execute(Context context, ActionEvent event) {
                        if (thunderHook != null) {
                            Class[] argClass = {Context.class, ActionEvent.class};
                            if (ThunderUtil.canDrop(new Object[]{context, event}, argClass, this, thunderHook, false, 16045)) {
                                ThunderUtil.dropVoid(new Object[]{context, event}, argClass, this, thunderHook, false, 16045);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(16045);
                        adReady = true;
                        updateAdVisibility();
                    }
                });
                return innerActions;
            }
        });
        adWebView.setWebHookDispatcher(mInnerActionGroup);
        // An 84 × 92 dp box pinned to the bottom end corner, 5 dp in from the end and 120 dp above
        // the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimensionExtKt.intDpToPx(84), DimensionExtKt.intDpToPx(92));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMarginEnd(DimensionExtKt.intDpToPx(5));
        params.bottomMargin = DimensionExtKt.intDpToPx(120);
        adWebView.setLayoutParams(params);
        // Stays hidden until updateAdVisibility sees both adReady and adShown.
        adWebView.setVisibility(GONE);
        contentView.addView(adWebView);
        adWebView.loadUrl(UrlUtils.appendQuery(ad.url, "inner=equip_list"));
    }

    /**
     * Wires the plain list. The config first gets this layout as its header so that its loadPage
     * can call back. Then come the adapter settings and the list itself. The top image ad is added
     * last, as a list header view.
     */
    private void initFlowListView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15950)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15950);
            return;
        }
        ThunderUtil.canTrace(15950);
        // This must run before any page loads. EquipListConfig.loadPage calls header.loadPage, and
        // the callback reads the header through the config.
        equipListConfig.setHeader(EquipListLayoutWithOrderHeader.this);

        flowListView = rootView.findViewById(R.id.flow_list);
        listAdapter = new AiTradeRecommendListAdapter(getContext(), true);
        listAdapter.setCompactMode(true);
        listAdapter.setHolderCallback(new LoginRequirement(false));
        listAdapter.setSelectable(true);
        equipListConfig.setAdapter(listAdapter);
        // Divider height 0 leaves spacing to the rows themselves.
        flowListView.getListView().setDividerHeight(0);
        flowListView.setConfig(equipListConfig);
        // This layout's onItemClick handles the taps and subtracts the header views from the
        // position.
        flowListView.setOnItemClickListener(this);
        initTopAd();
    }

    /**
     * Builds the video list: a two-column staggered grid with its own adapter and item click
     * handling, and a PagedLoader whose requests go through loadPage. The floating ad is built
     * with it.
     */
    private void initRecyclerView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15955)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15955);
            return;
        }
        ThunderUtil.canTrace(15955);
        flowRecyclerView = rootView.findViewById(R.id.flow_recyclerview_equip);
        // The empty text is only replaced when the empty view is a TextView. It reads, roughly,
        // "no video items match; try other conditions".
        if (flowRecyclerView.getEmptyView() instanceof TextView) {
            ((TextView) flowRecyclerView.getEmptyView()).setText("暂无符合条件的视频商品\n换个条件试试吧~");
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        flowRecyclerView.getRecyclerView().setLayoutManager(staggeredGridLayoutManager);
        // The decoration pads each cell, since the grid has no dividers of its own.
        flowRecyclerView.getRecyclerView().addItemDecoration(new StaggeredDividerItemDecoration());
        listHelper = new FlowListHelper<>(activity, flowRecyclerView);
        listHelper.setFooterShown(true);
        multiTypeAdapter = EquipCbgMultiTypeAdapter.Companion.create((AppCompatActivity) activity);
        multiTypeAdapter.register(Equip.class, new EquipItemViewBinder());
        multiTypeAdapter.setItemListener(new BaseItemViewBinder.OnItemClickListener() {
            public static Thunder thunderHook;

            @Override
            public void onItemClick(@NonNull View view, int position, @NonNull Object item) {
                if (thunderHook != null) {
                    Class[] argClass = {View.class, int.class, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{view, position, item}, argClass, this, thunderHook, false, 16121)) {
                        ThunderUtil.dropVoid(new Object[]{view, position, item}, argClass, this, thunderHook, false, 16121);
                        return;
                    }
                }
                ThunderUtil.canTrace(16121);
                // Only Equip rows open the detail page. The bundle gets a clone of the scan action
                // carrying the row's tag_key, so the shared scanAction field is not changed.
                if (item instanceof Equip) {
                    Bundle bundle = new Bundle();
                    if (scanAction != null) {
                        bundle.putParcelable("key_scan_action", scanAction.clone().withTagKey(((Equip) item).tag_key));
                    }
                    JSONObject jsonObject = new JSONObject();
                    // While the video toggle is on, the detail page also gets a scan value of
                    // {"shipinjingxuan":1}. A JSONException here is rethrown as a
                    // RuntimeException.
                    if (null != filterBarHelper && filterBarHelper.isToggleSelected()) {
                        try {
                            jsonObject.put("shipinjingxuan", 1);
                            bundle.putString("key_scan_value", jsonObject.toString());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // The target page is "c_" plus the scan action's base key, or "c_equip_list"
                    // when no scan action is set.
                    String targetPage = scanAction != null ? "c_" + scanAction.getBaseKey() : "c_equip_list";
                    UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), "f_equip_list", targetPage);
                    EquipInfoActivity.showEquip(activity, (Equip) item, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(@NonNull View view, int position, @NonNull Object item) {
                // Long clicks are not consumed.
                return false;
            }
        });

        pagedLoader = new PagedLoader<Equip>(activity, multiTypeAdapter) {
            public static Thunder thunderHook;

            @Override
            public void requestPage(int page) {
                if (thunderHook != null) {
                    Class[] argClass = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{page}, argClass, this, thunderHook, false, 16115)) {
                        ThunderUtil.dropVoid(new Object[]{page}, argClass, this, thunderHook, false, 16115);
                        return;
                    }
                }
                ThunderUtil.canTrace(16115);
                // Loader page requests use the same loadPage as the plain list. The callback holds
                // this loader instead of a config, so start, error and finish come back here.
                EquipListLayoutWithOrderHeader.this.loadPage(page,
                        new EquipListRequestCallback(activity, page, this, EquipListLayoutWithOrderHeader.this));
            }

            @Override
            protected List<Equip> parseItems(JSONObject response) {
                // Parsing happens in EquipListRequestCallback.parseEntity, and renderPage hands
                // the parsed list over with deliverPage.
                return null;
            }

            @Override
            public void onPageLoaded(List<Equip> result, JSONObject response) {
                if (thunderHook != null) {
                    Class[] argClass = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result, response}, argClass, this, thunderHook, false, 16114)) {
                        ThunderUtil.dropVoid(new Object[]{result, response}, argClass, this, thunderHook, false, 16114);
                        return;
                    }
                }
                ThunderUtil.canTrace(16114);
                super.onPageLoaded(result, response);
                // A loaded video page is the second condition for showing the floating ad. The
                // activity then renders from the same result.
                adShown = true;
                updateAdVisibility();
                if (activity instanceof EquipListActivity) {
                    ((EquipListActivity) activity).renderDataByResult(result, response);
                }
            }

            @Override
            public boolean handleError(ApiResponse t) {
                if (thunderHook != null) {
                    Class[] argClass = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{t}, argClass, this, thunderHook, false, 16116)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{t}, argClass, this, thunderHook, false, 16116);
                    }
                }
                ThunderUtil.canTrace(16116);
                // The activity is told about the error along with how many items the loader
                // already holds. The base handler's result is then returned.
                if (activity instanceof EquipListActivity) {
                    ((EquipListActivity) activity).onLoadError(getItems().size());
                }
                return super.handleError(t);
            }

            @Override
            public void onLoadFinished() {
                if (thunderHook != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderHook, false, 16117)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHook, false, 16117);
                    return;
                }
                ThunderUtil.canTrace(16117);
                super.onLoadFinished();
                // Ends the same tracing scene as the plain list's config does.
                TracingHelper.INSTANCE.finishScene(productContext.getEquipListPageName());
            }
        };

        listHelper.setLoader(pagedLoader);
        // The floating ad is rebuilt each time the video list is built.
        initAdWebView();
    }

    /**
     * The plain list is always built. The video list is built only if it is already enabled, which
     * during construction it is not.
     */
    private void initLists() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15949)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15949);
            return;
        }
        ThunderUtil.canTrace(15949);
        initFlowListView();
        if (isVideoListEnabled()) {
            initRecyclerView();
        }
    }

    /**
     * Finds the header views in rootView and wires the sort header and the coin helper. The order
     * header area starts hidden until a response with "order_headers" arrives.
     */
    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15965)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15965);
            return;
        }
        ThunderUtil.canTrace(15965);
        CbgBaseActivity.traceView(rootView.findViewById(R.id.layout_keyword_search), ClickEvent.KEYWORD_SEARCH);
        keywordsHelper = new LayoutKeywordsHelper(rootView.findViewById(R.id.layout_keyword_search));
        apkDownloadContainer = rootView.findViewById(R.id.layout_game_apk_download_container_outer);
        orderHeaderArea = rootView.findViewById(R.id.order_header_and_filter_area);
        sortArea = rootView.findViewById(R.id.layout_sort_area);
        layoutPrepareTips = rootView.findViewById(R.id.layout_announcement);
        exposureView = rootView.findViewById(R.id.exposure_view);

        sortHeaderHelper = new EquipSortHeaderHelper(sortArea);
        orderHeaderArea.setVisibility(GONE);
        filterButton = findViewById(R.id.txt_filter_button);
        priceTrendButton = findViewById(R.id.btn_price_trending);
        filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DarkModeManager.instance.getAdaptiveDrawable(activity, R.drawable.icon_menu_filter_black_drawable), null);
        sortHeaderHelper.setOnSortOrderChangeListener(new SortOrderListener() {
            public static Thunder thunderHook;

            @Override
            public void onSortOrderChanged(SortOrder order) {
                if (thunderHook != null) {
                    Class[] argClass = {SortOrder.class};
                    if (ThunderUtil.canDrop(new Object[]{order}, argClass, this, thunderHook, false, 16122)) {
                        ThunderUtil.dropVoid(new Object[]{order}, argClass, this, thunderHook, false, 16122);
                        return;
                    }
                }
                ThunderUtil.canTrace(16122);
                // A user's sort choice turns off both the remembered last sort and the history
                // conditions before the new orderBy is read. The next request therefore uses only
                // the chosen order.
                setUseLastSort(false);
                setUseHistoryConditions(false);
                orderBy = sortHeaderHelper.getOrderBy();
                EquipListLayoutWithOrderHeader.this.refreshList();
                // The change is tracked only when the chosen order has a name.
                if (!TextUtils.isEmpty(order.name)) {
                    trackSortChange(order.name);
                }
            }
        });
        backToTopHelper = new BuyCoinController(activity, rootView, productContext);
        backToTopHelper.setExpandClickListener(new OnClickListener() {
            public static Thunder thunderHook;

            @Override
            public void onClick(View v) {
                if (thunderHook != null) {
                    Class[] argClass = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argClass, this, thunderHook, false, 15927)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argClass, this, thunderHook, false, 15927);
                        return;
                    }
                }
                ThunderUtil.canTrace(15927);
                // Scrolls the plain list to the top. The video list is not moved.
                flowListView.getListView().setSelection(0);
            }
        });
        filterView = rootView.findViewById(R.id.layout_filter);
        toolbarLayout = rootView.findViewById(R.id.layout_toolbar);
        topClosableTip = rootView.findViewById(R.id.layout_top_closable_tip);
    }

    /**
     * True only when an ExtDataGetListener is set and reports a keyword search. The result chooses
     * the subscribe button text and is passed on to SubscribeHelper.
     */
    private boolean isSubscribeAllowed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15978)) {
            return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15978);
        }
        ThunderUtil.canTrace(15978);
        if (null != extDataGetListener) {
            return extDataGetListener.isKeywordSearch();
        }
        return false;
    }

    /**
     * Click handler of the subscribe footer. It records the click, then opens the subscribe page.
     */
    private void onSubscribeClick(View view) {
        if (thunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, thunder, false, 15998)) {
                ThunderUtil.dropVoid(new Object[]{view}, argClass, this, thunder, false, 15998);
                return;
            }
        }
        ThunderUtil.canTrace(15998);
        EventTracker.getInstance().trackEvent(view, ClickEvent.SUBSCRIBE_CLICK);
        openSubscribePage();
    }

    /**
     * Click handler of the subscribe box in the empty view. It does the same as the footer
     * handler.
     */
    private void onEmptySubscribeClick(View view) {
        if (thunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, thunder, false, 15997)) {
                ThunderUtil.dropVoid(new Object[]{view}, argClass, this, thunder, false, 15997);
                return;
            }
        }
        ThunderUtil.canTrace(15997);
        EventTracker.getInstance().trackEvent(view, ClickEvent.SUBSCRIBE_CLICK);
        openSubscribePage();
    }

    /**
     * Used as the reload action of the history labels (see tryShowHistory). It reloads with a new
     * tracing span.
     */
    private void onRetryClick(View view) {
        if (thunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, thunder, false, 15999)) {
                ThunderUtil.dropVoid(new Object[]{view}, argClass, this, thunder, false, 15999);
                return;
            }
        }
        ThunderUtil.canTrace(15999);
        reloadEquipList();
    }

    /**
     * If the config has an "equip_list_top_image_ad", it is wrapped as a header of the plain list
     * and an exposure check is scheduled for that list. onItemClick later subtracts this header
     * from the position.
     */
    private void initTopAd() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15956)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15956);
            return;
        }
        ThunderUtil.canTrace(15956);
        Advertise ad = productContext.getConfigLoader().getAdvertise("equip_list_top_image_ad");
        if (ad != null) {
            listTopAdView = AdPlacementImageView.Companion.addListViewHeaderWrapped(getContext(), flowListView.getListView(), ad, true);
            listTopAdView.setVisibility(VISIBLE);
            ExposureHelper.instance.scheduleExposureCheck(flowListView.getListView());
        }
    }

    /**
     * Shared request path of both lists: the current parameters plus "page" go to the network
     * client. In full-URL mode the key is resolved to a URL and the request carries a new tracing
     * span. Otherwise it is sent by key without a span. Example: page 2 with orderBy "price ASC"
     * sends page=2 and orderby=price ASC along with the request arguments.
     */
    private void loadPage(int page, EquipListLayoutWithOrderHeader.EquipListRequestCallback callback) {
        if (thunder != null) {
            Class[] argClass = {int.class, EquipListRequestCallback.class};
            if (ThunderUtil.canDrop(new Object[]{page, callback}, argClass, this, thunder, false, 15957)) {
                ThunderUtil.dropVoid(new Object[]{page, callback}, argClass, this, thunder, false, 15957);
                return;
            }
        }
        ThunderUtil.canTrace(15957);
        // getRequestParams returns a new map on each call, so adding the page leaves requestArgs
        // unchanged.
        Map<String, String> params = getRequestParams();
        params.put("page", String.valueOf(page));
        if (UrlResolver.useFullUrl(productContext.getProductConfig())) {
            String url = productContext.getNetworkClient().getHttpUrl(requestKey);
            productContext.getNetworkClient().newRequest(url, params, callback).setTraceSpan(createTracingSpan()).execute();
        } else {
            productContext.getNetworkClient().request(requestKey, params, callback);
        }
    }

    /**
     * Without an "order_headers" array, the area is hidden and marked as not shown. With one, the
     * area follows showOrderHeader, the sort helper is set up from the whole response, and the
     * one-time scroll guide may show. A JSONException from the setup is reported rather than
     * thrown, and the guide is then skipped.
     */
    private void updateOrderHeaders(JSONObject data) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argClass, this, thunder, false, 15980)) {
                ThunderUtil.dropVoid(new Object[]{data}, argClass, this, thunder, false, 15980);
                return;
            }
        }
        ThunderUtil.canTrace(15980);
        JSONArray orderHeaders = data.optJSONArray("order_headers");
        if (orderHeaders == null) {
            orderHeaderArea.setVisibility(GONE);
            orderHeaderShown = false;
            return;
        }
        orderHeaderArea.setVisibility(showOrderHeader ? VISIBLE : GONE);
        orderHeaderShown = true;
        try {
            sortHeaderHelper.setupHeaders(data);
            showSortTabGuide();
        } catch (JSONException e) {
            CrashReportManager.reportException(e);
        }
    }

    /**
     * Shows the price-trend button only when the response has price_trend_conditions with
     * is_support_price_trend true, and also a serverid and an equip_type. Any missing piece hides
     * the button. The local searchType comes from the response, not from the field, and may be
     * empty.
     */
    private void updatePriceTrend(JSONObject data) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argClass, this, thunder, false, 15977)) {
                ThunderUtil.dropVoid(new Object[]{data}, argClass, this, thunder, false, 15977);
                return;
            }
        }
        ThunderUtil.canTrace(15977);
        if (priceTrendButton == null) {
            return;
        }
        JSONObject priceTrendConditions = data.optJSONObject("price_trend_conditions");
        if (priceTrendConditions == null || !priceTrendConditions.optBoolean("is_support_price_trend")) {
            priceTrendButton.setVisibility(GONE);
            return;
        }

        // serverid is read from the same parameters a request would send, so it reflects
        // requestArgs and any history extras.
        String serverId = getRequestParams().get("serverid");
        String equipType = priceTrendConditions.optString("equip_type");
        String searchType = priceTrendConditions.optString("search_type");

        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(equipType)) {
            priceTrendButton.setVisibility(GONE);
            return;
        }

        priceTrendButton.setVisibility(VISIBLE);
        // Each rendered response replaces the listener, so a click opens the H5 price-trend page
        // with the values from the latest response.
        priceTrendButton.setOnClickListener(new OnClickListener() {
            public static Thunder thunderHook;

            @Override
            public void onClick(View view) {
                if (thunderHook != null) {
                    Class[] argClass = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argClass, this, thunderHook, false, 16085)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argClass, this, thunderHook, false, 16085);
                        return;
                    }
                }
                ThunderUtil.canTrace(16085);
                productContext.getProductConfig().getH5AppPath().getPriceTrend()
                        .newBuilder()
                        .addQueryParam("serverid", serverId)
                        .addQueryParam("equip_type", equipType)
                        .addQueryParam("search_type", searchType)
                        .show(EquipListLayoutWithOrderHeader.this.getContext());
            }
        });
    }

    /**
     * A null or empty array counts as a match, so an ad with no search_type list applies to every
     * search type. Otherwise each entry is compared as a string. Example: ["a","b"] with "b" gives
     * true, and with "c" gives false.
     */
    private boolean arrayContains(JSONArray jsonArray, String searchType) {
        if (thunder != null) {
            Class[] argClass = {JSONArray.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray, searchType}, argClass, this, thunder, false, 15954)) {
                return (boolean) ThunderUtil.drop(new Object[]{jsonArray, searchType}, argClass, this, thunder, false, 15954);
            }
        }
        ThunderUtil.canTrace(15954);
        if (jsonArray == null || jsonArray.length() == 0) {
            return true;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            if (TextUtils.equals(jsonArray.optString(i), searchType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrollable pages let the header area scroll out and come back as soon as the user scrolls up
     * (SCROLL | ENTER_ALWAYS). Other pages get only EXIT_UNTIL_COLLAPSED; without
     * SCROLL_FLAG_SCROLL, AppBarLayout does not scroll the view, so the area stays fixed.
     */
    private void updateScrollFlags() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15962)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15962);
            return;
        }
        ThunderUtil.canTrace(15962);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) orderHeaderArea.getLayoutParams();
        if (scrollEnabled) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
    }

    /**
     * True only when searchType equals "gold". A null searchType gives false.
     */
    private boolean isGoldOrder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15976)) {
            return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15976);
        }
        ThunderUtil.canTrace(15976);
        List<String> goldOrderTypes = new ArrayList<>();
        goldOrderTypes.add("gold");
        return goldOrderTypes.contains(searchType);
    }

    /**
     * Shows the scroll tip dialog only when the sort tabs can scroll and the setting is not yet
     * true. The setting is set before the dialog opens, so this path never shows it again.
     */
    private void showSortTabGuide() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15981)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15981);
            return;
        }
        ThunderUtil.canTrace(15981);
        if (getSortTabCanScroll()
                && !AppSettings.getInstance().hasShowSortScrollTip.isTrue()) {
            AppSettings.getInstance().hasShowSortScrollTip.setTrue();
            new SortScrollTipDialog(activity).show();
        }
    }

    /**
     * Five checks must all pass. The ad's search_type list must match the request's search_type
     * (an empty list matches everything), and its JSON rule must pass for the request. It needs a
     * non-empty label and content. Finally, it must not have been closed earlier today. A stored
     * close time of 0 means "never closed" and does not block the ad.
     */
    private boolean shouldShowAd(Advertise ad, JSONObject jsonObject) {
        if (thunder != null) {
            Class[] argClass = {Advertise.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{ad, jsonObject}, argClass, this, thunder, false, 15953)) {
                return (boolean) ThunderUtil.drop(new Object[]{ad, jsonObject}, argClass, this, thunder, false, 15953);
            }
        }
        ThunderUtil.canTrace(15953);
        return arrayContains(ad.extraConfig.getJson().optJSONArray("search_type"), jsonObject.optString("search_type"))
                && JsonLogicUtils.INSTANCE.evaluateAdvertiseRule(ad, jsonObject)
                && !TextUtils.isEmpty(ad.extraConfig.getString("label"))
                && !TextUtils.isEmpty(ad.content)
                && !(AppSettings.getInstance().lastTimeCloseEquipListTopAdvertise.getValue() != 0 && DateUtils.isSameDay(AppSettings.getInstance().lastTimeCloseEquipListTopAdvertise.getValue(), System.currentTimeMillis()));
    }

    /**
     * Gets the enter-list span for the page and tags it as client-side. Client time is logged as
     * milliseconds × 1000 and server time as seconds × 1000. For example, a clock of 5000 ms logs
     * 5000000, and a server time of 5 s logs 5000. The span may be null, in which case nothing is
     * logged.
     */
    private JaegerSpan createTracingSpan() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15973)) {
            return (JaegerSpan) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15973);
        }
        ThunderUtil.canTrace(15973);
        TracingHelper tracer = TracingHelper.INSTANCE;
        JaegerSpan span = tracer.getEnterEquipListSpan(productContext.getEquipListPageName(),
                "request " + requestKey,
                productContext.asProductFactory());
        if (null != span) {
            tracer.logToSpan(span, "client time = " + System.currentTimeMillis() * 1000L);
            span.setTag(Tags.SPAN_KIND.getKey(), "client");
            tracer.logToSpan(span, "server time = " + ServerTime.getInstance().getSeconds() * 1000L);
        }
        return span;
    }

    /**
     * The view shows only when adReady and adShown are both true. Without a view, nothing happens.
     */
    private void updateAdVisibility() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15958)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15958);
            return;
        }
        ThunderUtil.canTrace(15958);
        if (adWebView != null) {
            adWebView.setVisibility(adReady && adShown ? VISIBLE : GONE);
        }
    }

    /**
     * Keyword searches get "创建订阅" (create a subscription). Other searches get "订阅当前筛选" (subscribe
     * to the current filter).
     */
    private void setCreateSubscribeText(TextView textView) {
        if (thunder != null) {
            Class[] argClass = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{textView}, argClass, this, thunder, false, 15979)) {
                ThunderUtil.dropVoid(new Object[]{textView}, argClass, this, thunder, false, 15979);
                return;
            }
        }
        ThunderUtil.canTrace(15979);
        if (isSubscribeAllowed()) {
            textView.setText("创建订阅");
        } else {
            textView.setText("订阅当前筛选");
        }
    }

    /**
     * JSONObject.optString returns an empty string for a missing key, never null.
     */
    private String optStringField(JSONObject obj, String key) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{obj, key}, argClass, this, thunder, false, 15983)) {
                return (String) ThunderUtil.drop(new Object[]{obj, key}, argClass, this, thunder, false, 15983);
            }
        }
        ThunderUtil.canTrace(15983);
        return obj.optString(key);
    }

    public EquipListConfig getEquipListConfig() {
        return equipListConfig;
    }

    public EquipSortHeaderHelper getEquipSortHeaderHelper() {
        return sortHeaderHelper;
    }

    /**
     * Reloads whichever list is active. On the video path, the RecyclerView is shown and refreshed
     * and the plain list is hidden. On the plain path, the config gets the new span and
     * showAllLoaded is called. The plain list is then shown, the video list hidden, and adShown
     * cleared so that the floating ad hides.
     */
    public void refreshList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15972)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15972);
            return;
        }
        ThunderUtil.canTrace(15972);
        JaegerSpan span = createTracingSpan();
        if (isVideoListEnabled() && flowRecyclerView != null &&
                filterBarHelper != null && filterBarHelper.isToggleSelected()) {
            flowRecyclerView.setVisibility(VISIBLE);
            listHelper.refresh();
            flowListView.setVisibility(GONE);
        } else {
            equipListConfig.setSpan(span);
            flowListView.showAllLoaded();
            flowListView.setVisibility(VISIBLE);
            if (flowRecyclerView != null) {
                flowRecyclerView.setVisibility(GONE);
            }
            adShown = false;
            updateAdVisibility();
        }
    }

    /**
     * Redraws the rows of the active list without loading. The video branch uses the
     * RecyclerView's current adapter.
     */
    public void notifyListChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15985)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15985);
            return;
        }
        ThunderUtil.canTrace(15985);
        if (isVideoListEnabled() && flowRecyclerView != null &&
                filterBarHelper != null && filterBarHelper.isToggleSelected()) {
            flowRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        } else {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the coin helper reacts to a role change.
     */
    public void onRoleChanged(Role role) {
        if (thunder != null) {
            Class[] argClass = {Role.class};
            if (ThunderUtil.canDrop(new Object[]{role}, argClass, this, thunder, false, 15969)) {
                ThunderUtil.dropVoid(new Object[]{role}, argClass, this, thunder, false, 15969);
                return;
            }
        }
        ThunderUtil.canTrace(15969);
        backToTopHelper.selectRole(role);
    }

    /**
     * Called by EquipListRequestCallback for every parsed page of either list. It records the
     * response's sort and updates the warning tip on page 1, then hands the items to the active
     * list. After that it refreshes the sort header and price trend, and on page 1 of the plain
     * list handles the coin views and the subscribe footer. The two getEnterEquipListSpan calls
     * only mark tracing points.
     */
    protected void renderPage(List<Equip> equips, final JSONObject result, int page) {
        if (thunder != null) {
            Class[] argClass = {List.class, JSONObject.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{equips, result, page}, argClass, this, thunder, false, 15975)) {
                ThunderUtil.dropVoid(new Object[]{equips, result, page}, argClass, this, thunder, false, 15975);
                return;
            }
        }
        ThunderUtil.canTrace(15975);
        String orderField = optStringField(result, "order_field");
        String orderDirection = optStringField(result, "order_direction");
        // The response decides whether the remembered last sort stays in use for the next request.
        setUseLastSort(result.optBoolean("use_last_orderby"));
        // For example, order_field "price" and order_direction "DESC" give "price DESC", which the
        // next request sends as orderby.
        orderBy = orderField + " " + orderDirection;

        if (page == 1) {
            // On page 1, the announcement tip shows only when the product config's isPreparing
            // switch is on, the page is empty, and the closable top tip is hidden. The two tips
            // therefore never show together.
            boolean isWarningEquipList = productContext.getProductConfig().isPreparing.isEnabled() && CollectionUtils.isEmpty(equips);
            layoutPrepareTips.setVisibility(isWarningEquipList && topClosableTip.getVisibility() == GONE ? VISIBLE : GONE);
        }

        // Uses the same toggle test as refreshList, evaluated when the response arrives.
        if (isVideoListEnabled() && filterBarHelper != null && filterBarHelper.isToggleSelected()) {
            pagedLoader.deliverPage(equips, result);
        } else {
            equipListConfig.deliverPage(equips, result);
        }

        TracingHelper tracer = TracingHelper.INSTANCE;
        tracer.getEnterEquipListSpan("render_ui_by_data", "render_sort_helper", productContext.asProductFactory());

        updateOrderHeaders(result);
        updatePriceTrend(result);
        // updateOrderHeaders has already set the area. Page 1 applies showOrderHeader again, but
        // only when headers exist.
        if (page == 1) {
            if (orderHeaderShown) {
                orderHeaderArea.setVisibility(showOrderHeader ? VISIBLE : GONE);
            }
            // Coin views and the subscribe footer belong to the plain list, so they are skipped
            // while the video toggle is on.
            if (filterBarHelper == null || !filterBarHelper.isToggleSelected()) {
                // Coin views show when the option is enabled and either the response says
                // buy_helper_type "coin" or the search type is gold. The list then jumps to the
                // top, and the unit view is reset 50 ms later through the list view's message
                // queue.
                if (backToTopHelper.isCoinOptionEnabled()
                        && (TextUtils.equals(result.optString("buy_helper_type"), "coin") || isGoldOrder())) {
                    backToTopHelper.showCoinViews();
                    setListSelection(0);
                    flowListView.getListView().postDelayed(new Runnable() {
                        public static Thunder thunderHook;

                        @Override
                        public void run() {
                            if (thunderHook != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderHook, false, 16006)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHook, false, 16006);
                                return;
                            }
                            ThunderUtil.canTrace(16006);
                            backToTopHelper.resetUnitView();
                        }
                    }, 50);
                    buyHelperScrolled = true;
                }

                // The footer appears only when page 1 has between 1 and the configured limit of
                // items. Example with a limit of 20: 0 or 21 items remove it, and 5 items add it.
                // An existing footer is removed before being added back, so the list never holds
                // it twice.
                if (productContext.getProductConfig().configSubscribeConfig.isSubscribeAvailable()) {
                    if (equips.size() < 1 || equips.size() > productContext.getProductConfig().searchConfig.getSubscribeEntranceLimit().getValue()) {
                        if (subscribeFooterBinding != null) {
                            flowListView.getListView().removeFooterView(subscribeFooterBinding.getRoot());
                        }
                    } else {
                        if (subscribeFooterBinding == null) {
                            subscribeFooterBinding = LayoutSubscribeEntranceFooterBinding.inflate(LayoutInflater.from(getContext()));
                        } else {
                            flowListView.getListView().removeFooterView(subscribeFooterBinding.getRoot());
                        }
                        subscribeFooterBinding.layoutSubscribe.setOnClickListener(EquipListLayoutWithOrderHeader.this::onSubscribeClick);
                        setCreateSubscribeText(subscribeFooterBinding.tvSubscribe);
                        flowListView.getListView().addFooterView(subscribeFooterBinding.getRoot());
                    }
                }
            }
        }
        tracer.getEnterEquipListSpan("render_ui_by_data", "render_first_page_end", productContext.asProductFactory());
    }

    /**
     * Starts a new tracing span for the page and logs the reload, then refreshes the active list.
     */
    public void reloadEquipList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15971)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15971);
            return;
        }
        ThunderUtil.canTrace(15971);
        TracingHelper tracer = TracingHelper.INSTANCE;
        tracer.logToSpan(tracer.startSpan(productContext.getEquipListPageName()), "reload_equip_list");
        refreshList();
    }

    /**
     * Builds the plain list's empty view; text must not be null, since it is compared with equals.
     * A repeat of the last text and icon returns early. With subscriptions available, the view is
     * the subscribe box, with text as its title, and iconId is ignored. Otherwise the empty_result
     * layout is used, and the icon shows above the text when iconId > 0.
     */
    public void setEmptyResult(String text, int iconId) {
        if (thunder != null) {
            Class[] argClass = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{text, iconId}, argClass, this, thunder, false, 15990)) {
                ThunderUtil.dropVoid(new Object[]{text, iconId}, argClass, this, thunder, false, 15990);
                return;
            }
        }
        ThunderUtil.canTrace(15990);
        if (text.equals(emptyText) && iconId == emptyIconRes) {
            return;
        }
        emptyText = text;
        emptyIconRes = iconId;
        View emptyBox;
        if (productContext.getProductConfig().configSubscribeConfig.isSubscribeAvailable()) {
            EmptyResultBoxBinding binding = EmptyResultBoxBinding.inflate(LayoutInflater.from(getContext()));
            binding.tvEmptyTitle.setText(emptyText);
            binding.tvEmptyTip.setText(getContext().getString(R.string.tip_subscribe_empty_notify));
            setCreateSubscribeText(binding.tvSubscribe);
            binding.layoutSubscribe.setOnClickListener(EquipListLayoutWithOrderHeader.this::onEmptySubscribeClick);
            emptyBox = binding.getRoot();
        } else {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            emptyBox = mInflater.inflate(R.layout.empty_result, null);
            if (emptyBox instanceof ViewGroup) {
                ViewGroup emptyDiscoveryBox = (ViewGroup) emptyBox;
                if (emptyDiscoveryBox.getChildCount() > 0) {
                    // The first child's params are cast to FrameLayout.LayoutParams, so the
                    // empty_result root must be a FrameLayout. The child is centred horizontally
                    // 130 dp from the top.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyDiscoveryBox.getChildAt(0).getLayoutParams();
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.topMargin = DisplayUtil.dp2px(getContext(), 130);
                }
            }
            TextView textView = emptyBox.findViewById(R.id.textView1);
            textView.setText(text);
            if (iconId > 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
            }
        }
        // Only the plain list gets this view. The video list keeps its own empty text.
        flowListView.setEmptyView(emptyBox);
    }

    public void hideFilterView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15987)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15987);
            return;
        }
        ThunderUtil.canTrace(15987);
        // Pages built without a filter view are left as they are.
        if (filterView != null) {
            filterView.setVisibility(GONE);
        }
    }

    /**
     * Returns false when there is no history helper, as on pages built without scrolling.
     * Otherwise the helper decides, using the filter bar and onRetryClick as its reload action.
     */
    public boolean tryShowHistory(JSONArray data) {
        if (thunder != null) {
            Class[] argClass = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argClass, this, thunder, false, 15946)) {
                return (boolean) ThunderUtil.drop(new Object[]{data}, argClass, this, thunder, false, 15946);
            }
        }
        ThunderUtil.canTrace(15946);
        return historyHelper != null && historyHelper.showHistoryLabels(filterBarHelper, data, this::onRetryClick);
    }

    /**
     * Four gates, checked in order: the layout contains the video RecyclerView, a search type is
     * set, the bookmark store holds at least one item, and the product's video kind group supports
     * this search type. The first gate that fails returns false. The check runs again on every
     * call, so its answer can change at run time.
     */
    public boolean isVideoListEnabled() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15961)) {
            return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15961);
        }
        ThunderUtil.canTrace(15961);
        // 如果没有这个 flowRecyclerView，再怎么样也不会展示的
        if (null == rootView.findViewById(R.id.flow_recyclerview_equip)) {
            return false;
        }
        if (TextUtils.isEmpty(searchType)) {
            return false;
        }
        if (productContext.getBookmarkStore().getItems().size() <= 0) {
            return false;
        }
        return productContext.getProductConfig().onsaleShowVideoKindGroup.getSupportSearchTypes()
                .contains(searchType);
    }

    /**
     * Runs the page's refreshProgress() script only when the ad view exists and is not GONE. It is
     * registered as the dismiss listener in initAdWebView.
     */
    public void refreshAdProgress() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15960)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15960);
            return;
        }
        ThunderUtil.canTrace(15960);
        if (adWebView != null && adWebView.getVisibility() != GONE) {
            adWebView.loadDataWithCallback("javascript:refreshProgress();", null);
        }
    }

    /**
     * Shows a text tip as a header of the plain list when the page has items and the config has a
     * tip for the response's search_type. Otherwise any existing tip is removed.
     */
    public void updateHeaderTips(List<Equip> equips, JSONObject result) {
        if (thunder != null) {
            Class[] argClass = {List.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{equips, result}, argClass, this, thunder, false, 15951)) {
                ThunderUtil.dropVoid(new Object[]{equips, result}, argClass, this, thunder, false, 15951);
                return;
            }
        }
        ThunderUtil.canTrace(15951);
        Advertise ad = productContext.getConfigLoader().findSearchTypeTip(result.optString("search_type"));
        if (!CollectionUtils.isEmpty(equips) && ad != null) {
            if (topTipsBinding == null) {
                // Inflated once, with the list passed only for layout params, and then reused on
                // later calls.
                topTipsBinding = LayoutCommonTopTipsBinding.inflate(LayoutInflater.from(getContext()), flowListView.getListView(), false);
                topTipsBinding.getRoot().setBackgroundColor(Color.TRANSPARENT);
                topTipsBinding.tvTips.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor3));
                topTipsBinding.tvTips.setPadding(
                        DisplayUtil.dp2px(getContext(), 16),
                        DisplayUtil.dp2px(getContext(), 16),
                        DisplayUtil.dp2px(getContext(), 16),
                        0);
            }
            topTipsBinding.getRoot().setVisibility(View.VISIBLE);
            topTipsBinding.tvTips.setText(ad.content);
            topTipsBinding.ivClose.setVisibility(GONE);
            // Added only when it has no parent, so repeated pages never add it twice.
            if (topTipsBinding.getRoot().getParent() == null) {
                flowListView.getListView().addHeaderView(topTipsBinding.getRoot());
            }
        } else {
            if (topTipsBinding != null) {
                flowListView.getListView().removeHeaderView(topTipsBinding.getRoot());
            }
        }
    }

    /**
     * Shows the first of the sorted common top tips that passes shouldShowAd against the request
     * arguments. If the announcement tip is visible, the closable tip is hidden instead. With an
     * empty ad list, the tip's visibility stays as it was. Any exception is reported to
     * MainThreadErrorCatcher rather than thrown.
     */
    @SuppressLint("JSONGetValueError")
    public void updateTopClosableTip() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15952)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15952);
            return;
        }
        ThunderUtil.canTrace(15952);
        try {
            if (getLayoutPrepareTips().getVisibility() == VISIBLE) {
                topClosableTip.setVisibility(GONE);
                return;
            }
            List<Advertise> ads = productContext.getConfigLoader().getSortedCommonTopTips();
            if (requestArgs == null) {
                return;
            }
            // Every request argument is copied into a JSON object for the ad rules. JSONObject.put
            // can throw, and the outer catch reports that.
            JSONObject jsonObject = new JSONObject();
            for (String key : requestArgs.keySet()) {
                jsonObject.put(key, requestArgs.get(key));
            }
            for (Advertise ad : ads) {
                // Stops at the first matching ad. Each ad that fails before it hides the tip
                // again, so if none matches the tip ends up hidden.
                if (shouldShowAd(ad, jsonObject)) {
                    topClosableTip.setVisibility(View.VISIBLE);
                    layoutPrepareTips.setVisibility(View.GONE);
                    TextView tvLabel = topClosableTip.findViewById(R.id.tv_label);
                    TextView tvContent = topClosableTip.findViewById(R.id.tv_content);
                    tvLabel.setText(ad.extraConfig.getString("label"));
                    tvContent.setText(ad.content);
                    topClosableTip.setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunderHook;

                        @Override
                        public void onClick(View v) {
                            if (thunderHook != null) {
                                Class[] argClass = {View.class};
                                if (ThunderUtil.canDrop(new Object[]{v}, argClass, this, thunderHook, false, 16111)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, argClass, this, thunderHook, false, 16111);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(16111);
                            // Tapping the tip launches the ad itself. The close button has its own
                            // listener below.
                            AdLauncher.getInstance().launch(getContext(), ad);
                        }
                    });
                    topClosableTip.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunderHook;

                        @Override
                        public void onClick(View v) {
                            if (thunderHook != null) {
                                Class[] argClass = {View.class};
                                if (ThunderUtil.canDrop(new Object[]{v}, argClass, this, thunderHook, false, 16180)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, argClass, this, thunderHook, false, 16180);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(16180);
                            // A close is recorded unless one is already stored for today, and
                            // shouldShowAd compares against that stored value.
                            if (!DateUtils.isSameDay(AppSettings.getInstance().lastTimeCloseEquipListTopAdvertise.getValue(), System.currentTimeMillis())) {
                                AppSettings.getInstance().lastTimeCloseEquipListTopAdvertise.setValue(System.currentTimeMillis());
                            }
                            topClosableTip.setVisibility(GONE);
                        }
                    });

                    // An exposure is tracked each time a tip is shown here.
                    EventTracker.getInstance().track(ExposureHelper.instance.createAdExposure(ad));
                    break;
                } else {
                    topClosableTip.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * Display options of the plain list's adapter. The video list does not use them.
     */
    public BaseEquipViewHolder.DisplayOptions getDisplayOptions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15993)) {
            return (BaseEquipViewHolder.DisplayOptions) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15993);
        }
        ThunderUtil.canTrace(15993);
        return listAdapter.getHolderConfig();
    }

    /**
     * Returns the widget that exposure tracking should watch: the RecyclerView while the video
     * list is active, otherwise the plain list.
     */
    public View getExposureListView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15988)) {
            return (View) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15988);
        }
        ThunderUtil.canTrace(15988);
        if (isVideoListEnabled() && flowRecyclerView != null &&
                filterBarHelper != null && filterBarHelper.isToggleSelected()) {
            return flowRecyclerView.getRecyclerView();
        } else {
            return flowListView.getListView();
        }
    }

    /**
     * Builds a new map on each call. Every requestArgs value is turned into a string with
     * String.valueOf, so a null value becomes "null". Then has_video, the sort, and the history
     * helper's extras are added; the extras go last, so they replace any key already present.
     * Example: args {serverid: 12}, an empty orderBy and the default order allowed give {serverid:
     * "12", orderby: "selling_time DESC"}.
     */
    @NonNull
    public Map<String, String> getRequestParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15974)) {
            return (Map<String, String>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15974);
        }
        ThunderUtil.canTrace(15974);
        Map<String, String> params = new HashMap<>();
        if (requestArgs == null) {
            // A null Bundle is replaced with an empty one and kept, so later callers also get a
            // Bundle.
            requestArgs = new Bundle();
        }
        for (String key : requestArgs.keySet()) {
            Object value = requestArgs.get(key);
            if (value instanceof String) {
                params.put(key, (String) value);
            } else if (value instanceof Integer) {
                params.put(key, String.valueOf(value));
            } else if (value instanceof Long) {
                params.put(key, String.valueOf(value));
            } else {
                params.put(key, String.valueOf(value));
            }
        }
        if (isVideoListEnabled() && filterBarHelper != null && filterBarHelper.isToggleSelected()) {
            // Inside this branch the toggle is on, so the value is always "1". With the toggle
            // off, the key is left out.
            params.put("has_video", filterBarHelper.isToggleSelected() ? "1" : "0");
        }
        // An explicit orderBy always wins. The "selling_time DESC" default applies only when
        // orderBy is empty and the default order is not disabled; otherwise no orderby is sent.
        if (!AppSettings.getInstance().getDisableDefaultOrder().isTrue() && TextUtils.isEmpty(orderBy)) {
            params.put("orderby", "selling_time DESC");
        } else if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderby", orderBy);
        }

        if (historyHelper != null) {
            params.putAll(historyHelper.buildExtraParams(productContext, getContext(), searchType));
        }

        return params;
    }

    /**
     * Reads the sort helper's canScroll flag. Any exception gives false.
     */
    public boolean getSortTabCanScroll() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15982)) {
            return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15982);
        }
        ThunderUtil.canTrace(15982);
        try {
            return sortHeaderHelper.canScroll;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles taps on the plain list. Header views such as the top ad and the tips are counted in
     * position, so they are subtracted before the adapter is read. For example, with 2 headers, a
     * tap at 5 opens item 3. The detail page gets the scan action and the extras of the intent
     * given to setIntent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] argClass = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, argClass, this, thunder, false, 15984)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, argClass, this, thunder, false, 15984);
                return;
            }
        }
        ThunderUtil.canTrace(15984);
        position = position - flowListView.getListView().getHeaderViewsCount();
        Equip equip = (Equip) equipListConfig.getAdapter2().getItem(position);
        String targetPage = scanAction != null ? "c_" + scanAction.getBaseKey() : "c_equip_list";
        UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), "f_equip_list", targetPage);
        EquipInfoActivity.showEquip(activity, equip, scanAction, itemIntent != null ? itemIntent.getExtras() : null);
        if (extraItemClickListener != null) {
            extraItemClickListener.onItemClick(view, position, equip);
        }
    }

    /**
     * Extra exposure parameters. setExposureExtra stores them and passes them to the plain
     * adapter.
     */
    public Map<String, String> exposureExtra;

    /**
     * Only the plain list's adapter receives the map. The video adapter does not.
     */
    public void setExposureExtra(Map<String, String> exposureExtra) {
        if (thunder != null) {
            Class[] argClass = {Map.class};
            if (ThunderUtil.canDrop(new Object[]{exposureExtra}, argClass, this, thunder, false, 15994)) {
                ThunderUtil.dropVoid(new Object[]{exposureExtra}, argClass, this, thunder, false, 15994);
                return;
            }
        }
        ThunderUtil.canTrace(15994);
        this.exposureExtra = exposureExtra;
        listAdapter.setExtraParams(exposureExtra);
    }

    /**
     * Colours the filter button text with the primary colour when on and a grey when off, both
     * taken from DarkModeManager.
     */
    public void setFilterButtonOn(boolean on) {
        if (thunder != null) {
            Class[] argClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{on}, argClass, this, thunder, false, 15989)) {
                ThunderUtil.dropVoid(new Object[]{on}, argClass, this, thunder, false, 15989);
                return;
            }
        }
        ThunderUtil.canTrace(15989);
        if (on) {
            filterButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.colorPrimary));
        } else {
            filterButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textGrayColor_2));
        }
    }

    /**
     * Does nothing when the layout has no filter view. Otherwise it sets the listener and makes
     * the view visible.
     */
    public void setFilterClickListener(OnClickListener listener) {
        if (thunder != null) {
            Class[] argClass = {OnClickListener.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, argClass, this, thunder, false, 15986)) {
                ThunderUtil.dropVoid(new Object[]{listener}, argClass, this, thunder, false, 15986);
                return;
            }
        }
        ThunderUtil.canTrace(15986);
        if (filterView == null) {
            return;
        }
        filterView.setOnClickListener(listener);
        filterView.setVisibility(VISIBLE);
    }

    public void setLayoutToolbarShow(boolean show) {
        if (thunder != null) {
            Class[] argClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{show}, argClass, this, thunder, false, 15967)) {
                ThunderUtil.dropVoid(new Object[]{show}, argClass, this, thunder, false, 15967);
                return;
            }
        }
        ThunderUtil.canTrace(15967);
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Scrolls the active list: the RecyclerView by adapter position, or the plain list by
     * selection, where header views count.
     */
    public void setListSelection(int position) {
        if (thunder != null) {
            Class[] argClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argClass, this, thunder, false, 15964)) {
                ThunderUtil.dropVoid(new Object[]{position}, argClass, this, thunder, false, 15964);
                return;
            }
        }
        ThunderUtil.canTrace(15964);
        if (isVideoListEnabled() && flowRecyclerView != null &&
                filterBarHelper != null && filterBarHelper.isToggleSelected()) {
            flowRecyclerView.getRecyclerView().scrollToPosition(position);
        } else {
            getFlowListView().getListView().setSelection(position);

        }
    }

    public void setNeedExposure(boolean needExposure) {
        if (thunder != null) {
            Class[] argClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{needExposure}, argClass, this, thunder, false, 15992)) {
                ThunderUtil.dropVoid(new Object[]{needExposure}, argClass, this, thunder, false, 15992);
                return;
            }
        }
        ThunderUtil.canTrace(15992);
        // Only the plain list's adapter is switched.
        listAdapter.setExposureEnabled(needExposure);
    }

    /**
     * Tracking action for opening detail pages. When it is null, the target page is "c_equip_list"
     * and no scan action goes into the bundle.
     */
    private ScanAction scanAction;
    /** The template the older pages give for opening an item: its extras go to the detail page. */
    private Intent itemIntent;

    public void setIntent(Intent intent) {
        itemIntent = intent;
    }

    /**
     * A non-null action is given to the plain adapter as its source page and to the video adapter
     * if that exists. null only clears the field here.
     */
    public void setScanAction(ScanAction scanAction) {
        if (thunder != null) {
            Class[] argClass = {ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{scanAction}, argClass, this, thunder, false, 15991)) {
                ThunderUtil.dropVoid(new Object[]{scanAction}, argClass, this, thunder, false, 15991);
                return;
            }
        }
        ThunderUtil.canTrace(15991);
        this.scanAction = scanAction;
        if (scanAction != null) {
            listAdapter.setSourcePage(scanAction.getRawKey());
            if (multiTypeAdapter != null) {
                multiTypeAdapter.setScanAction(scanAction);
            }
        }
    }

    /**
     * The video list is built at most once: only when it does not exist yet and the new search
     * type enables it. Switching later to a type that disables it leaves the widget in place,
     * since isVideoListEnabled is checked again at each use.
     */
    public void setSearchType(String searchType) {
        if (thunder != null) {
            Class[] argClass = {String.class};
            if (ThunderUtil.canDrop(new Object[]{searchType}, argClass, this, thunder, false, 15963)) {
                ThunderUtil.dropVoid(new Object[]{searchType}, argClass, this, thunder, false, 15963);
                return;
            }
        }
        ThunderUtil.canTrace(15963);
        this.searchType = searchType;
        if (flowRecyclerView == null && isVideoListEnabled()) {
            initRecyclerView();
            if (filterBarHelper != null) {
                filterBarHelper.setShowToggleButton(isVideoListEnabled());
            }
        }
    }

    /**
     * Forwarded to the history helper, if there is one. The sort listener turns it off when the
     * user picks a sort.
     */
    public void setUseHistoryConditions(boolean useHistory) {
        if (thunder != null) {
            Class[] argClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{useHistory}, argClass, this, thunder, false, 15947)) {
                ThunderUtil.dropVoid(new Object[]{useHistory}, argClass, this, thunder, false, 15947);
                return;
            }
        }
        ThunderUtil.canTrace(15947);
        if (historyHelper != null) {
            historyHelper.setUseHistory(useHistory);
        }
    }

    /**
     * Forwarded to the history helper, if there is one. renderPage sets it from the response's
     * use_last_orderby.
     */
    public void setUseLastSort(boolean lastBool) {
        if (thunder != null) {
            Class[] argClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{lastBool}, argClass, this, thunder, false, 15948)) {
                ThunderUtil.dropVoid(new Object[]{lastBool}, argClass, this, thunder, false, 15948);
                return;
            }
        }
        ThunderUtil.canTrace(15948);
        if (historyHelper != null) {
            historyHelper.setUseLastOrderBy(lastBool);
        }
    }


    /**
     * Paging helper of the plain list. setHeader must run before any loadPage, because loading and
     * the callback both go through the header layout. Load events map onto the base helper:
     * onLoadStart becomes beginLoading, onLoadFinished becomes finish, and deliverPage or
     * onLoadSuccess become onPageLoaded.
     */
    public static class EquipListConfig extends com.netease.cbgbase.widget.FlowListHelper.FlowListAdapterHelper<Equip> {
        public static Thunder thunderHook;
        private EquipListLayoutWithOrderHeader header;
        /**
         * Span handed over by refreshList before the plain list reloads.
         */
        private JaegerSpan span;

        public EquipListConfig(Context context) {
            super(context);
        }

        /**
         * Lets EquipListRequestCallback reach the layout that owns a config.
         */
        static EquipListLayoutWithOrderHeader getHeader(EquipListConfig equipListConfig) {
            return equipListConfig.header;
        }

        @Override
        public void loadPage(int position) {
            if (thunderHook != null) {
                Class[] argClass = {int.class};
                if (ThunderUtil.canDrop(new Object[]{position}, argClass, this, thunderHook, false, 15934)) {
                    ThunderUtil.dropVoid(new Object[]{position}, argClass, this, thunderHook, false, 15934);
                    return;
                }
            }
            ThunderUtil.canTrace(15934);
            // Each page gets a callback built from this config, so start, error and finish for
            // that request are routed back here.
            header.loadPage(position, new EquipListLayoutWithOrderHeader.EquipListRequestCallback(context, position, this));
        }

        public void onLoadFinished() {
            if (thunderHook != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderHook, false, 15933)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHook, false, 15933);
                return;
            }
            ThunderUtil.canTrace(15933);
            finish();
        }

        public void onLoadStart() {
            beginLoading();
        }

        /** Hands a parsed page to the list (renderPage's delivery). */
        public void deliverPage(List<Equip> equips, JSONObject response) {
            onLoadSuccess(equips, response);
        }

        protected void onLoadSuccess(List<Equip> equips, JSONObject response) {
            onPageLoaded(equips, response);
        }

        /**
         * Does nothing here. The subclass in the EquipListActivity constructor forwards errors to
         * the activity.
         */
        public void onLoadError(ApiResponse t) {
        }

        public void setHeader(EquipListLayoutWithOrderHeader header) {
            this.header = header;
        }

        public void setSpan(JaegerSpan span) {
            this.span = span;
        }
    }

    public void setRequestArgs(Bundle requestArgs) {
        this.requestArgs = requestArgs;
    }

    /**
     * Response handler for one page request of either list. Only one of config and callback is
     * set, depending on the constructor, and every event goes to whichever is set. Parsed items go
     * to header.renderPage with this request's page number.
     */
    public static class EquipListRequestCallback extends EntityResponseHandler<List<Equip>> {
        public static Thunder thunderHook;
        private int page;
        private EquipListConfig config;
        private PagedLoader<Equip> callback;
        private EquipListLayoutWithOrderHeader header;

        public EquipListRequestCallback(@NonNull Context context, int page, PagedLoader<Equip> callback, EquipListLayoutWithOrderHeader header) {
            super(context);
            this.page = page;
            this.callback = callback;
            this.header = header;
        }

        public EquipListRequestCallback(@NonNull Context context, int page, EquipListConfig config) {
            super(context);
            this.page = page;
            this.config = config;
            // Takes the header from the config, so setHeader must already have run.
            this.header = EquipListConfig.getHeader(config);
        }

        @Override
        public void logHttpError(@NonNull Exception e) {
            if (thunderHook != null) {
                Class[] argClass = {Exception.class};
                if (ThunderUtil.canDrop(new Object[]{e}, argClass, this, thunderHook, false, 16161)) {
                    ThunderUtil.dropVoid(new Object[]{e}, argClass, this, thunderHook, false, 16161);
                    return;
                }
            }
            ThunderUtil.canTrace(16161);
            // Shows the toast "数据解析错误" (data parsing error) using the application context.
            ToastUtils.show(getContext().getApplicationContext(), "数据解析错误");
        }

        @Override
        public List<Equip> parseEntity(@NonNull JSONObject data) throws Exception {
            if (thunderHook != null) {
                Class[] argClass = {JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{data}, argClass, this, thunderHook, false, 16160)) {
                    return (List<Equip>) ThunderUtil.drop(new Object[]{data}, argClass, this, thunderHook, false, 16160);
                }
            }
            ThunderUtil.canTrace(16160);
            JSONArray equipsJsonArray = Equip.getParseListJson(data);
            reportRedundantFields(equipsJsonArray, Equip.class);
            List<Equip> equips = Equip.parseList(equipsJsonArray);
            // From page 2 onwards, the new page is passed to EquipUtils.removeDuplicateEquips
            // together with the items already held: the plain adapter's data, or the loader's
            // items. Page 1 is not checked.
            if (page > 1) {
                if (config != null) {
                    EquipUtils.removeDuplicateEquips(EquipListConfig.getHeader(config).listAdapter.getDatas(), equips);
                } else {
                    EquipUtils.removeDuplicateEquips(callback.getItems(), equips);
                }
            }
            return equips;
        }

        @Override
        public void onEntityParsed(List<Equip> equips, @NonNull JSONObject response) {
            if (thunderHook != null) {
                Class[] argClass = {List.class, JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{equips, response}, argClass, this, thunderHook, false, 16162)) {
                    ThunderUtil.dropVoid(new Object[]{equips, response}, argClass, this, thunderHook, false, 16162);
                    return;
                }
            }
            ThunderUtil.canTrace(16162);
            // Both lists render through the owning layout, which picks the list to receive the
            // items.
            header.renderPage(equips, response, page);
        }

        @Override
        protected void onError(ApiResponse t) {
            if (thunderHook != null) {
                Class[] argClass = {ApiResponse.class};
                if (ThunderUtil.canDrop(new Object[]{t}, argClass, this, thunderHook, false, 16164)) {
                    ThunderUtil.dropVoid(new Object[]{t}, argClass, this, thunderHook, false, 16164);
                    return;
                }
            }
            ThunderUtil.canTrace(16164);
            // The base handling runs first, then the error is routed to the config or the loader.
            super.onError(t);
            if (config != null) {
                config.onLoadError(t);
            } else {
                callback.handleError(t);
            }
        }

        @Override
        protected void onFinish() {
            if (thunderHook != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderHook, false, 16163)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHook, false, 16163);
                return;
            }
            ThunderUtil.canTrace(16163);
            // The base finish runs before the list's own finish, which for both lists ends the
            // tracing scene.
            super.onFinish();
            if (config != null) {
                config.onLoadFinished();
            } else {
                callback.onLoadFinished();
            }
        }

        @Override
        public void onStart() {
            if (thunderHook != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderHook, false, 16159)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderHook, false, 16159);
                return;
            }
            ThunderUtil.canTrace(16159);
            // The base start runs before the list is told that loading has begun.
            super.onStart();
            if (config != null) {
                config.onLoadStart();
            } else {
                callback.onLoadStart();
            }
        }
    }

    /**
     * Only stored here. It takes effect at the next rendered response.
     */
    public void setShowOrderHeader(boolean showOrderHeader) {
        this.showOrderHeader = showOrderHeader;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * With a search type, the label is name plus "_" plus the cached name for that type. It is
     * tracked only when classifyOrderTracking is on and such a name exists, and in that case the
     * title is never used. Without a search type, the title is used instead; for example, name
     * "price" and title "list" give "price_list". With neither, nothing is tracked.
     */
    public void trackSortChange(String name) {
        if (thunder != null) {
            Class[] argClass = {String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, argClass, this, thunder, false, 15968)) {
                ThunderUtil.dropVoid(new Object[]{name}, argClass, this, thunder, false, 15968);
                return;
            }
        }
        ThunderUtil.canTrace(15968);
        if (!TextUtils.isEmpty(searchType)) {
            String typeName = productContext.getProductConfig().classifyOrderTracking.isEnabled() ? productContext.getCachedConfig().getNameByKey(searchType) : "";
            if (!TextUtils.isEmpty(typeName)) {
                EventTracker.getInstance().track(ClickEvent.CLASSIFY_ORDER_CLICK.clone().withLabel(name + "_" + typeName));
            }
        } else if (!TextUtils.isEmpty(title)) {
            EventTracker.getInstance().track(ClickEvent.CLASSIFY_ORDER_CLICK.clone().withLabel(name + "_" + title));
        }
    }

    public void openSubscribePage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15995)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15995);
            return;
        }
        ThunderUtil.canTrace(15995);
        // The listener's extra data is passed only when it is non-empty JSON. Otherwise
        // SubscribeHelper gets null.
        JSONObject params = null;
        if (null != extDataGetListener && !JsonBundleUtils.isEmptyJson(extDataGetListener.getExtData())) {
            params = extDataGetListener.getExtData();
        }
        SubscribeHelper.INSTANCE.subscribe(activity, productContext.asProductFactory(), searchType, params, isSubscribeAllowed());
    }

    public void setExtDataGetListener(ExtDataGetListener extDataGetListener) {
        this.extDataGetListener = extDataGetListener;
    }

    public void setExtraOnItemClickListener(BaseItemViewBinder.OnItemClickListener listener) {
        this.extraItemClickListener = listener;
    }

    /**
     * When today's tip may show for "equip_list", the container's content is replaced with a new
     * download bar. Otherwise the container is left as it is.
     */
    public void updateApkDownloadBar(ProductFactoryKt productFactory) {
        if (thunder != null) {
            Class[] argClass = {ProductFactoryKt.class};
            if (ThunderUtil.canDrop(new Object[]{productFactory}, argClass, this, thunder, false, 15996)) {
                ThunderUtil.dropVoid(new Object[]{productFactory}, argClass, this, thunder, false, 15996);
                return;
            }
        }
        ThunderUtil.canTrace(15996);
        if (productFactory.getGameApkDownloadHelper().getDownloadState().canShowTodayTips(productFactory, "equip_list")) {
            apkDownloadContainer.removeAllViews();
            apkDownloadContainer.addView(
                    GameApkDownloadBarHelper.Companion
                            .create(apkDownloadContainer, productFactory, "equip_list")
                            .mView);
        }
    }

    public View getLayoutPrepareTips() {
        return layoutPrepareTips;
    }

    public LayoutKeywordsHelper getLayoutKeywordsHelper() {
        return keywordsHelper;
    }

    public void updateBackToTopButton() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15970)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15970);
            return;
        }
        ThunderUtil.canTrace(15970);
        // When the coin trade config's getCanBuyCoinWithUrs switch is open, the storage is
        // queried. Otherwise role selection opens.
        if (productContext.getProductConfig().coinTradeConfig.getCanBuyCoinWithUrs().isOpen()) {
            backToTopHelper.queryAvailableStorage(null);
        } else {
            backToTopHelper.openRoleSelect(true);
        }
    }

    /**
     * A new filter starts the list without the rows' compare entry (DisplayOptions.showCompareEntry);
     * the rows shown are drawn again without it.
     */
    public void resetCompare() {
        getDisplayOptions().showCompareEntry = false;
        notifyListChanged();
    }

    /**
     * Once the sort is cleared, the next request uses "selling_time DESC", unless settings disable
     * the default order.
     */
    public void resetOrderBy() {
        orderBy = "";
    }

    public FlowListView getFlowListView() {
        return flowListView;
    }

    public FlowRecyclerView getFlowRecyclerView() {
        return flowRecyclerView;
    }

    public void setKeywordsVisible(boolean visible) {
        if (thunder != null) {
            Class[] argClass = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{visible}, argClass, this, thunder, false, 15966)) {
                ThunderUtil.dropVoid(new Object[]{visible}, argClass, this, thunder, false, 15966);
                return;
            }
        }
        ThunderUtil.canTrace(15966);
        // INVISIBLE rather than GONE, so the keyword bar keeps its space in the layout.
        keywordsHelper.mView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public FilterBarHelper getFilterBarHelper() {
        return filterBarHelper;
    }

    public View getFilterView() {
        return filterView;
    }

    /**
     * Gives the two-column grid its gutters by padding each cell rather than setting outRect. Even
     * span indexes get 10 dp left and 5 dp right padding, odd ones 5 dp left and 10 dp right, and
     * all cells get 10 dp at the bottom. The middle gap is therefore 10 dp, the same as each outer
     * edge.
     */
    public static class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
        public static Thunder thunderHook;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (thunderHook != null) {
                Class[] argClass = {Rect.class, View.class, RecyclerView.class, RecyclerView.State.class};
                if (ThunderUtil.canDrop(new Object[]{outRect, view, parent, state}, argClass, this, thunderHook, false, 15930)) {
                    ThunderUtil.dropVoid(new Object[]{outRect, view, parent, state}, argClass, this, thunderHook, false, 15930);
                    return;
                }
            }
            ThunderUtil.canTrace(15930);
            super.getItemOffsets(outRect, view, parent, state);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int col = layoutParams.getSpanIndex();
            if (col % 2 == 0) {
                view.setPadding(DimensionExtKt.intDpToPx(10), 0, DimensionExtKt.intDpToPx(5), DimensionExtKt.intDpToPx(10));
            } else {
                view.setPadding(DimensionExtKt.intDpToPx(5), 0, DimensionExtKt.intDpToPx(10), DimensionExtKt.intDpToPx(10));
            }
        }
    }

    /**
     * Implemented by the host. isKeywordSearch selects the subscribe text and mode, and getExtData
     * supplies extra subscribe parameters and may return null.
     */
    public interface ExtDataGetListener {
        boolean isKeywordSearch();

        @Nullable
        JSONObject getExtData();
    }
}
