package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.adapter.EquipCbgMultiTypeAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.FilterAction;
import com.netease.cbg.models.SortOrder;
import com.netease.cbg.module.aimessage.EquipListDataAdapter;
import com.netease.cbg.module.equiplist.PetPeiziViewHolder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.SpannableTextHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.viewholder.FilterActivityViewHolder;
import com.netease.cbg.web.WebLifecycleHook;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.adapter.BuyCoinOptionAdapter;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.model.CoinOption;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import account.login.EquipCollectCache;
import account.login.EquipHelper;
import account.login.SearchFilterBar;
import account.login.SortHeaderController;

import app.garralin.CoinPurchase;
import collect.EquipLoader;
import app.collect.RecommendEquipListAdapter;
import app.collect.SimpleEquipListAdapter;
import app.exposure.ExposureTracker;
import resource.ResourceUtil;

import listpaging.FlowListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipListActivity
    extends CbgBaseActivity
    implements SimpleEquipListAdapter.EquipClickListener, View.OnClickListener,
    OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener
{
    // Hotfix hook: when set, an installed patch may take over a method's body.
    public static Thunder hotfixThunder;
    private View emptyLayout;
    private EquipCollectCache listPresenter;
    private SearchFilterBar filterPresenter;
    private View contentView;
    private BaseWebView deepseekWebView;
    private View buyHelpView;
    private ImageView emptyIcon;
    private Bundle pendingArgs;
    private TextView searchBox;
    private ServerTypeInfo serverTypeInfo;
    private ServerTypeInfo pendingServerInfo;
    private DrawerLayout drawerLayout;
    private View filterContainer;
    private TextView emptyTipText;
    private View bottomPanel;
    private CustomWebView advertiseWebView;
    private FlowListView flowListView;
    private TextView emptySubtitle;
    private FlowRecyclerView flowRecyclerView;
    private TextView hintText;
    private EquipCbgMultiTypeAdapter equipAdapter;
    private ImageView advertiseClose;
    private FlowListHelper<Equip> equipPager;
    private View advertiseView;
    private TextView rewriteQueryText;
    private SortHeaderController conditionHolder;
    private GridView coinGrid;
    private AdvancedFilterView advancedFilterView;
    private String kindName;
    private AppBarLayout appBarLayout;
    private String kindId;
    private View buyCoinTipLayout;
    private String parentKindId;
    private BuyCoinOptionAdapter buyCoinAdapter;
    private String searchKeyword;
    private TextView coinLabel;
    private TextView buyCoinTipText;
    private CoinPurchase coinOptionHelper;
    private String searchTypeTitle;
    private Bundle initialArgs;
    private String lastSearchSource;
    private boolean isRefreshing;
    private ScanAction scanAction;
    private AdvertiseBanner advertiseBanner;
    private String pageSource;
    private List<SearchType> searchTypes;
    private String searchType;
    private boolean hasAdvertise;
    private ViewGroup contentContainer;
    private View headerView;
    private View bottomView;
    private boolean canBargain;
    private boolean isPaused;
    private boolean isSearching;
    private EquipLoader equipLoader;
    private RecommendEquipListAdapter<Equip> recommendAdapter;
    private boolean hasPendingRefresh;
    private TextView filterCountText;
    private FilterActivityViewHolder filterViewHolder;
    private ImageView refreshIcon;
    private RotateAnimation rotateAnim;
    private PetPeiziViewHolder petHolder;
    private TabLayout tabLayout;
    private TextView firstTabText;
    private WrapContentViewPager viewPager;
    private TextView secondTabText;
    private View tabContainer;
    private TextView thirdTabText;
    private ListFragmentAdapter fragmentAdapter;
    private View filterButton;
    private View sortButton;
    private String advanceSearchType;
    private boolean hasPendingLoad = false;
    private boolean hasPendingPage = false;
    private String titleOverride = null;
    private Bundle extras = null;
    private boolean hasSearchWord = false;
    private boolean enableLoadStat = false;
    private String listId = UUID.randomUUID().toString();
    private boolean firstLoad = true;
    private int loadedPage = 0;
    private boolean isRoleSearch = false;
    private ArrayList<BaseCondition> activeConditions = new ArrayList<>();
    private boolean isFirstLoad = true;
    private boolean hasSearchKeyword = false;
    private boolean isCoinVisible = false;
    // -1 means the available storage has not been loaded yet
    private long availableStorage = -1L;
    private boolean filterLoaded = false;
    private boolean hasFilterChanged = false;
    private List<FilterAction> filterActions = new ArrayList<>();
    public final PageShowCostTracker pageTracer = new PageShowCostTracker("equip_list");
    private String defaultEquipSearch = "overall_wjd_equip_search";
    private boolean isOverallEquipSearch = false;
    private boolean isOverallLingshiSearch = false;
    private boolean isRegionChanged = false;
    private boolean isCoinChanged = false;
    private int currentPage = -1;
    private int pageCount = 0;
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        public static Thunder hotfixThunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            Thunder thunder = hotfixThunder;
            if (thunder != null) {
                Class[] types = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, types, this, thunder, false, 23680)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, types, this, hotfixThunder, false, 23680);
                    return;
                }
            }
            ThunderUtil.canTrace(23680);
            String action = intent.getAction();
            if (ActionBroadcasts.ACTION_EQUIP_LIST_CHANGED.equals(action)) {
                EquipListActivity.getListPresenter(EquipListActivity.this).clear();
                EquipListActivity.getListPresenter(EquipListActivity.this)
                        .updateVisibleRange(EquipListActivity.this.getContext(),
                        EquipListActivity.getFlowListView(EquipListActivity.this).getListView().getFirstVisiblePosition(),
                        EquipListActivity.getFlowListView(EquipListActivity.this).getListView().getLastVisiblePosition());
            } else if (ActionBroadcasts.ACTION_ORDER_CHANGED.equals(action)
                    && EquipListActivity.shouldRefreshOnResume(EquipListActivity.this)) {
                EquipListActivity.refreshOrders(EquipListActivity.this);
            }
        }
    };
    private boolean hasPendingServer = false;
    private boolean hasPendingArgs = false;
    private boolean advertiseVisible = false;
    private boolean advertiseLoaded = false;
    private final RecommendInserter dataSource = new RecommendInserter(new EquipListDataAdapter(this));
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static Thunder hotfixThunder;

        @Override
        public void onClick(View v) {
            Thunder thunder = hotfixThunder;
            if (thunder != null) {
                Class[] types = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 22646)) {
                    ThunderUtil.dropVoid(new Object[]{v}, types, this, hotfixThunder, false, 22646);
                    return;
                }
            }
            ThunderUtil.canTrace(22646);
            Equip equip = (Equip) v.getTag(com.netease.cbg.R.layout.list_item_equip_new);
            ScanAction scanAction = (ScanAction) v.getTag();
            EquipHelper.openEquipDetail(EquipListActivity.this.getContext(), equip, scanAction);
        }
    };
    private final List<String> filterTags = new ArrayList<>();

    private void startRotateAnimation(float fromDegrees, float toDegrees) {
        if (hotfixThunder != null) {
            Class[] types = {float.class, float.class};
            if (ThunderUtil.canDrop(new Object[]{new Float(fromDegrees), new Float(toDegrees)}, types, this,
                    hotfixThunder, false, 23356)) {
                ThunderUtil.dropVoid(new Object[]{new Float(fromDegrees), new Float(toDegrees)}, types, this,
                        hotfixThunder, false, 23356);
                return;
            }
        }
        ThunderUtil.canTrace(23356);
        rotateAnim = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(300L);
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim.setFillAfter(true);
        refreshIcon.clearAnimation();
        refreshIcon.startAnimation(rotateAnim);
    }

    private void applyServerArgs(Bundle bundle, ServerTypeInfo serverInfo) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class, ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, serverInfo}, types, this, thunder, false, 23381)) {
                ThunderUtil.dropVoid(new Object[]{bundle, serverInfo}, types, this, hotfixThunder, false, 23381);
                return;
            }
        }
        ThunderUtil.canTrace(23381);
        hasPendingServer = true;
        hasPendingArgs = true;
        pendingArgs = bundle;
        pendingServerInfo = serverInfo;
        updateListTabs(2);
    }

    private void refreshAdvertise() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23272)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23272);
            return;
        }
        ThunderUtil.canTrace(23272);
        Advertise advertise = GlobalConfig.getAdvertiseConfig().equipListAdvertise.getAdvertise();
        if (advertise != null) {
            advertiseView.setVisibility(View.VISIBLE);
            advertiseView.setOnClickListener(view -> onAdvertiseClicked(advertise, view));
            ExposureTracker.getInstance().setExposureTarget(advertiseView, advertise);
            AdHelper.bindAdView(advertiseView, advertise);
            AdHelper.setAdTag(advertiseView, advertise);

            if (advertiseView != null && advertiseView.getVisibility() == View.VISIBLE) {
                Object object = advertiseView.getTag(com.netease.cbg.R.id.TAG_TRACKER_EXPOSURE_TARGET);
                if (object instanceof Advertise) {
                    EventTracker.getInstance().track(ExposureHelper.instance.createAdExposure((Advertise) object));
                }
            }
            advertise.recordShowOneTime(LoginInformation.getCurrentDisplayName());
        } else {
            advertiseView.setVisibility(View.GONE);
        }
    }

    private void applySearchArgs(Bundle args) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{args}, types, this, thunder, false, 23313)) {
                ThunderUtil.dropVoid(new Object[]{args}, types, this, hotfixThunder, false, 23313);
                return;
            }
        }
        ThunderUtil.canTrace(23313);
        extras = args;
        if (args.containsKey("search_type")) {
            searchType = advanceSearchType = args.getString("search_type");
        }
        searchTypeTitle = null;
        reloadSearch();
    }

    private void applyServerArgsDeferred(Bundle bundle, ServerTypeInfo serverInfo) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class, ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, serverInfo}, types, this, thunder, false, 23380)) {
                ThunderUtil.dropVoid(new Object[]{bundle, serverInfo}, types, this, hotfixThunder, false, 23380);
                return;
            }
        }
        ThunderUtil.canTrace(23380);
        hasPendingServer = true;
        hasPendingArgs = true;
        pendingArgs = bundle;
        pendingServerInfo = serverInfo;
        updateListTabs(1);
    }

    private void scheduleRefresh() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23326)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23326);
            return;
        }
        ThunderUtil.canTrace(23326);
        if (isSearchTypeAllowed(advanceSearchType)) {
            ThreadUtils.getMainHandler().post(() -> refreshEquipList());
        }
    }

    private void setTitleText(String title) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, types, this, thunder, false, 23312)) {
                ThunderUtil.dropVoid(new Object[]{title}, types, this, hotfixThunder, false, 23312);
                return;
            }
        }
        ThunderUtil.canTrace(23312);
        searchBox.setText(title);
        titleOverride = title;
        extras = null;
        conditionHolder.clearSortOrder();
        resetState();
    }

    private void onRefreshClick(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 23379)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, hotfixThunder, false, 23379);
                return;
            }
        }
        ThunderUtil.canTrace(23379);
        closeFilterDrawer();
    }

    private void loadStorageCount() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23333)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23333);
            return;
        }
        ThunderUtil.canTrace(23333);
        Bundle params = new Bundle();
        params.putString("storage_type", "3");

        GlobalConfig.getNetworkApi().request("user_trade.py?act=get_available_storage_num",
                UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(getContext(), false) {
                    public static Thunder hotfixThunder;

                    @Override
                    protected void onError(ApiResponse error) {
                        Thunder thunder = hotfixThunder;
                        if (thunder != null) {
                            Class[] types = {ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{error}, types, this, thunder, false, 22656)) {
                                ThunderUtil.dropVoid(new Object[]{error}, types, this, hotfixThunder, false, 22656);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22656);
                        LogHelper.w("error-->" + error);
                    }

                    @Override
                    protected void onSuccess(JSONObject result) {
                        Thunder thunder = hotfixThunder;
                        if (thunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 22655)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, hotfixThunder, false, 22655);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22655);
                        long availableValue = result.optLong("available_num") / 10000L;
                        if (EquipListActivity.getAvailableStorage(EquipListActivity.this) != availableValue) {
                            EquipListActivity.setAvailableStorage(EquipListActivity.this, availableValue);
                            EquipListActivity.showCoinOptions(EquipListActivity.this, availableValue);
                        }
                    }
                });
    }

    private void updateWebViewVisibility() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23316)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23316);
            return;
        }
        ThunderUtil.canTrace(23316);
        if (advertiseWebView != null) {
            advertiseWebView.setVisibility(advertiseVisible && advertiseLoaded ? View.VISIBLE : View.GONE);
        }
    }

    private void restoreFilterArgs() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23378)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23378);
            return;
        }
        ThunderUtil.canTrace(23378);
        if (filterLoaded) {
            advancedFilterView.restoreArgs(extras, serverTypeInfo);
            filterLoaded = false;
        }
    }

    private void updateCoinOptions(long count) {
        if (hotfixThunder != null) {
            Class[] types = {long.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(count)}, types, this, hotfixThunder, false, 23335)) {
                ThunderUtil.dropVoid(new Object[]{new Long(count)}, types, this, hotfixThunder, false, 23335);
                return;
            }
        }
        ThunderUtil.canTrace(23335);
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            buyCoinTipLayout.setVisibility(View.GONE);
            coinGrid.setVisibility(View.GONE);
            return;
        }
        CoinPurchase helper = coinOptionHelper;
        if (helper != null && count != -1L) {
            List<CoinOption> options = helper.buildCoinOptions(count);
            buyCoinTipLayout.setVisibility(View.VISIBLE);
            if (options.size() == 0) {
                coinGrid.setVisibility(View.GONE);
                coinLabel.setVisibility(View.GONE);
                buyCoinTipText.setText(GlobalConfig.getCoinConfig().buyCoinTip.getText());
            } else {
                coinGrid.setVisibility(View.VISIBLE);
                coinLabel.setVisibility(View.VISIBLE);
                buyCoinTipText.setText(getString(com.netease.cbg.R.string.xyq_tip_buy_coin));
                buyCoinAdapter.setDatas(options);
                buyCoinAdapter.setSelectedStorage(count);
                buyCoinAdapter.notifyDataSetChanged();
            }
        }
    }

    // True when the args hold nothing beyond server and search type keys
    private boolean isDefaultArgs(Bundle args) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{args}, types, this, thunder, false, 23294)) {
                return (Boolean) ThunderUtil.drop(new Object[]{args}, types, this, hotfixThunder, false, 23294);
            }
        }
        ThunderUtil.canTrace(23294);
        if (args == null) {
            return false;
        }

        int n = args.size();
        if (args.containsKey("cross_buy_serverid")) {
            n--;
        }
        if (args.containsKey("search_type")) {
            n--;
        }
        if (args.containsKey("serverid")) {
            n--;
        }
        return n <= 0;
    }

    private void onSortClick(View v) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 23377)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, hotfixThunder, false, 23377);
                return;
            }
        }
        ThunderUtil.canTrace(23377);
        openSortMenu();
    }

    @SuppressLint("CatchBlockNoDeal")
    private void syncFilterArgsToWeb() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23296)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23296);
            return;
        }
        ThunderUtil.canTrace(23296);
        try {
            CbgHttpRequest request = buildFilterRequest().createRequest(getContext(), null, null);
            JSONObject data = new JSONObject();
            JSONObject conds = new JSONObject();
            HashMap<String, String> params = request.getParamsCopy();
            Iterator<String> it = params.keySet().iterator();
            JSONObject condsJson = advancedFilterView.getArgs();
            while (it.hasNext()) {
                String key = it.next();
                if (condsJson.has(key)) {
                    conds.put(key, params.get(key));
                } else {
                    data.put(key, params.get(key));
                }
            }
            if (conds.length() > 0) {
                data.put("conds_args", conds);
                JSONArray labels = new JSONArray();
                List<String> keys = advancedFilterView.getLabelsV2();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        labels.put(key);
                    }
                }
                data.put("conds_labels", labels);
            }
            WebLifecycleHook.Companion.dispatchEvent(deepseekWebView, "cbg:update_filter_args", data);
        } catch (JSONException e) {
        }
    }

    private void showRewriteQuery(JSONObject result) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 23322)) {
                ThunderUtil.dropVoid(new Object[]{result}, types, this, hotfixThunder, false, 23322);
                return;
            }
        }
        ThunderUtil.canTrace(23322);
        String rewriteQuery = result.optString("rewrite_query");
        if (TextUtils.isEmpty(rewriteQuery)) {
            if (rewriteQueryText != null) {
                rewriteQueryText.setVisibility(View.GONE);
                rewriteQueryText.setText(null);
            }
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("");
        builder.append(SpannableTextHelper.INSTANCE.getColoredText("" + rewriteQuery + "",
                ResourceUtil.Companion.getColor(com.netease.cbg.R.color.textColor)));
        builder.append("");
        if (rewriteQueryText != null) {
            rewriteQueryText.setVisibility(View.VISIBLE);
            rewriteQueryText.setText(builder);
        }
    }

    private void onSortOrderChanged(SortOrder order) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] types = {SortOrder.class};
            if (ThunderUtil.canDrop(new Object[]{order}, types, this, thunder, false, 23385)) {
                ThunderUtil.dropVoid(new Object[]{order}, types, this, hotfixThunder, false, 23385);
                return;
            }
        }
        ThunderUtil.canTrace(23385);
        resetState();
        reportSearchAction(order.name);
    }

    private void collectFeatureTags(boolean hasAdvanceSearch) {
        if (hotfixThunder != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(hasAdvanceSearch)}, types, this, hotfixThunder,
                    false, 23365)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(hasAdvanceSearch)}, types, this, hotfixThunder,
                        false, 23365);
                return;
            }
        }
        ThunderUtil.canTrace(23365);
        if (GlobalConfig.getAiConfig().isAiAssistantEnabled()) {
            filterTags.add("ai_assistant");
        } else {
            MenuHelper helper = menuHelper;
            if (helper != null) {
                helper.setServerVisible(false);
            }
        }
        if (GlobalConfig.getFilterConfig().isVipFilterEnabled()) {
            filterTags.add("");
        } else {
            MenuHelper helper = menuHelper;
            if (helper != null) {
                helper.setBargainVisible(false);
            }
        }
        if (hasAdvanceSearch) {
            filterTags.add("");
        } else {
            MenuHelper helper = menuHelper;
            if (helper != null) {
                helper.setHelpVisible(false);
            }
        }
    }
}
