package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.collect.RecommendEquipListAdapter;
import app.collect.SimpleEquipListAdapter;
import app.event.BaseLogEvent;
import tracking.ClickEvent;
import account.login.SearchFilterBar;
import account.login.SortHeaderController;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.UiStyleManager;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.FilterAction;
import com.netease.cbg.module.aimessage.EquipListDataAdapter;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipListHelper;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.viewholder.FilterActivityViewHolder;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.helper.CompareHelper;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;
import listpaging.FlowListHelper;
import servertime.ServerTime;

import io.jaegertracing.internal.JaegerSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 物品搜索界面
 */
public class EquipListActivity extends CbgBaseActivity implements SimpleEquipListAdapter.EquipClickListener, View.OnClickListener, OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener {
    public static Thunder hotfixThunder;

    private SearchFilterBar filterPresenter;
    private View emptyLayout;
    private ImageView emptyIcon;
    private ServerTypeInfo serverTypeInfo;
    private DrawerLayout drawerLayout;
    private CustomWebView advertiseWebView;
    private FlowListView flowListView;
    private FlowRecyclerView flowRecyclerView;
    private FlowListHelper<Equip> equipPager;
    private SortHeaderController conditionHolder;
    private AdvancedFilterView advancedFilterView;
    private String kindId;
    private String encCond;
    private String equipType;
    private String kindName;
    private Bundle extraArgs; //额外的搜索过滤条件
    private String hideYuanshen;
    private boolean hasAdvertise;
    private ScanAction scanAction;
    private AdvertiseBanner advertiseBanner;
    private String pageSource;
    private List<SearchType> searchTypes; // 物品搜索类型
    private String searchType;
    private View emptyCover;
    private boolean isMaterialType;
    private RecommendEquipListAdapter filterTracker;
    private FilterActivityViewHolder filterViewHolder;
    private TextView emptyTipText;
    private WrapContentViewPager viewPager;
    private TextView emptySubTipText;
    private TextView createSubscribeText;
    private ListFragmentAdapter fragmentAdapter;
    private View subscribeLayout;
    private String advanceSearchType; // 高级筛选类型
    private boolean hasPendingRefresh = false;
    private boolean canBargain = false;
    private String titleOverride = null;
    private Bundle extras = null;
    private boolean hasSearchWord = false;
    private boolean enableLoadStat = false;
    /**
     * A single id per activity instance, so every load event from this list shares one inlist_id.
     */
    private String listId = UUID.randomUUID().toString();
    private boolean firstLoad = true;
    private List<FilterAction> filterActions = new ArrayList<>();
    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");
    private String defaultEquipSearch = "overall_wjd_equip_search";
    private boolean isRegionChanged = false;
    private final RecommendInserter dataSource = new RecommendInserter(new EquipListDataAdapter(this));
    private final List<String> toolbarMenus = new ArrayList<>();

