package com.netease.xyqcbg.activities;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.UserScopedStore;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.FilterAction;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.viewholder.FilterActivityViewHolder;
import com.netease.cbg.viewholder.common.DataLoadingViewHolder;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.widget.popup.BasePopupWindow;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.dialog.FormTypeDialog;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;

import account.login.AdPopupManager;
import feature.CurrentProduct;
import account.login.SearchConditionConfig;
import account.login.SearchFilterBar;

import listener.ItemClickListener;
import app.collect.RecommendEquipListAdapter;
import app.collect.SimpleEquipListAdapter;
import app.config.DeepseekFilterConfig;
import tracking.ClickEvent;
import app.webview.WebViewListenerGroup;
import app.webview3.DefaultWebHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Equipment list screen with an advanced filter drawer and two list tabs, a normal list and a
 * deepseek web list. Filter state is held in extras, filterActions, scanAction and the pending*
 * fields below.
 */
public class EquipListActivity extends CbgBaseActivity implements SimpleEquipListAdapter.EquipClickListener, View.OnClickListener, OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener {
    /**
     * When set, every method first offers its call to ThunderUtil.canDrop. If accepted, the drop
     * call handles it and the method body never runs. The anonymous listeners below each have
     * their own sThunder and are gated the same way.
     */
    public static Thunder sThunder;
    private DrawerLayout drawerLayout;
    private AdvancedFilterView advancedFilterView;
    private SearchConditionConfig searchConditionConfig;
    private TextView filterText;
    private TextView countText;
    private FilterActivityViewHolder filterViewHolder;
    private View emptyView;
    private Bundle pendingArgs;
    private String advanceSearchType;
    private Bundle extras = null;
    private boolean hasPendingRefresh = false;
    private boolean canBargain = false;
    private String kindId;
    private Bundle intentArgs;
    private ScanAction scanAction;

    private View bottomBar;
    private boolean hasSearchWord = false;
    private RecommendEquipListAdapter filterTracker;
    private int loadedPage = 0;
    private String searchType;
    private boolean isRoleSearch = false;
    private List<SearchType> searchTypes;
    private ServerTypeInfo serverTypeInfo;
    private boolean filterLoaded = false;
    private List<FilterAction> filterActions = new ArrayList<>();
    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");

    private BaseWebView deepseekWebView;
    /**
     * Stays -1 until switchListTab accepts a pageIndex; afterwards it is only ever 1 (deepseek) or
     * 2 (normal).
     */
    private int currentPage = -1;
    private boolean hasPendingServer = false;
    private boolean hasPendingArgs = false;
    private ServerTypeInfo pendingServerInfo;
    private SearchFilterBar filterPresenter;
    /**
     * Rebuilt from scratch on every updateActionButtons call.
     */
    private final List<String> cachedKeys = new ArrayList<>();

