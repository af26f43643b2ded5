package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.adapter.EquipListWithRecommendMoreAdapter;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Kind;
import com.netease.cbg.module.aimessage.EquipListDataAdapter;
import com.netease.cbg.module.equiplist.PetPeiziViewHolder;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.util.BundleParams;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.fragments.XyqPkEquipListFragment;
import com.netease.xyqcbg.helper.CompareHelper;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.RequestBuilder2;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import app.ext.DimensionExtKt;

import app.equip.inquiry.EquipInquiryListRenderer;

import io.jaegertracing.internal.JaegerSpan;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.collect.EquipListLoader;
import listloader.RecyclerListLoader;
import app.collect.SimpleEquipListAdapter;

import account.login.EquipHelper;
import listpage.ListStateHelper;
import account.login.SearchFilterBar;
import account.login.SortHeaderController;

import monitor.ListMonitor;

import kotlin.Unit;
import org.json.JSONException;
import org.json.JSONObject;

import recyclerpage.RecyclerPager;

import app.setting.SettingsHolder;

/**
 * Equipment list screen. One request drives either the flow list or, for video-filtered results,
 * the recycler pager, plus side areas: best picks, a not-split area, pet peizi chips and the
 * filter panels. Every method first offers itself to hotfixThunder under its own id and skips its
 * body when the call is dropped.
 */