    // 对比功能支持状态与工具栏“pk”菜单不一致时重建工具栏
    private void updateCompareToolbar() {
        // When hotfixThunder is set and ThunderUtil.canDrop accepts the call, ThunderUtil handles
        // it instead and the body does not run. Every method here starts with this same guard
        // under its own number.
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23364)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23364);
            return;
        }
        ThunderUtil.canTrace(23364);
        // Pages opened from a recommendation keep their toolbar as built.
        if (isFromRecommend()) {
            return;
        }
        boolean supportCompare = CompareHelper.Companion.isSupportCompare(advanceSearchType);
        // The toolbar is rebuilt only when compare support and the presence of the "pk" menu
        // disagree, so repeated calls cost nothing when they already match.
        if (supportCompare && toolbarMenus.contains("pk")) {
            return;
        }
        if (!supportCompare && !toolbarMenus.contains("pk")) {
            return;
        }
        setupToolbar();
    }

    private void reportListLoad(int page, List<Equip> list, int totalCount) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class, List.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page), list, new Integer(totalCount)}, cs, this, hotfixThunder, false, 23338)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page), list, new Integer(totalCount)}, cs, this, hotfixThunder, false, 23338);
                return;
            }
        }
        ThunderUtil.canTrace(23338);
        if (!enableLoadStat) {
            return;
        }
        // Returning here before firstLoad is touched means an empty first page does not use up the
        // "default" report.
        if (list.size() == 0) {
            return;
        }
        BaseLogEvent event = new BaseLogEvent("app_list_load", "\u5217\u8868\u52a0\u8f7d\u7edf\u8ba1", true);
        String loadType;
        // The first page counts as "default" only once per activity. Every later first page is a
        // "reload", and any page above 1 is a "load".
        if (page == 1) {
            if (firstLoad) {
                firstLoad = false;
                loadType = "default";
            } else {
                loadType = "reload";
            }
        } else {
            loadType = "load";
        }
        event.addParam("load_type", loadType);
        event.addParam("load_cnt", "" + list.size());
        event.addParam("tolload_cnt", String.valueOf(totalCount));
        event.addParam("list_type", "all_list");
        event.addParam("inlist_id", listId);
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        // Order numbers are comma-joined with no trailing comma, e.g. three items give "a,b,c".
        for (int i = 0; i < size; i++) {
            builder.append(list.get(i).game_ordersn);
            if (i != size - 1) {
                builder.append(",");
            }
        }
        event.addParam("gameordersn_list", builder.toString());
        EventTracker.getInstance().trackEvent(event);
    }

    private void setupDrawerListener() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23291)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23291);
            return;
        }
        ThunderUtil.canTrace(23291);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public static Thunder thunder;

            @Override
            public void onDrawerOpened(View drawerView) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, cs, this, thunder, false, 22921)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, cs, this, thunder, false, 22921);
                        return;
                    }
                }
                ThunderUtil.canTrace(22921);
                // While the drawer is open it is unlocked so it can be swiped shut. Swipe-back is
                // turned off so the two gestures do not both fire.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                advancedFilterView.showOtherListDialog();
                EquipListActivity.this.setSwipeBackEnable(false);
            }

            @Override
            public void onDrawerClosed(View view) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 22922)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 22922);
                        return;
                    }
                }
                ThunderUtil.canTrace(22922);
                // Locked closed, the drawer cannot be swiped open and only opens from code.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                advancedFilterView.removeTopDrawer();
                setSwipeBackEnable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (thunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(newState)}, cs, this, thunder, false, 22920)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(newState)}, cs, this, thunder, false, 22920);
                        return;
                    }
                }
                ThunderUtil.canTrace(22920);
                // Settling while still open at the end edge is the start of a close, so focus
                // moves off the filter inputs before it finishes.
                if (newState == DrawerLayout.STATE_SETTLING && drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    advancedFilterView.focusEmpty();
                }
            }
        });
    }

    private JaegerSpan startPageInitSpan(boolean canStart) {
        if (hotfixThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(canStart)}, cs, this, hotfixThunder, false, 23304)) {
                return (JaegerSpan) ThunderUtil.drop(new Object[]{new Boolean(canStart)}, cs, this, hotfixThunder, false, 23304);
            }
        }
        ThunderUtil.canTrace(23304);
        if (!canStart) {
            return null;
        }
        JaegerSpan span = TracingHelper.INSTANCE.getEnterEquipListSpan("page_init", "request " + getRequestName(), currentProduct);
        if (span != null) {
            // currentTimeMillis times 1000 gives the client time in microseconds.
            TracingHelper.INSTANCE.logToSpan(span, "client time = " + System.currentTimeMillis() * 1000L);
            span.setTag(tracing.TagKeys.SPAN_KIND.getKey(), "client");
            TracingHelper.INSTANCE.logToSpan(span, "server time = " + ServerTime.getInstance().getServerTime() * 1000L);
        }
        return span;
    }

    private void renderEquipList(ViewGroup container, List<Equip> items) {
        if (hotfixThunder != null) {
            Class[] cs = {ViewGroup.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{container, items}, cs, this, hotfixThunder, false, 23362)) {
                ThunderUtil.dropVoid(new Object[]{container, items}, cs, this, hotfixThunder, false, 23362);
                return;
            }
        }
        ThunderUtil.canTrace(23362);
        // The container is cleared first so that calling this again replaces the rows instead of
        // adding to them.
        container.removeAllViews();
        for (Equip item : items) {
            View view = getLayoutInflater().inflate(R.layout.list_item_equip_new, container, false);
            NewEquipHolder.create(view).setEquip(item);
            // The Equip is stored under a keyed tag, while the plain tag holds the recommendation
            // scan choice; the two do not overwrite each other.
            view.setTag(R.layout.list_item_equip_new, item);
            view.setTag(ScanAction.recoChoice);
            view.setOnClickListener(itemClickListener);
            container.addView(view);
            // Inflating with a root attaches the divider directly, so a divider also follows the
            // last item.
            getLayoutInflater().inflate(R.layout.divider_line_content, container);
        }
    }

    private boolean isRecommendRequest(String urlPath) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{urlPath}, cs, this, hotfixThunder, false, 23306)) {
                return (Boolean) ThunderUtil.drop(new Object[]{urlPath}, cs, this, hotfixThunder, false, 23306);
            }
        }
        ThunderUtil.canTrace(23306);
        // This is an exact match on the full path and query. A null path gives false.
        return TextUtils.equals(urlPath, "recommend.py?act=recommd_by_role");
    }

    private void refreshWebProgress() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23320)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23320);
            return;
        }
        ThunderUtil.canTrace(23320);
        // An INVISIBLE web view is still refreshed; only GONE or a missing view skips the call.
        if (advertiseWebView != null && advertiseWebView.getVisibility() != View.GONE)
            advertiseWebView.loadDataWithCallback("javascript:refreshProgress();", null);
    }

    @Override
    public void onEquipClick(NewEquipHolder holder, final int position, final Equip equip) {
        if (hotfixThunder != null) {
            Class[] cs = {NewEquipHolder.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position), equip}, cs, this, hotfixThunder, false, 23359)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position), equip}, cs, this, hotfixThunder, false, 23359);
                return;
            }
        }
        ThunderUtil.canTrace(23359);
        // Non-equip entries open as articles. They are not marked viewed and schedule no
        // recommendation insert.
        if (!equip.isRealEquip()) {
            EquipListHelper.INSTANCE.openArticle(getContext(), equip, "equip_list");
        } else {
            holder.setViewed(true);
            openEquipDetail(position, equip);
            // The insert is keyed to the clicked position so that recommendations can be placed
            // after that item.
            dataSource.scheduleInsert(position, equip);
        }
    }

    @NonNull
    public Bundle buildSearchArgs() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23308)) {
            return (Bundle) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23308);
        }
        ThunderUtil.canTrace(23308);
        Bundle bundle = new Bundle();
        if (extraArgs != null) {
            bundle.putAll(extraArgs);
        }

        if (hasAdvertise) {
            bundle.putString("view_loc", "reco_gold_hall");
        } else {
            if (isFromRecommend()) {
                bundle.putString("view_loc", "nosplit_equip");
            }
            bundle.putString("list_item_v", "v1");
        }

        Bundle args = getAdvancedFilterArgs();
        // pass_fair_show 0 goes with any pending refresh except the role search.
        if (hasPendingRefresh && !"overall_role_search".equals(advanceSearchType)) {
            bundle.putInt("pass_fair_show", 0);
        }
        if (canBargain) {
            bundle.putInt("can_bargain", 1);
        }

        if (!TextUtils.isEmpty(encCond)) {
            bundle.putString("enc_cond", encCond);
        }
        if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected()) {
            // The key is only added when the filter is selected, so it is always sent as 1 and
            // never as 0.
            bundle.putInt("has_video", filterPresenter.isVideoFilterSelected() ? 1 : 0);
        }

        boolean isSearchRegion = false;

        // Building the args also updates filterTracker state, so each call has this side effect
        // and is not a pure read.
        filterTracker.setRecommendEnabled(extras != null);
        filterTracker.setSubscribed(!TextUtils.isEmpty(titleOverride));
        filterTracker.setSubscribeParams(advanceSearchType, JsonBundleUtils.bundleToJson(extras));
        if (!TextUtils.isEmpty(titleOverride) || extras != null) {
            if (!TextUtils.isEmpty(titleOverride)) {
                bundle.putString("keyword", titleOverride);
                isSearchRegion = isDreamCoinSearch(titleOverride);
            }
            if (extras != null) {
                // Caller extras are merged first. The advanced filter args are added only when the
                // extras carry no server args, so a server given in the extras is not overwritten
                // by the filter panel's server.
                bundle.putAll(extras);
                if (!ServerTypeInfo.containServerArgs(extras)) {
                    bundle.putAll(args);
                }
            } else {
                bundle.putAll(args);
            }
        } else {
            bundle.putString("search_type", searchType);
            if (!TextUtils.isEmpty(kindId)) {
                bundle.putString("kindid", kindId);
            }

            if (equipType != null) {
                bundle.putString("equip_type", equipType);
            }

            if (getIntent().getBooleanExtra("key_show_headline", false)) {
                bundle.putString("show_headline", "1");
            }
            if (!TextUtils.isEmpty(hideYuanshen)) {
                bundle.putString("hide_yuanshen", hideYuanshen);
            }

            bundle.putAll(args);

            isSearchRegion = String.valueOf(23).equals(kindId);
        }
        // 服务器选择
        if (!getListConfig().canCrossBuyCategory(advanceSearchType)
                && !"元身".equals(kindName)
                && !"overall_yuanshen_search".equals(bundle.getString("search_type"))) {
            if (advancedFilterView.isCategorySearchTypeOther(advanceSearchType)
                    || (kindName != null && advancedFilterView.isCategorySearchNameOther(kindName))) {
                // With server type 2 the chosen server is sent, or the current login server if
                // none is chosen. Otherwise a chosen server that differs from the login server
                // sends serverid 0, and no choice or the same server sends the login server id.
                if (serverTypeInfo.selectedServerType == 2) {
                    bundle.putInt("serverid", serverTypeInfo.server != null ? serverTypeInfo.server.serverid : currentProduct.getLoginManager().getCurrentServer().serverid);
                } else {
                    if (serverTypeInfo.server != null && currentProduct.getLoginManager().getCurrentServer().serverid != serverTypeInfo.server.serverid) {
                        bundle.putInt("serverid", 0);
                    } else {
                        bundle.putInt("serverid", currentProduct.getLoginManager().getCurrentServer().serverid);
                    }
                }
                // An explicit server_type from the merged args wins, so any serverid set just
                // above is dropped again.
                if (bundle.containsKey("server_type")) {
                    bundle.remove("serverid");
                }
            }
        }

        bundle.putString("view_loc", scanAction.getRawKey());
        // This runs after server selection, so a region search and a material type always pin the
        // login server and drop cross_buy_serverid, whatever was chosen above.
        if (isSearchRegion) {
            bundle.putInt("serverid", currentProduct.getLoginManager().getCurrentServer().serverid);
            bundle.remove("cross_buy_serverid");
        }
        if (isMaterialType) {
            bundle.putInt("serverid", currentProduct.getLoginManager().getCurrentServer().serverid);
            bundle.remove("cross_buy_serverid");
        }

        putSearchTypeArgs(bundle);

        // An explicit sort always wins. Without one, selling_time DESC is used only when
        // personalized recommendation is off, and an empty order sends no order_by key at all.
        String orderBy;
        if (conditionHolder.getSortOrder() != null) {
            orderBy = conditionHolder.getOrderString();
            filterTracker.setHasSearchWord(conditionHolder.getSortOrder().field.equals("collect_num"));
        } else {
            if (!AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) {
                orderBy = "selling_time DESC";
            } else {
                orderBy = "";
            }
            filterTracker.setHasSearchWord(false);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            bundle.putString("order_by", orderBy);
        }
        if (filterViewHolder != null) {
            filterViewHolder.putFilterArgs(bundle, filterActions);
        }
        // Page size is 15 items per request.
        bundle.putInt("count", 15);

        // search_type is put again here because the earlier putAll calls may have overwritten it
        // for these two search types.
        if (TextUtils.equals(searchType, "overall_wjd_lingshi_search") || TextUtils.equals(searchType, "overall_wjd_equip_search")) {
            bundle.putString("search_type", searchType);
        }

        // While defaultEquipSearch keeps its initial value, only the lingshi search can pass this
        // check. Once the region has changed, kindid and the level and type keys are kept.
        if (TextUtils.equals(searchType, "overall_wjd_lingshi_search") && !TextUtils.equals(searchType, defaultEquipSearch) && !isRegionChanged) {
            bundle.remove("kindid");
            bundle.remove("equip_level");
            bundle.remove("equip_type");
            bundle.remove("level");
        }
        if (TextUtils.equals(searchType, "overall_wjd_equip_search") && !TextUtils.equals(searchType, defaultEquipSearch) && !isRegionChanged) {
            bundle.remove("kindid");
            bundle.remove("equip_level");
            bundle.remove("equip_type");
            bundle.remove("level");
        }
        return bundle;
    }

    public void showEmptyView(boolean show) {
        if (hotfixThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(show)}, cs, this, hotfixThunder, false, 23351)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(show)}, cs, this, hotfixThunder, false, 23351);
                return;
            }
        }
        ThunderUtil.canTrace(23351);
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyCover.setVisibility(View.VISIBLE);
            if (hasSearchWord) {
                emptyIcon.setImageResource(UiStyleManager.getInstance().isNewStyle() ? R.drawable.icon_empty_data
                        : R.drawable.icon_empty);
                emptyTipText.setText("\u627e\u4e0d\u5230\u60a8\u641c\u7d22\u7684\u7269\u54c1\uff0c\u8c03\u6574\u5173\u952e\u5b57\u8bd5\u8bd5");
                emptySubTipText.setText("\u6216\u8005\u5c1d\u8bd5\u521b\u5efa\u4e00\u4e2a\u8ba2\u9605\u5427~");
                createSubscribeText.setText("\u521b\u5efa\u8ba2\u9605");
            } else {
                emptyIcon.setImageResource(R.drawable.icon_no_results);
                emptyTipText.setText("\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u5546\u54c1");
                createSubscribeText.setText("\u8ba2\u9605\u5f53\u524d\u7b5b\u9009");
                emptySubTipText.setText(getString(R.string.tip_subscribe_empty_notify));
            }
            // The video filter overrides the tip chosen above and hides the subscribe entry, since
            // subscribing is not offered for that case.
            if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected()) {
                emptyTipText.setText("\u6682\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u89c6\u9891\u5546\u54c1\n\u6362\u4e2a\u6761\u4ef6\u8bd5\u8bd5\u5427~");
                subscribeLayout.setVisibility(View.GONE);
                emptySubTipText.setVisibility(View.GONE);
            } else {
                subscribeLayout.setVisibility(View.VISIBLE);
                emptySubTipText.setVisibility(View.VISIBLE);
            }
            // With an advertise header the selected-filter title is hidden with INVISIBLE, so it
            // keeps its space.
            if (hasAdvertise) {
                emptyLayout.findViewById(R.id.layout_selected_title).setVisibility(View.INVISIBLE);
            } else {
                updateSelectedTitle();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyCover.setVisibility(View.GONE);
        }
        // The flag is cleared on every call, so the keyword wording applies only to the first
        // empty view after it is set.
        hasSearchWord = false;
    }

    public void clearServerArgs(Bundle bundle) {
        if (hotfixThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, cs, this, hotfixThunder, false, 23311)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, cs, this, hotfixThunder, false, 23311);
                return;
            }
        }
        ThunderUtil.canTrace(23311);
        ServerTypeInfo.removeServerArgs(bundle);
    }

    @Override
    public int measureWrapHeight(int widthSpec, int heightSpec) {
        if (hotfixThunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, cs, this, hotfixThunder, false, 23373)) {
                return (Integer) ThunderUtil.drop(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, cs, this, hotfixThunder, false, 23373);
            }
        }
        ThunderUtil.canTrace(23373);
        // Returns 0 when there are no pages or the current page's view has not been created yet.
        if (fragmentAdapter.getCount() == 0) {
            return 0;
        }
        int itemIndex = viewPager.getCurrentItem();
        View view = fragmentAdapter.getItem(itemIndex).getView();
        if (view != null) {
            // A height spec of makeMeasureSpec(0, 0) is UNSPECIFIED, so the page reports its full
            // content height for the wrapping pager.
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
            return view.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    public String buildSuperQueryJson() throws JSONException {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23350)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23350);
        }
        ThunderUtil.canTrace(23350);
        JSONStringer jsonStringer = new JSONStringer();
        jsonStringer.object();
        jsonStringer.key("act").value("super_query");
        jsonStringer.key("search_type").value(searchType);
        if (!TextUtils.isEmpty(kindId)) {
            jsonStringer.key("kindid").value(kindId);
        }
        jsonStringer.key("serverid").value(serverTypeInfo.getServerId(currentProduct));
        // The page number is read from equipPager only in video mode with the recycler view
        // present. Otherwise it comes from flowListView.
        if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected() && flowRecyclerView != null) {
            jsonStringer.key("page").value(equipPager.getPage());
        } else {
            jsonStringer.key("page").value(flowListView.getPage());
        }
        jsonStringer.key("query_order").value(conditionHolder.getOrderString());
        // shipinjingxuan is added only for the video filter. Without the filter the key is omitted
        // rather than sent as 0.
        if (isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected()) {
            jsonStringer.key("shipinjingxuan").value(1L);
        }
        jsonStringer.endObject();
        return jsonStringer.toString();
    }

    @Override
    public void onOrdersLoaded() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23357)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23357);
            return;
        }
        ThunderUtil.canTrace(23357);
        flowListView.showLoadFailed();
    }

    public void reportSearchAction(String action) {
        if (hotfixThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{action}, cs, this, hotfixThunder, false, 23342)) {
                ThunderUtil.dropVoid(new Object[]{action}, cs, this, hotfixThunder, false, 23342);
                return;
            }
        }
        ThunderUtil.canTrace(23342);
        String searchTypeName = advancedFilterView.getSearchTypeName(advanceSearchType);
        // No event is sent when the search type has no display name.
        if (!TextUtils.isEmpty(searchTypeName)) {
            EventTracker.getInstance().trackPopupEvent(ClickEvent.APP_LIST_1, action + "_" + searchTypeName);
        }
    }
}