    // 广告弹窗
    private void showEquipListAdvertise() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23323)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23323);
            return;
        }
        ThunderUtil.canTrace(23323);
        UserScopedStore store = new UserScopedStore("xyq_equip_list");
        Advertise floatAd = NetworkManager.getSettings().equipListAd.getAdvertise();
        // With no ad configured, nothing is shown.
        if (floatAd != null) {
            AdPopupManager.showAds(this, floatAd, null, store, true, false);
        }
    }

    // 收起高级筛选抽屉
    private void closeFilterDrawer() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23346)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23346);
            return;
        }
        ThunderUtil.canTrace(23346);
        // DrawerLayout throws IllegalArgumentException if no drawer is laid out on the END side.
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    // 处理筛选标签点击
    private void onFilterActionClicked(ScanAction src, FilterAction filterAction) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {ScanAction.class, FilterAction.class};
            if (ThunderUtil.canDrop(new Object[]{src, filterAction}, cs, this, thunder, false, 23387)) {
                ThunderUtil.dropVoid(new Object[]{src, filterAction}, cs, this, sThunder, false, 23387);
                return;
            }
        }
        ThunderUtil.canTrace(23387);
        // Clicks are ignored until the filter view holder exists, so filterActions and scanAction
        // stay unchanged.
        if (filterViewHolder == null) {
            return;
        }
        // A second click on the same action removes it, so the tags act as toggles.
        if (filterActions.contains(filterAction)) {
            filterActions.remove(filterAction);
            Map<String, String> params = filterTracker.filterParams;
            if (params != null) {
                params.remove("filter_tag");
            }
            // On removal scanAction is set back to src instead of having the tag stripped.
            scanAction = src;
        } else {
            filterActions.add(filterAction);
            // Builds text such as {filter_tag:"abc"} for sn "abc"; the key is unquoted and sn is
            // inserted as is.
            String tag = "{filter_tag:\"" + filterAction.getSn() + "\"}";
            scanAction = scanAction.clone().appendTagPayload(tag);
            Map<String, String> map = new HashMap<>();
            map.put("filter_tag", filterAction.getSn());
            // Passes a new map holding only filter_tag.
            filterTracker.setFilterParams(map);
        }
        refreshListData();
        resetState();
    }

    private void updateNotSplitEquipEntry(JSONObject filterArgs) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{filterArgs}, cs, this, thunder, false, 23325)) {
                ThunderUtil.dropVoid(new Object[]{filterArgs}, cs, this, sThunder, false, 23325);
                return;
            }
        }
        ThunderUtil.canTrace(23325);
        // optString yields an empty string when advance_search_type is absent.
        String ast = filterArgs.optString("advance_search_type");
        View filterLayout = findViewById(com.netease.cbg.R.id.layout_filter_not_split_equip);
        // Layouts without this entry skip the whole update.
        if (filterLayout == null) {
            return;
        }
        // The entry shows only for allowed search types, and stays hidden when the flow recycler
        // is on and the video filter is selected.
        if (isSearchTypeAllowed(ast) && !(isFlowRecyclerEnabled() && filterPresenter.isVideoFilterSelected())) {
            filterLayout.setVisibility(View.VISIBLE);
            // The listener is set again on every visible update and replaces the previous one.
            filterLayout.setOnClickListener(new View.OnClickListener() {
                public static Thunder sThunder;

                @Override
                public void onClick(View v) {
                    Thunder thunder = sThunder;
                    if (thunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23985)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 23985);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23985);
                    EventTracker.getInstance().trackViewEvent(v, ClickEvent.FILTER_NOT_SPLIT_EQUIP);
                    onNotSplitEquipClick(EquipListActivity.this);
                }
            });
            // A refresh is scheduled only when the entry becomes visible.
            scheduleRefresh();
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    private void showFormTypeDialog() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23354)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23354);
            return;
        }
        ThunderUtil.canTrace(23354);
        final FormTypeDialog dialog = new FormTypeDialog(this);
        dialog.showPopupWindow(emptyView);
        String[] items;
        // loadedPage holds the preselected dialog index. Role search offers 0 全部 and 1 可还价.
        if (isRoleSearch) {
            items = new String[]{"全部", "可还价"};
            if (canBargain) {
                loadedPage = 1;
            } else {
                loadedPage = 0;
            }
        } else {
            // Non-role search offers 0 全部, 1 公示期 and 2 可还价.
            items = new String[]{"全部", "公示期", "可还价"};
            loadedPage = 0;
            if (canBargain) {
                loadedPage = 2;
            }
            // hasPendingRefresh is checked last, so with canBargain also true the index ends at 1,
            // not 2.
            if (hasPendingRefresh) {
                loadedPage = 1;
            }
        }
        dialog.setSelectedIndex(loadedPage);
        dialog.setItems(items);
        dialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            public static Thunder sThunder;

            @Override
            public void onDismiss() {
                Thunder thunder = sThunder;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24105)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 24105);
                    return;
                }
                ThunderUtil.canTrace(24105);
                // Turns the arrow back from 180 to 0 degrees when the popup closes.
                resetArrowRotation(EquipListActivity.this, 180f, 0f);
            }
        });
        dialog.setClickListener(new ItemClickListener() {
            public static Thunder sThunder;

            @Override
            public void onItemClicked(View v, int position) {
                if (sThunder != null) {
                    Class[] cs = {View.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{v, new Integer(position)}, cs, this, sThunder, false, 23763)) {
                        ThunderUtil.dropVoid(new Object[]{v, new Integer(position)}, cs, this, sThunder, false, 23763);
                        return;
                    }
                }
                ThunderUtil.canTrace(23763);
                onFormTypeSelected(EquipListActivity.this, dialog, position);
            }
        });
    }

    private void onEquipUpdated(Equip eq) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{eq}, cs, this, thunder, false, 23386)) {
                ThunderUtil.dropVoid(new Object[]{eq}, cs, this, sThunder, false, 23386);
                return;
            }
        }
        ThunderUtil.canTrace(23386);
        resetState();
    }

    private void applySearchArgs(JSONObject filterArgs, ServerTypeInfo serverTypeInfo) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {JSONObject.class, ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{filterArgs, serverTypeInfo}, cs, this, thunder, false, 23299)) {
                ThunderUtil.dropVoid(new Object[]{filterArgs, serverTypeInfo}, cs, this, sThunder, false, 23299);
                return;
            }
        }
        ThunderUtil.canTrace(23299);
        // Filter args are applied before the conditions are refreshed from them, and the server
        // type is set last.
        applyFilterArgs(filterArgs);
        refreshFilterConditions(filterArgs);
        setServerTypeInfo(serverTypeInfo);
    }

    private void disableToolbarScroll() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23340)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23340);
            return;
        }
        ThunderUtil.canTrace(23340);
        ((AppBarLayout.LayoutParams) mToolbar.getLayoutParams()).setScrollFlags(0);
    }

    private void updateFilterConfig(String ast) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{ast}, cs, this, thunder, false, 23374)) {
                ThunderUtil.dropVoid(new Object[]{ast}, cs, this, sThunder, false, 23374);
                return;
            }
        }
        ThunderUtil.canTrace(23374);
        try {
            // The config applied is the current advanceSearchType. The flag is true only when ast
            // differs from it.
            advancedFilterView.setFilterConfig(advanceSearchType, !android.text.TextUtils.equals(ast, advanceSearchType));
        } catch (Exception ex) {
            // Any exception ends here as a toast and is not rethrown.
            showToast("设置筛选参数错误");
        }
    }

    private void setServerTypeInfo(ServerTypeInfo serverTypeInfo) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{serverTypeInfo}, cs, this, thunder, false, 23287)) {
                ThunderUtil.dropVoid(new Object[]{serverTypeInfo}, cs, this, sThunder, false, 23287);
                return;
            }
        }
        ThunderUtil.canTrace(23287);
        // The field is stored even when filterPresenter is null.
        this.serverTypeInfo = serverTypeInfo;
        if (filterPresenter != null) {
            // serverTypeInfo must be non-null whenever filterPresenter exists, or this throws.
            filterPresenter.updateServerType(serverTypeInfo.selectedServerType);
        }
    }

    private void disableViewScroll(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23266)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 23266);
                return;
            }
        }
        ThunderUtil.canTrace(23266);
        setViewScrollFlags(v, 0);
    }

    private void fadeOutBottomBar() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23375)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23375);
            return;
        }
        ThunderUtil.canTrace(23375);
        // Only alpha changes over 500 ms. Visibility is untouched, so the bar still takes space
        // and receives touches.
        bottomBar.animate().alpha(0).setDuration(500);
    }

    // 处理筛选切换，pageIndex 为 1 时显示 deepseek 列表，为 2 时显示普通列表
    private void switchListTab(int pageIndex) {
        if (sThunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(pageIndex)}, cs, this, sThunder, false, 23295)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(pageIndex)}, cs, this, sThunder, false, 23295);
                return;
            }
        }
        ThunderUtil.canTrace(23295);
        // Layouts without the tab return here, leaving currentPage and the pending fields
        // untouched.
        View deepseekTab = findViewById(com.netease.cbg.R.id.layout_filter_type_tab);
        if (deepseekTab == null) {
            return;
        }
        View deepseekContainer = findViewById(com.netease.cbg.R.id.layout_deepseek_container);
        DeepseekFilterConfig config = NetworkManager.getSettings().deepseekFilter.getConfig();
        // A search_type in pendingArgs takes precedence over the current one.
        String sType = searchType;
        if (pendingArgs != null && pendingArgs.containsKey("search_type")) {
            sType = pendingArgs.getString("search_type");
        }
        // An unsupported search type hides both the tab and the deepseek container.
        if (!config.isSupportedFilterSearchType(sType)) {
            deepseekTab.setVisibility(View.GONE);
            deepseekContainer.setVisibility(View.GONE);
        } else {
            deepseekTab.setVisibility(View.VISIBLE);
        }

        // Other values only refresh tab visibility; the pending fields are kept for a later call.
        if (pageIndex != 1 && pageIndex != 2) {
            return;
        }
        // A new loading holder is made on every call but used only when the web view is first
        // created.
        DataLoadingViewHolder loadingHolder = DataLoadingViewHolder.create(deepseekContainer);

        View normalContainer = findViewById(com.netease.cbg.R.id.layout_search);

        currentPage = pageIndex;
        TextView tabDeepseek = findViewById(com.netease.cbg.R.id.tv_deepseek_tab);
        TextView tabNormal = findViewById(com.netease.cbg.R.id.tv_normal_list_tab);

        tabDeepseek.setText(config.getEquipListDeepseekTabText().getText());
        tabNormal.setText(config.getEquipListNormalTabText().getText());
        tabNormal.setOnClickListener(new View.OnClickListener() {
            public static Thunder sThunder;

            @Override
            public void onClick(View v) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23512)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 23512);
                        return;
                    }
                }
                ThunderUtil.canTrace(23512);
                // Clicking the tab that is already selected does nothing.
                if (getCurrentPage(EquipListActivity.this) == 2) {
                    return;
                }
                EventTracker.getInstance().trackViewEvent(v, ClickEvent.TAB_NORMAL_LIST);
                changeListTab(EquipListActivity.this, 2);
            }
        });
        tabDeepseek.setOnClickListener(new View.OnClickListener() {
            public static Thunder sThunder;

            @Override
            public void onClick(View v) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 24112)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 24112);
                        return;
                    }
                }
                ThunderUtil.canTrace(24112);
                if (getCurrentPage(EquipListActivity.this) == 1) {
                    return;
                }
                EventTracker.getInstance().trackViewEvent(v, ClickEvent.TAB_DEEPSEEK);
                changeListTab(EquipListActivity.this, 1);
            }
        });

        // deepseek list
        if (currentPage == 1) {
            // The exposure is tracked every time the deepseek page is shown.
            HashMap<String, String> trackMap = new HashMap<>();
            trackMap.put("tips_code", "deepseek_rec_list");
            trackMap.put("tips_content", "deepseek满血推荐列表曝光");
            EventTracker.getInstance().track(ExposureHelper.instance.createCommonExposure(null, true, trackMap));
            tabDeepseek.setSelected(true);
            tabNormal.setSelected(false);
            if (normalContainer != null) {
                normalContainer.setVisibility(View.GONE);
            }
            deepseekContainer.setVisibility(View.VISIBLE);
            // hasPendingArgs is consumed only on the deepseek page, and hasPendingServer only on
            // the normal page.
            if (hasPendingArgs) {
                hasPendingArgs = false;
                if (pendingArgs != null || pendingServerInfo != null) {
                    // Passes false on the deepseek path; the normal path passes true.
                    applyServerInfo(pendingArgs, pendingServerInfo, false);
                }
                String url = NetworkManager.getGlobalSettings().deepseek.getEquipList().getEntry().getUrl();
                // The web view is created once and reused. Later visits only sync the filter args
                // to it.
                if (deepseekWebView == null) {
                    loadingHolder.showLoading();
                    deepseekWebView = WebNavigator.newWebView(this, url);

                    FrameLayout container = findViewById(com.netease.cbg.R.id.webview_deepseek_container);
                    container.addView(deepseekWebView);

                    WebViewFactory webViewFactory = WebViewFactory.INSTANCE;
                    WebViewListenerGroup listener = webViewFactory.createWebView(deepseekWebView, false);

                    listener.addListener(new DefaultWebHandler() {
                        public static Thunder sThunder;

                        @Override
                        public boolean onJsPrompt(String webView, String message, String defaultValue) {
                            Thunder thunder = sThunder;
                            if (thunder != null) {
                                Class[] cs = {String.class, String.class, String.class};
                                if (ThunderUtil.canDrop(new Object[]{webView, message, defaultValue}, cs, this, thunder, false, 22987)) {
                                    // The drop result becomes this prompt's return value.
                                    return (Boolean) ThunderUtil.drop(new Object[]{webView, message, defaultValue}, cs, this, sThunder, false,
                                            22987);
                                }
                            }
                            ThunderUtil.canTrace(22987);
                            // Handled messages return true; anything else goes to the default
                            // handler.
                            if ("open_filter_page".equals(message)) {
                                openFilterPage(EquipListActivity.this);
                                return true;
                            } else if ("business_ready".equals(message)) {
                                onDeepseekReady(EquipListActivity.this);
                                return true;
                            }
                            return super.onJsPrompt(webView, message, defaultValue);
                        }
                    });
                    deepseekWebView.setWebHookDispatcher(listener);
                    // Posted, so binding runs after the web view has been added to its container.
                    deepseekWebView.post(() -> bindDeepseekViews(deepseekContainer, deepseekTab, url));
                    // hideLoading runs 5000 ms later whatever the page has reported.
                    deepseekWebView.postDelayed(() -> loadingHolder.hideLoading(), 5000);
                } else {
                    syncFilterArgsToWeb();
                }
            }
        } else {
            tabNormal.setSelected(true);
            tabDeepseek.setSelected(false);
            if (normalContainer != null) {
                normalContainer.setVisibility(View.VISIBLE);
            }
            deepseekContainer.setVisibility(View.GONE);
            if (hasPendingServer) {
                if (pendingArgs != null || pendingServerInfo != null) {
                    applyServerInfo(pendingArgs, pendingServerInfo, true);
                } else {
                    // Without pending args or server info, the list is reset instead.
                    resetState();
                }
                hasPendingServer = false;
            }
        }
        // Pending args and server info are cleared after every accepted switch, even when this tab
        // did not use them.
        pendingArgs = null;
        pendingServerInfo = null;
        hideViewsByMode();
        // The drawer is closed after every accepted switch.
        closeFilterDrawer();
    }

    private void enableToolbarScroll() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23341)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23341);
            return;
        }
        ThunderUtil.canTrace(23341);
        ((AppBarLayout.LayoutParams) mToolbar.getLayoutParams()).setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    private void onAdvertiseClicked(Advertise topAds, View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Advertise.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{topAds, v}, cs, this, thunder, false, 23383)) {
                ThunderUtil.dropVoid(new Object[]{topAds, v}, cs, this, sThunder, false, 23383);
                return;
            }
        }
        ThunderUtil.canTrace(23383);
        // The click is recorded for the current account before the ad is launched.
        topAds.recordClickOneTime(LoginInformation.getCurrentAccount());
        AdLauncher.getInstance().launch(getContext(), topAds);
    }

    // 处理高级筛选回调
    private void onAdvancedConditionChanged(BaseCondition condition) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{condition}, cs, this, thunder, false, 23279)) {
                ThunderUtil.dropVoid(new Object[]{condition}, cs, this, sThunder, false, 23279);
                return;
            }
        }
        ThunderUtil.canTrace(23279);
        // The filter view is synced before extras are changed.
        advancedFilterView.syncCondition(condition);
        // extras is built once, on the first condition change. It is seeded with the search type,
        // kindid when non-empty, and the advanced filter args after server args are cleared.
        if (extras == null) {
            extras = new Bundle();
            extras.putString("search_type", advanceSearchType);
            if (!TextUtils.isEmpty(kindId)) {
                extras.putString("kindid", kindId);
            }
            clearServerArgs(extras);
            extras.putAll(getAdvancedFilterArgs());
        }

        // All of the condition's keys are removed first, so fields it no longer sets do not
        // linger. With keys price_min and price_max and new args {price_min:100}, price_max is
        // dropped and price_min becomes 100.
        for (String key : condition.getArgKeys()) {
            if (extras.containsKey(key)) {
                extras.remove(key);
            }
        }

        JSONObject args = condition.getArgs();

        // Empty args mean the condition was cleared, so its keys are only removed.
        if (!JsonBundleUtils.isEmptyJson(args)) {
            Bundle logDiff = JsonBundleUtils.jsonToBundle(args);
            extras.putAll(logDiff);
        }

        resetState();
    }

    private void enableViewScroll(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23265)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 23265);
                return;
            }
        }
        ThunderUtil.canTrace(23265);
        setViewScrollFlags(v, AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    private void updateActionButtons(boolean isAllEquip) {
        if (sThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isAllEquip)}, cs, this, sThunder, false, 23369)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isAllEquip)}, cs, this, sThunder, false, 23369);
                return;
            }
        }
        ThunderUtil.canTrace(23369);
        // Both lists are cleared before keys are gathered, so nothing carries over from the last
        // call.
        cachedKeys.clear();
        menuHelper.clear();
        collectFeatureTags(isAllEquip);
        // cart and message are always appended last.
        cachedKeys.add("cart");
        cachedKeys.add("message");
        // With two or more keys ahead of cart and message, only the first two keys get buttons and
        // the menu folds. For example, tags A and B give keys A, B, cart, message, and only A and
        // B get buttons.
        if (cachedKeys.size() >= 4) {
            handleActionButton(menuHelper, cachedKeys.get(0));
            handleActionButton(menuHelper, cachedKeys.get(1));
            menuHelper.setFolded(true);
        } else {
            // With two or three keys, every key gets a button and the menu stays unfolded.
            for (int index = 0; index < cachedKeys.size(); index++) {
                handleActionButton(menuHelper, cachedKeys.get(index));
            }
            menuHelper.setFolded(false);
        }
    }

    private CurrentProduct getCurrentProduct() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23384)) {
            return (CurrentProduct) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 23384);
        }
        ThunderUtil.canTrace(23384);
        return NetworkManager.getCurrentProduct();
    }
}
