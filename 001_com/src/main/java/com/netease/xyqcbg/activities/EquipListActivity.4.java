package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.adapter.EquipCbgMultiTypeAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.compat.EquipLauncher;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.util.ViewFactoryUtil;
import com.netease.cbg.viewholder.FilterActivityViewHolder;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.dialog.FormTypeDialog;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.FilterView;

import account.login.EquipHelper;
import account.login.SearchConditionConfig;
import account.login.SearchFilterBar;
import account.login.SortHeaderController;

import app.collect.RecommendEquipListAdapter;
import app.collect.SimpleEquipListAdapter;
import app.exposure.ExposureTracker;
import app.garralin.SearchTypeBuilder;
import app.viewholder.ViewHolderFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipListActivity extends CbgBaseActivity implements SimpleEquipListAdapter.EquipClickListener,
        View.OnClickListener, OrderCache.OrderCacheListener,
        WrapContentViewPager.WrapHeightFixListener {

    private boolean hasPendingRefresh = false;
    private TextView priceHint;
    //是否是砍价板块
    private boolean canBargain = false;
    //是否有搜索词
    private boolean hasSearchWord = false;
    //记录当前选项卡
    private int loadedPage = 0;

    private String kindId;
    private String parentKindId;
    private String searchType;
    private String advanceSearchType;
    private ScanAction scanAction;
    private String pageSource;
    private boolean isFirstLoad = true;

    private RecommendEquipListAdapter filterTracker;
    private FlowRecyclerView flowRecyclerView;
    private EquipCbgMultiTypeAdapter equipAdapter;
    private FlowListView flowListView;
    private SortHeaderController conditionHolder;
    private SearchFilterBar filterPresenter;
    private DrawerLayout drawerLayout;
    private AdvancedFilterView advancedFilterView;
    private ServerTypeInfo serverTypeInfo;
    private TextView rewriteQueryText;
    private FilterActivityViewHolder filterViewHolder;
    private View bottomBar;
    private boolean filterLoaded = false;
    private List<SearchType> searchTypes;
    private boolean hasAdvertise;
    private boolean isSearching;
    private boolean isRefreshing;
    private boolean isRoleSearch = false;

    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");


    /**
     * Compared against searchType to choose the rebuild path and the layout.
     */
    private static final String SEARCH_TYPE_LINGSHI_EQUIP = "overall_wjd_lingshi_search";
    private static final String SEARCH_TYPE_WJD_EQUIP = "overall_wjd_equip_search";

    private boolean isOverallEquipSearch = false;
    private boolean isOverallLingshiSearch = false;
    private int currentPage = -1;
    /**
     * When this is non-null, each method first asks ThunderUtil whether to take the call. If
     * canDrop accepts, the method returns the drop result, or just returns, and skips its own
     * body. When it is null, every method runs its own body.
     */
    public static Thunder hotfixThunder;

    private void openEquipDetail(int pos, Equip equip) {
        // The same argument array and type array are passed to both canDrop and dropVoid.
        if (hotfixThunder != null) {
            Class[] cs = {int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pos), equip}, cs, this, hotfixThunder, false, 23360)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(pos), equip}, cs, this, hotfixThunder, false, 23360);
                return;
            }
        }
        ThunderUtil.canTrace(23360);
        Bundle bundle = new Bundle();
        ScanAction scanActionReady;
        // With no view_loc on the item, the activity's scan action is used. The shared
        // ScanAction.searchCond is cloned before search_type is added, so the shared instance is
        // never changed.
        if (TextUtils.isEmpty(equip.view_loc)) {
            scanActionReady = this.scanAction;
            if (TextUtils.equals(scanActionReady.getLegacyKey(), ScanAction.searchCond.getLegacyKey())) {
                scanActionReady = this.scanAction.clone();
                scanActionReady.putParam("search_type", this.serverTypeInfo.getSearchTypeStringForTracker());
            }
        } else {
            scanActionReady = new ScanAction(equip.view_loc, equip.equip_refer);
        }
        try {
            // On JSONException, pageSource keeps its previous value, and that value is still put
            // into the bundle.
            pageSource = buildSuperQueryJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(this.pageSource)) {
            bundle.putString("key_scan_value", this.pageSource);
        }

        // The prefix is added to the base key, so a base key "x" gives "c_x".
        String cPage = scanAction != null ? ("c_" + scanAction.getBaseKey()) : "c_equip_list";

        List<Equip> recommendEquips = filterTracker.getRecommendEquips();
        String fPage;
        // Positions at or past the end of a non-empty recommend list count as similar-search
        // items. With 3 recommended items, pos 0–2 give f_equip_list and pos 3 and above give
        // f_reco_sim_search.
        if (!CollectionUtils.isEmpty(recommendEquips) && pos >= recommendEquips.size()) {
            fPage = "f_reco_sim_search";
            cPage = "c_reco_sim_search";
        } else {
            fPage = "f_equip_list";
        }

        UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), fPage, cPage);
        if (isFromRecommend()) {
            EquipHelper.openEquipDetailNotSplit(this, equip, scanActionReady);
        } else {
            // Cloned before setPos, so the activity's own scan action never carries a position.
            EquipLauncher.INSTANCE.openEquip(this, equip, scanActionReady.clone().setPos(pos), bundle);
        }
    }

    private SearchConditionConfig getListConfig() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23285)) {
            return (SearchConditionConfig) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23285);
        }
        ThunderUtil.canTrace(23285);
        // Logged-in and guest sessions read different search configs from the current product.
        if (isLoggedInFlag()) {
            return this.currentProduct.getLoggedInSearchConfig();
        }
        return this.currentProduct.getGuestSearchConfig();
    }


    private void applyScanAction(String str, ScanAction scanAction) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{str, scanAction}, cs, this, hotfixThunder, false, 23349)) {
                ThunderUtil.dropVoid(new Object[]{str, scanAction}, cs, this, hotfixThunder, false, 23349);
                return;
            }
        }
        ThunderUtil.canTrace(23349);
        // A null argument falls back to ScanAction.searchKey.
        ScanAction scanAction2 = scanAction != null ? scanAction : ScanAction.searchKey;
        this.scanAction = scanAction2;
        setTitleText(str);
        // Must run after the field assignment, because it pushes this.scanAction to the tracker
        // and the adapter.
        refreshListData();
        this.hasSearchWord = true;
        this.filterTracker.setSearching(this.isSearching);
        TextView textView = this.rewriteQueryText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }


    private View createTabView(ViewGroup viewGroup, String str) {
        if (hotfixThunder != null) {
            Class[] cs = {ViewGroup.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup, str}, cs, this, hotfixThunder, false, 23275)) {
                return (View) ThunderUtil.drop(new Object[]{viewGroup, str}, cs, this, hotfixThunder, false, 23275);
            }
        }
        ThunderUtil.canTrace(23275);
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_select_tab_imagetext_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_tab_item);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_icon);
        imageView.setVisibility(View.VISIBLE);
        // Only "装备" gets the equip icon. Every other title gets the lingshi icon.
        if (TextUtils.equals(str, "装备")) {
            imageView.setImageResource(R.drawable.selector_wjd_equip);
        } else {
            imageView.setImageResource(R.drawable.selector_wjd_lingshi);
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 14dp.
        textView.setTextSize(1, 14.0f);
        textView.setText(str);
        return inflate;
    }

    private void openFilterDrawer() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23345)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23345);
            return;
        }
        ThunderUtil.canTrace(23345);
        FilterView filterView = this.advancedFilterView;
        // If the advanced filter view reports its drawer open, it is closed before the end-gravity
        // drawer opens.
        if (filterView != null && filterView.isDrawerOpen()) {
            this.advancedFilterView.closeDrawer(false);
        }
        this.drawerLayout.openDrawer(GravityCompat.END);
        // Posting defers the exposure stop until after openDrawer has been queued on the UI
        // thread. The Runnable has its own static hotfixThunder, separate from the activity's
        // field.
        this.drawerLayout.post(new Runnable() {
            public static Thunder hotfixThunder;

            @Override
            public void run() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22824)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22824);
                    return;
                }
                ThunderUtil.canTrace(22824);
                ExposureTracker.getInstance().stopExposuresFor(EquipListActivity.getDrawerLayout(EquipListActivity.this).getContext(), EquipListActivity.getDrawerLayout(EquipListActivity.this));
            }
        });
    }

    private JSONObject buildKindJson() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23300)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23300);
        }
        ThunderUtil.canTrace(23300);
        // Returns null when kindId is empty. Otherwise it returns {"kindid": kindId}.
        if (TextUtils.isEmpty(this.kindId)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("kindid", this.kindId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Runs in a fixed order. The scan action is pushed to the adapters first, then the search args
     * are applied, and only then is serverTypeInfo replaced. applyServerConfig reads the new
     * serverTypeInfo, so it must come after that assignment.
     */
    private void applyServerInfo(Bundle bundle, ServerTypeInfo serverTypeInfo2, boolean z) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class, ServerTypeInfo.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, serverTypeInfo2, new Boolean(z)}, cs, this, hotfixThunder, false, 23298)) {
                ThunderUtil.dropVoid(new Object[]{bundle, serverTypeInfo2, new Boolean(z)}, cs, this, hotfixThunder, false, 23298);
                return;
            }
        }
        ThunderUtil.canTrace(23298);
        this.scanAction = ScanAction.searchCond;
        refreshListData();
        this.isFirstLoad = false;
        // With default args, an existing sort on total_price is dropped before the new args are
        // applied.
        if (isDefaultArgs(bundle)) {
            String orderString = this.conditionHolder.getOrderString();
            if (!TextUtils.isEmpty(orderString) && orderString.contains("total_price")) {
                this.conditionHolder.clearSortOrder();
            }
        }
        applySearchArgs(bundle);
        this.serverTypeInfo = serverTypeInfo2;
        applyServerConfig(this.advancedFilterView.getArgs(), this.serverTypeInfo);
        // The two flags record which of the two overall search types the current layout was built
        // for. initContentView rebuilds the whole content only when searchType enters or leaves
        // one of them. For example, with both flags false and searchType equal to
        // SEARCH_TYPE_WJD_EQUIP, the first branch sets the equip flag and rebuilds. The same type
        // arriving again matches no branch, so nothing is rebuilt. isRefreshing is set before each
        // rebuild because it picks the layout.
        if (TextUtils.equals(this.searchType, SEARCH_TYPE_WJD_EQUIP) && !this.isOverallEquipSearch) {
            this.isOverallEquipSearch = true;
            this.isOverallLingshiSearch = false;
            this.isRefreshing = true;
            initContentView();
        } else if (!TextUtils.equals(this.searchType, SEARCH_TYPE_WJD_EQUIP) && this.isOverallEquipSearch) {
            this.isOverallEquipSearch = false;
            if (TextUtils.equals(this.searchType, SEARCH_TYPE_LINGSHI_EQUIP)) {
                this.isOverallLingshiSearch = true;
                this.isRefreshing = true;
                initContentView();
            } else {
                this.isOverallLingshiSearch = false;
                this.isRefreshing = false;
                initContentView();
            }
        } else if (TextUtils.equals(this.searchType, SEARCH_TYPE_LINGSHI_EQUIP) && !this.isOverallLingshiSearch) {
            this.isOverallLingshiSearch = true;
            this.isOverallEquipSearch = false;
            this.isRefreshing = true;
            initContentView();
        } else if (!TextUtils.equals(this.searchType, SEARCH_TYPE_LINGSHI_EQUIP) && this.isOverallLingshiSearch) {
            this.isOverallLingshiSearch = false;
            if (TextUtils.equals(this.searchType, SEARCH_TYPE_WJD_EQUIP)) {
                this.isOverallEquipSearch = true;
                this.isRefreshing = true;
                initContentView();
            } else {
                this.isOverallEquipSearch = false;
                this.isRefreshing = false;
                initContentView();
            }
        }
        // resetState only runs after any rebuild above, so it acts on the current views.
        if (z) {
            resetState();
        }
    }

    private String getSearchKeyword() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23286)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23286);
        }
        ThunderUtil.canTrace(23286);
        // parentKindId wins unless it is empty or "0". For example, parent "0" with kind "12"
        // gives "12".
        return (TextUtils.isEmpty(this.parentKindId) || "0".equals(this.parentKindId)) ? this.kindId : this.parentKindId;
    }

    private boolean matchesAnyKey(JSONArray jSONArray, String str) {
        if (hotfixThunder != null) {
            Class[] cs = {JSONArray.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{jSONArray, str}, cs, this, hotfixThunder, false, 23271)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{jSONArray, str}, cs, this, hotfixThunder, false, 23271)).booleanValue();
            }
        }
        ThunderUtil.canTrace(23271);
        // A null or empty key array matches any string.
        if (jSONArray == null || jSONArray.length() <= 0) {
            return true;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            // This is a substring test. Keys ["ab","cd"] against "xcdy" return true.
            if (str.contains(jSONArray.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private void initContentView() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23263)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23263);
            return;
        }
        ThunderUtil.canTrace(23263);
        TracingHelper.INSTANCE.getEnterEquipListSpan("set_content", "set_content_view", this.currentProduct);
        // isSearching takes priority over the rest. searchType is only read when isSearching is
        // false and isRefreshing is true, so a null searchType is never dereferenced on the other
        // paths.
        setContentView(this.isSearching ? R.layout.activity_equip_list_for_coin : ((this.isRefreshing && (this.searchType.equals(SEARCH_TYPE_WJD_EQUIP) || this.searchType.equals(SEARCH_TYPE_LINGSHI_EQUIP))) ? R.layout.activity_equip_list_for_undentified : R.layout.xyq_activity_equip_list));
        setupToolbar();
        if (isFromRecommend()) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            findViewById(R.id.layout_search).setVisibility(View.GONE);
            setTitle("\u89D2\u8272\u5185\u672A\u62C6\u552E\u7269\u54C1");
        } else {
            findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            setTitle("");
        }
        // setContentView has to come first, because every findViewById call below looks in the
        // layout that was just set.
        hideViewsByMode();
        refreshEquipList();
        registerReceiver();
        TracingHelper.INSTANCE.getEnterEquipListSpan("set_content", "init_ui", this.currentProduct);
        initViews();
        startPageTrace();
        setupDrawerListener();
        bindFilterClicks();
        bindFilterViewCallbacks();
        initServerTypeInfo();
    }

    private void resetState() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23302)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23302);
            return;
        }
        ThunderUtil.canTrace(23302);
        setRefreshing(false);
    }

    private void parseAdvanceSearch(JSONObject jSONObject) throws JSONException {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23339)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23339);
                return;
            }
        }
        ThunderUtil.canTrace(23339);
        // Captured before the field is overwritten on the next line.
        final String str = this.advanceSearchType;
        // A missing key gives null, and that null is handled the same way as an empty value below.
        this.advanceSearchType = jSONObject.optString("advance_search_type", null);
        updateToolbarForPk();
        if (TextUtils.isEmpty(this.advanceSearchType)) {
            hideTipViews();
        } else {
            // the previous search type is handed over to the delayed call
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    EquipListActivity.this.applyFilterConfig(str);
                }
            }, 100L);
            if (this.advanceSearchType.equals("overall_cailiao_search")) {
                this.advancedFilterView.mIsNeedShowMaterialFlag = true;
            }
            showFilterPanel();
            if (this.advanceSearchType.equals("overall_role_search")) {
                this.isRoleSearch = true;
                // A role search also clears any pending refresh left from an earlier 公示期
                // selection.
                this.hasPendingRefresh = false;
            } else {
                this.isRoleSearch = false;
            }
        }
    }

    private void setRecyclerVisible(boolean z) {
        if (hotfixThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(z)}, cs, this, hotfixThunder, false, 23317)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(z)}, cs, this, hotfixThunder, false, 23317);
                return;
            }
        }
        ThunderUtil.canTrace(23317);
        FlowRecyclerView flowRecyclerView2 = this.flowRecyclerView;
        if (flowRecyclerView2 != null) {
            // GONE rather than INVISIBLE, so the hidden list takes no layout space.
            flowRecyclerView2.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    private void hideViewsByMode() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23264)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23264);
            return;
        }
        ThunderUtil.canTrace(23264);
        View findViewById = findViewById(R.id.view_message_location);
        // currentPage starts at -1, so only an explicit 1 takes the start branch.
        if (this.currentPage == 1) {
            showHintAtStart(findViewById);
            showHintAtStart(findViewById(R.id.toolbar));
        } else {
            showHintAtEnd(findViewById);
            showHintAtEnd(findViewById(R.id.toolbar));
        }
        // Logged-in users get the end variant for every bar below. The early return keeps the
        // guest branch from running as well.
        if (isLoggedInFlag()) {
            showHintAtEnd(findViewById(R.id.ad_banner_top));
            showHintAtEnd(findViewById(R.id.v_divider));
            showHintAtEnd(findViewById(R.id.layout_type_quick_buy));
            showHintAtEnd(findViewById(R.id.ll_select_bar));
            showHintAtEnd(findViewById(R.id.filter_bar_divider_line));
            showHintAtEnd(findViewById(R.id.rv_pet_peizi_type));
            return;
        }
        showHintAtStart(findViewById(R.id.ad_banner_top));
        showHintAtStart(findViewById(R.id.v_divider));
        showHintAtStart(findViewById(R.id.layout_type_quick_buy));
        showHintAtStart(findViewById(R.id.ll_select_bar));
        showHintAtStart(findViewById(R.id.filter_bar_divider_line));
        showHintAtStart(findViewById(R.id.rv_pet_peizi_type));
    }

    private void scrollToPosition2(int i) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(i)}, cs, this, hotfixThunder, false, 23273)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(i)}, cs, this, hotfixThunder, false, 23273);
                return;
            }
        }
        ThunderUtil.canTrace(23273);
        // The recycler is used only when the flow recycler is enabled, the video filter is
        // selected, and the view exists. Every other case falls back to the list view, which must
        // then be non-null.
        if (isFlowRecyclerEnabled()) {
            SearchFilterBar searchFilterBar = this.filterPresenter;
            if (searchFilterBar != null && searchFilterBar.isVideoFilterSelected()) {
                FlowRecyclerView flowRecyclerView2 = this.flowRecyclerView;
                if (flowRecyclerView2 != null) {
                    flowRecyclerView2.getRecyclerView().scrollToPosition(i);
                    return;
                }
            }
        }
        this.flowListView.getListView().setSelection(i);
    }

    private Bundle getAdvancedFilterArgs() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23310)) {
            return (Bundle) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23310);
        }
        ThunderUtil.canTrace(23310);
        ServerTypeInfo serverTypeInfo2 = this.serverTypeInfo;
        // serverTypeInfo must be set before this is called. Its ADVANCED_FILTER scene args are
        // converted into a Bundle.
        return JsonBundleUtils.jsonToBundle(serverTypeInfo2.getServerArgs(ServerTypeInfo.ServerScene.ADVANCED_FILTER, this.currentProduct));
    }

    private void applyDefaultScan() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23280)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23280);
            return;
        }
        ThunderUtil.canTrace(23280);
        // A null tag gives plain searchCond with no payload.
        changeScanAction(null);
    }

    private void changeScanAction(String str) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, cs, this, hotfixThunder, false, 23281)) {
                ThunderUtil.dropVoid(new Object[]{str}, cs, this, hotfixThunder, false, 23281);
                return;
            }
        }
        ThunderUtil.canTrace(23281);
        // Does nothing when the current action already has the searchCond legacy key. When
        // hasAdvertise is set, the action is left unchanged.
        if (TextUtils.equals(this.scanAction.getLegacyKey(), ScanAction.searchCond.getLegacyKey())) {
            return;
        }
        if (!this.hasAdvertise) {
            ScanAction scanAction2 = ScanAction.searchCond;
            this.scanAction = scanAction2;
            if (str != null) {
                // Cloned so that the tag payload never reaches the shared searchCond instance.
                this.scanAction = scanAction2.clone().appendTagPayload(str);
            }
            refreshListData();
        }
    }

    private void bindFilterActivity(JSONObject jSONObject) {
        if (hotfixThunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23330)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, hotfixThunder, false, 23330);
                return;
            }
        }
        ThunderUtil.canTrace(23330);
        // Skipped when the current layout has no container or when the page is opened from
        // recommend. Each call creates a new holder and replaces the field.
        if (findViewById(R.id.ll_filter_activity_action_container) != null && !isFromRecommend()) {
            FilterActivityViewHolder filterActivityViewHolder = (FilterActivityViewHolder) ViewFactoryUtil.createHomeViewHolderNoData(ViewHolderFactory.INSTANCE.getFilterActivityKey(), requireProduct(), (ViewGroup) findViewById(R.id.ll_filter_activity_action_container));
            this.filterViewHolder = filterActivityViewHolder;
            filterActivityViewHolder.bindActivityFilters(jSONObject);
        }
    }

    private void refreshListData() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23282)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23282);
            return;
        }
        ThunderUtil.canTrace(23282);
        // filterTracker must already exist. The adapter may still be null and is then skipped.
        this.filterTracker.setScanAction(this.scanAction);
        EquipCbgMultiTypeAdapter equipCbgMultiTypeAdapter = this.equipAdapter;
        if (equipCbgMultiTypeAdapter != null) {
            equipCbgMultiTypeAdapter.setScanAction(this.scanAction);
        }
    }


    private void onFormTypeSelected(FormTypeDialog formTypeDialog, int selectedIndex) {
        if (hotfixThunder != null) {
            Class[] cs = {FormTypeDialog.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{formTypeDialog, new Integer(selectedIndex)}, cs, this, hotfixThunder, false, 23355)) {
                ThunderUtil.dropVoid(new Object[]{formTypeDialog, new Integer(selectedIndex)}, cs, this, hotfixThunder, false, 23355);
                return;
            }
        }
        ThunderUtil.canTrace(23355);
        // Reselecting the current index does nothing. Because loadedPage starts at 0, picking
        // index 0 first is ignored.
        if (this.loadedPage == selectedIndex) {
            return;
        }
        String str = formTypeDialog.getItems()[selectedIndex];
        this.priceHint.setText(str);
        this.loadedPage = selectedIndex;
        // 全部 clears both flags, 公示期 sets only the pending refresh, and 可还价 sets only bargain. Any
        // other label leaves both flags unchanged but still resets and reports.
        if (str.equals("全部")) {
            this.canBargain = false;
            this.hasPendingRefresh = false;
        } else if (str.equals("公示期")) {
            this.canBargain = false;
            this.hasPendingRefresh = true;
        } else if (str.equals("可还价")) {
            this.canBargain = true;
            this.hasPendingRefresh = false;
        }
        resetState();
        reportSearchAction(str);
    }

    private void registerReceiver() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23288)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23288);
            return;
        }
        ThunderUtil.canTrace(23288);
        // One receiver is registered for both the login-invalid action and the order-invalid
        // action.
        LocalBroadcastUtil.registerReceivers(getContext(), this.filterReceiver, ActionBroadcasts.loginStatusInvalidAction, ActionBroadcasts.deprecatedOrderInvalid);
    }

    private void putSearchTypeArgs(Bundle bundle) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, cs, this, hotfixThunder, false, 23309)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, cs, this, hotfixThunder, false, 23309);
                return;
            }
        }
        ThunderUtil.canTrace(23309);
        List<SearchType> list = this.searchTypes;
        // A null or empty list leaves the bundle untouched. Entries with an empty key or value are
        // skipped.
        if (list != null && list.size() > 0) {
            for (Map.Entry<String, String> entry : SearchTypeBuilder.buildQueryCond(this.searchTypes).entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        }
    }
}