public class EquipListActivity extends CbgBaseActivity implements SimpleEquipListAdapter.EquipClickListener, View.OnClickListener, OrderCache.OrderCacheListener,
        WrapContentViewPager.WrapHeightFixListener {
    /**
     * Null unless a hotfix is installed. When canDrop accepts a method id, the same id is passed
     * to drop or dropVoid and that method returns the result without running its own body.
     */
    public static Thunder hotfixThunder;
    private ListStateHelper listStateHelper;
    private SearchFilterBar filterBar;
    private View emptyView;
    private BaseWebView filterWebView;
    private ServerTypeInfo serverTypeInfo;
    private View tipView;
    private FlowListView flowListView;
    private FlowRecyclerView flowRecyclerView;
    private RecyclerPager<Equip> equipPager;
    private TextView rewriteQueryText;
    private SortHeaderController sortController;
    private AdvancedFilterView advancedFilterView;
    private String kindId;
    private String parentKindId;
    private String kindName;
    private Bundle extraArgs;
    private boolean protectedMode;
    private ScanAction scanAction;
    private AdvertiseBanner advertiseBanner;
    private List<SearchType> searchTypes;
    private String searchType;
    private boolean beatHelperClosed;
    private EquipListLoader listLoader;
    private RecyclerListLoader<Equip> equipLoader;
    private PetPeiziViewHolder petPeiziViewHolder;
    private TabLayout tabLayout;
    private View beatHelperView;
    private String introConfigKey;
    private Bundle extras = null;
    private boolean isFirstLoad = true;
    private long lastQueryTime = -1L;
    private boolean filterLoaded = false;
    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");
    private String defaultEquipSearch = "overall_wjd_equip_search";
    private boolean isOverallLingshiSearch = false;
    private boolean isRegionChanged = false;
    private int pageCount = 0;
    private boolean advertiseLoaded = false;
    private final AiMessageHelper aiMessageHelper = new AiMessageHelper(new EquipListDataAdapter(this));

    /**
     * Asks for up to five not-split equips that match the current list query and shows them in the
     * list or in a separate card. Does nothing until listLoader has a request.
     */
    private void loadNotSplitEquip() {
        Thunder thunder1 = hotfixThunder;
        if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 23376)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23376);
            return;
        }
        ThunderUtil.canTrace(23376);
        RequestBuilder2 requestBuilder = listLoader.getRequest();
        if (requestBuilder == null) {
            return;
        }
        HashMap params;
        // Works on a copy, so removing price and overriding paging never alters the request that
        // feeds the main list.
        if (requestBuilder.params != null) {
            params = new HashMap<>(requestBuilder.params);
        } else {
            params = new HashMap<>();
        }
        // The price filter is left out of this side query, and it always reads the first page of
        // five items.
        params.remove("price");
        params.put("view_loc", "nosplit_equip");
        params.put("page", "1");
        params.put("count", "5");
        EquipApi.INSTANCE.getRecommendPendingSplitEquips(requireProduct(), params, new BaseHttpCallback(this) {
            public static Thunder thunder;

            private void onCardClick(View view) {
                Thunder thunder1 = thunder;
                if (thunder1 != null) {
                    Class[] clsArr = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunder1, false, 22986)) {
                        ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunder, false, 22986);
                        return;
                    }
                }
                ThunderUtil.canTrace(22986);
                EquipListActivity.onNotSplitEquipClick(EquipListActivity.this);
            }

            @Override
            protected void onSuccess(JSONObject response) {
                Thunder thunder1 = thunder;
                int num = 0;
                if (thunder1 != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder1, false, 22985)) {
                        ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 22985);
                        return;
                    }
                }
                ThunderUtil.canTrace(22985);
                try {
                    List equips = EquipHelper.parseEquipList(response);
                    EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean inquiryEquipAreaBean = new EquipListWithRecommendMoreAdapter.InquiryEquipAreaBean();
                    // An empty or null result adds nothing to the screen.
                    if (!CollectionUtils.isEmpty(equips)) {
                        inquiryEquipAreaBean.getInquiryEquipList().addAll(equips);
                        List<Equip> datas = EquipListActivity.getListLoader(EquipListActivity.this).getAdapter().getDatas();
                        if (!CollectionUtils.isEmpty(datas)) {
                            // the area goes before the first entry that is not a plain equip
                            for (Equip equip : datas) {
                                if (equip instanceof EquipListWithRecommendMoreAdapter.SubscribeEntranceBean
                                        || equip instanceof EquipListWithRecommendMoreAdapter.EmptyBean
                                        || equip instanceof EquipListWithRecommendMoreAdapter.SimRecommendBean) {
                                    break;
                                }
                                num++;
                            }
                            // The offset never passes the run of plain equips before the first
                            // marker. Example: eight plain equips then a SubscribeEntranceBean,
                            // with a configured position of 3, gives offset 3. A configured
                            // position of 20 gives offset 8. With no marker, num equals the list
                            // size and the area is appended.
                            int offset = Math.min(num, EquipListActivity.this.requireProduct().getConfig().notSplitEquipArea.getInsertPosition().getValue().intValue());
                            EquipListActivity.getListLoader(EquipListActivity.this).getAdapter().getDatas().add(offset, inquiryEquipAreaBean);
                            EquipListActivity.getFlowListView(EquipListActivity.this).notifyDataChanged();
                            // Once the area sits inside the list, the standalone card below is
                            // skipped.
                            return;
                        }
                        // Only reached when the main list has no data yet. The card is rendered
                        // into its own container at the container's current width.
                        FrameLayout parentView = (FrameLayout) EquipListActivity.this.findViewById(com.netease.cbg.R.id.container_inquiry_equip_card_entrance);
                        RoundLinearLayout notSplitEquipAreaView = (RoundLinearLayout) LayoutInflater.from(EquipListActivity.this)
                                .inflate(com.netease.cbg.R.layout.item_not_split_equip_area, parentView, false);
                        notSplitEquipAreaView.setCornerRadius(DimensionExtKt.intDpToPx(10));
                        parentView.addView(notSplitEquipAreaView);
                        EquipInquiryListRenderer.INSTANCE.renderEquips(notSplitEquipAreaView, equips, view -> onCardClick(view), parentView.getWidth());
                    }
                } catch (Exception e) {
                    ToastUtils.showToastText(EquipListActivity.this, "\u62a5\u9519\u4e86");
                }
            }
        });
    }

    /**
     * Shows the pet peizi type chips from the comma-separated pet_peizi_types field, or hides them
     * when the feature is off. A null response is treated as an empty object.
     */
    private void updatePetPeiziView(JSONObject response) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, parameterTypes, this, thunder, false, 23324)) {
                ThunderUtil.dropVoid(new Object[]{response}, parameterTypes, this, hotfixThunder, false, 23324);
                return;
            }
        }
        ThunderUtil.canTrace(23324);
        if (isPetPeiziEnabled()) {
            if (response == null) {
                response = new JSONObject();
            }
            // The holder and its condition callback are created once and then reused on later
            // responses.
            if (this.petPeiziViewHolder == null) {
                (this.petPeiziViewHolder = new PetPeiziViewHolder((RecyclerView) findViewById(com.netease.cbg.R.id.rv_pet_peizi_type),
                        advancedFilterView, product)).setOnConditionSelected(new ye.l_2<BaseCondition, Unit>() {
                    public static Thunder thunder;

                    @Override
                    public Unit invoke(BaseCondition condition) {
                        Thunder thunder1 = thunder;
                        if (thunder1 != null) {
                            Class[] clsArr = {BaseCondition.class};
                            if (ThunderUtil.canDrop(new Object[]{condition}, clsArr, this, thunder1, false, 24146)) {
                                return (Unit) ThunderUtil.drop(new Object[]{condition}, clsArr, this, thunder, false, 24146);
                            }
                        }
                        ThunderUtil.canTrace(24146);
                        EquipListActivity.onPetPeiziSelected(EquipListActivity.this, condition);
                        return null;
                    }
                });
            }
            String[] types = response.optString("pet_peizi_types").split(",");
            this.petPeiziViewHolder.show(Arrays.asList(types));
        } else {
            PetPeiziViewHolder holder = this.petPeiziViewHolder;
            if (holder != null) {
                holder.hide();
            }
        }
    }

    /**
     * Opens another instance of this screen in not-split mode. The current kind, search type and
     * filter bundles are carried over. Empty strings are left out, so the new screen sees those
     * keys as absent.
     */
    private void openNotSplitList() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23327)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23327);
            return;
        }
        ThunderUtil.canTrace(23327);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(kindId)) {
            bundle.putString("key_kind_id", kindId);
        }
        if (!TextUtils.isEmpty(parentKindId)) {
            bundle.putString("key_parent_kind_id", parentKindId);
        }
        if (!TextUtils.isEmpty(kindName)) {
            bundle.putString("key_kind_name", kindName);
        }
        if (!TextUtils.isEmpty(searchType)) {
            bundle.putString("key_search_type", searchType);
        }
        Bundle extraArgs = this.extraArgs;
        if (extraArgs != null) {
            bundle.putBundle("key_extra_query_params", extraArgs);
        }
        Bundle extras = this.extras;
        if (extras != null) {
            bundle.putBundle("key_advance_search_params", extras);
        }
        bundle.putParcelable("key_scan_action", ScanAction.NOT_SPLIT_EQUIP);
        bundle.putBoolean("key_equip_list_type_not_split", true);
        startActivity(this, bundle);
    }

    /**
     * Places the filter panel just below the anchor and fills the remaining height. The cast
     * requires the panel's parent to be a CoordinatorLayout.
     */
    private void adjustFilterLayout(View filterView, View anchorView, String url) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] parameterTypes = {View.class, View.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{filterView, anchorView, url}, parameterTypes, this, thunder, false, 23382)) {
                ThunderUtil.dropVoid(new Object[]{filterView, anchorView, url}, parameterTypes, this, hotfixThunder, false, 23382);
                return;
            }
        }
        ThunderUtil.canTrace(23382);
        ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) filterView.getLayoutParams();
        // Example: an anchor with top 100 and height 48 gives a top margin of 149, one pixel under
        // the anchor.
        layoutParams.topMargin = anchorView.getTop() + anchorView.getHeight() + 1;
        // -1 is MATCH_PARENT.
        layoutParams.height = -1;
        filterView.setLayoutParams(layoutParams);
        filterWebView.loadRelativeUrl(url);
    }

    private void openComparePage() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23363)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23363);
            return;
        }
        ThunderUtil.canTrace(23363);
        List<Equip> equips = listLoader.getEquips();
        // With nothing loaded yet, only a toast is shown and the compare page does not open.
        if (equips.isEmpty()) {
            ToastUtils.showCenterToast(this, "\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }
        XyqPkEquipListFragment.launcher.launch(this, pageCount, CompareHelper.INSTANCE.filterEquips(equips), "equip_list");
    }

    /**
     * Starts a fresh query for the list. isRefresh only affects the tracing span.
     */
    private void loadEquipList(boolean isRefresh) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isRefresh)}, parameterTypes, this, hotfixThunder, false, 23303)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isRefresh)}, parameterTypes, this, hotfixThunder, false, 23303);
                return;
            }
        }
        ThunderUtil.canTrace(23303);
        JaegerSpan pageSpan = startPageInitSpan(isRefresh);
        emptyView.setVisibility(8);
        TracingHelper tracingHelper = TracingHelper.INSTANCE;
        // The sub-scenes bracket request building and loading, so the trace separates the two
        // costs.
        tracingHelper.startSubScene(pageSpan, "generate_request_params");
        RequestBuilder2 requestBuilder = buildRequest();
        tracingHelper.startSubScene(pageSpan, "begin_load_data");
        // The recycler path needs all three conditions. Otherwise the flow list handles the query
        // even while the video filter is selected.
        if (isFlowRecyclerEnabled() && filterBar.isVideoFilterSelected() && flowRecyclerView != null) {
            equipLoader.setRequest(requestBuilder);
            equipLoader.setTracingSpan(pageSpan);
            equipLoader.load(this, findViewById(com.netease.cbg.R.id.layout_reload_view));
            equipPager.refresh();
            flowListView.setVisibility(8);
            setRecyclerVisible(true);
        } else {
            listLoader.setRequest(requestBuilder);
            listLoader.setTracingSpan(pageSpan);
            listLoader.load(this, findViewById(com.netease.cbg.R.id.layout_reload_view));
            flowListView.reset();
            flowListView.setVisibility(0);
            setRecyclerVisible(false);
            // Cleared so that the advertisement can be placed again after the new first page.
            advertiseLoaded = false;
            updateFilterVisibility();
        }
        // Marked after loading starts, so this span does not include request building.
        pageTracer.markRequestStart();
    }

    private void openTryOn() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23370)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23370);
            return;
        }
        ThunderUtil.canTrace(23370);
        WebNavigator.pageRouter.open(this, UrlUtils.addFullscreenParams(product.getHttp().buildUrl("cgi/mweb/tryon")), 2);
    }

    private void loadBestEquips() {
        Thunder thunder1 = hotfixThunder;
        if (thunder1 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder1, false, 23361)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23361);
            return;
        }
        ThunderUtil.canTrace(23361);
        Bundle parameters = new Bundle();
        // Fifteen random best picks are requested. Nothing depends on the current filters.
        parameters.putInt("num_per_page", 15);
        parameters.putInt("get_random", 1);
        product.getHttp().request("query.py?act=get_best_equips", BundleParams.INSTANCE.toParamMap(parameters), new BaseHttpCallback(getContext(), false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject response) {
                Thunder thunder1 = thunder;
                if (thunder1 != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder1, false, 22876)) {
                        ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 22876);
                        return;
                    }
                }
                ThunderUtil.canTrace(22876);
                try {
                    List equips = JsonBundleUtils.parseList(response.getString("equip_list"), Equip[].class);
                    // An empty or missing list hides the title together with the layout, so no
                    // bare heading is left on screen.
                    if (equips != null && equips.size() > 0) {
                        EquipListActivity activity = EquipListActivity.this;
                        EquipListActivity.showBestEquips(activity, EquipListActivity.getBestEquipLayout(activity), equips);
                        EquipListActivity.getBestEquipLayout(EquipListActivity.this).setVisibility(0);
                        EquipListActivity.getBestEquipTitle(EquipListActivity.this).setVisibility(0);
                    } else {
                        EquipListActivity.getBestEquipLayout(EquipListActivity.this).setVisibility(8);
                        EquipListActivity.getBestEquipTitle(EquipListActivity.this).setVisibility(8);
                    }
                } catch (JSONException e) {
                    EquipListActivity.this.showToast("\u7cbe\u9009\u6570\u636e\u9519\u8bef");
                }
            }
        });
    }

    /**
     * Builds the request for the current path and search arguments. Recommend paths go out as POST
     * and all others as GET.
     */
    private RequestBuilder2 buildRequest() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23307)) {
            return (RequestBuilder2) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23307);
        }
        ThunderUtil.canTrace(23307);
        String path = getRequestPath();
        Bundle bundle = buildSearchArgs();
        HttpClient.Method method = HttpClient.Method.GET;
        HttpClient.Method requestMethod = isRecommendRequest(path) ? HttpClient.Method.POST : method;
        RequestBuilder2 requestBuilder = new RequestBuilder2(product, path, BundleParams.INSTANCE.toParamMap(bundle), requestMethod);
        requestBuilder.setCacheable(true);
        // A pending region change counts as handled once a request has been built with the new
        // arguments.
        isRegionChanged = false;
        return requestBuilder;
    }

    /**
     * Applies first-page data to everything around the list: empty state, helper bars, sorting,
     * filters, intro, exposure and advertisement. Render timing runs from markRenderStart to
     * markRenderEnd, and the closable tip is shown after that window.
     */
    private void renderFirstPage(List<Equip> equips, JSONObject response, View exposureView) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] parameterTypes = {List.class, JSONObject.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{equips, response, exposureView}, parameterTypes, this, thunder, false, 23321)) {
                ThunderUtil.dropVoid(new Object[]{equips, response, exposureView}, parameterTypes, this, hotfixThunder, false, 23321);
                return;
            }
        }
        ThunderUtil.canTrace(23321);
        TracingHelper tracingHelper = TracingHelper.INSTANCE;
        JaegerSpan span = tracingHelper.createSpan("render_ui_by_data", "render_first_page", product);
        pageTracer.markRenderStart();
        showEmptyState(CollectionUtils.isEmpty(equips));
        listStateHelper.reset();
        showRewriteQuery(response);
        // Coin mode needs both the response flag and a logged-in user. If either is missing, the
        // beat helper check is made instead.
        if (isCoinMode(response) && LoginInformation.getInstance().isLogin(requireProduct().getIdentifier())) {
            tracingHelper.startSubScene(span, "render_coin_ui");
            View beatHelperView = this.beatHelperView;
            if (beatHelperView != null) {
                beatHelperView.setVisibility(8);
            }
            updateCoinOptions(lastQueryTime);
            loadStorageCount();
        } else if (isBeatHelperMode(response)) {
            tracingHelper.startSubScene(span, "render_beat_helper");
            // Once the user closes the beat helper, it stays hidden for later pages.
            if (!beatHelperClosed) {
                setBuyTipTexts();
                this.beatHelperView.setVisibility(0);
            }
        } else {
            View beatHelperView = this.beatHelperView;
            if (beatHelperView != null) {
                beatHelperView.setVisibility(8);
            }
        }
        if (!protectedMode) {
            // A response without can_cross_buy counts as allowing it.
            filterBar.setCanCrossBuy(response.optBoolean("can_cross_buy", true));
        }
        // Sorting errors are caught on their own, so a bad sort block still lets the filters below
        // render.
        try {
            tracingHelper.startSubScene(span, "render_sort_helper");
            sortController.bind(response);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("\u8bbe\u7f6e\u6392\u5e8f\u9519\u8bef");
        }
        try {
            if (protectedMode) {
                // A filter type of 0 skips reloading kinds. If loading fails, kinds and server
                // type stay as they were.
                if (filterBar.getFilterType() != 0) {
                    product.getKindRepository().loadKinds(new ResultCallback<List<Kind>>() {
                        public static Thunder thunder;

                        @Override
                        public void onResult(boolean success, List<Kind> kinds) {
                            if (thunder != null) {
                                Class[] clsArr = {boolean.class, List.class};
                                if (ThunderUtil.canDrop(new Object[]{new Boolean(success), kinds}, clsArr, this, thunder, false, 23121)) {
                                    ThunderUtil.dropVoid(new Object[]{new Boolean(success), kinds}, clsArr, this, thunder, false, 23121);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23121);
                            if (success) {
                                EquipListActivity.setKinds(EquipListActivity.this, kinds);
                                EquipListActivity activity = EquipListActivity.this;
                                EquipListActivity.applyServerType(activity, EquipListActivity.getServerTypeInfo(activity));
                                EquipListActivity.refreshKindViews(EquipListActivity.this);
                            }
                        }
                    });
                }
            } else {
                TracingHelper tracing = TracingHelper.INSTANCE;
                tracing.startSubScene(span, "render_advance_filter");
                parseAdvanceSearch(response);
                tracing.startSubScene(span, "render_second_filter");
                // switching between the two overall searches drops the filters of the previous one
                if ((TextUtils.equals(searchType, "overall_wjd_equip_search")
                        || TextUtils.equals(searchType, "overall_wjd_lingshi_search")) && !TextUtils.equals(searchType, defaultEquipSearch)) {
                    // Recording the new search type means the filters are cleared only on the
                    // first page after a switch.
                    defaultEquipSearch = searchType;
                    Bundle extras = this.extras;
                    if (extras != null) {
                        extras.remove("level");
                        this.extras.remove("kindid");
                        this.extras.remove("equip_level");
                        this.extras.remove("equip_type");
                    }
                }
                Bundle extras = this.extras;
                // Without extras, the kind selection alone builds the filter state.
                applyServerConfig(extras == null ? buildKindJson() : JsonBundleUtils.bundleToJson(extras), serverTypeInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("\u8bbe\u7f6e\u7b5b\u9009\u53c2\u6570\u9519\u8bef");
        }
        TracingHelper.INSTANCE.startSubScene(span, "show_other_view");
        // The intro appears only on the first load, for server type 2, when it has not been shown
        // before and the list config allows it for introConfigKey.
        if (isFirstLoad && serverTypeInfo.selectedServerType == 2 && !SettingsHolder.getSettings().introShown.get() && getListConfig().shouldShowIntro(introConfigKey)) {
            showIntroView();
        }
        ExposureHelper.INSTANCE.checkExposure(exposureView);
        updateSplitFilterView(response);
        bindFilterActivity(response);
        showAdvertise();
        pageTracer.markRenderEnd();
        showClosableTip();
    }

    private void attachListMonitor() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23276)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23276);
            return;
        }
        ThunderUtil.canTrace(23276);
        // The monitor watches the flow list's inner list view, not the recycler used for video
        // results.
        ListMonitor.getInstance().attach(getContext(), flowListView.getListView());
    }

    private String getRequestPath() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23305)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23305);
        }
        ThunderUtil.canTrace(23305);
        // Protected mode takes priority over the recommend source. The role-based path is used
        // when neither applies.
        return protectedMode ? "recommend.py?act=get_protected_equips"
                : isFromRecommend() ? "recommend.py?act=recommd_pending_split_equips" : "recommend.py?act=recommd_by_role";
    }
}
