package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.AdvertiseLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.fragment.WjdEquipFragment;
import com.netease.cbg.helper.CbgViewPool;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Kind;
import com.netease.cbg.setting.GlobalSettings;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.JsonLogicUtils;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.model.SearchType;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import account.login.SearchFilterBar;
import account.login.SortHeaderController;

import dranera.MainThreadDraneRa;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import adapter.EquipListAdapter;

/**
 * Lists equipment for a kind or a search. Depending on the launch flags, it shows the coin search
 * views, the wjd equip and lingshi tabs, or the quick buy views.
 */
public class EquipListActivity extends CbgBaseActivity implements
        EquipListAdapter.EquipClickListener, View.OnClickListener, OrderCache.OrderCacheListener, WrapContentViewPager.WrapHeightFixListener {

    private Bundle extras = null;
    private SortHeaderController conditionHolder;
    private AdvertiseBanner advertiseBanner;
    private ImageView refreshIcon;
    private String advanceSearchType;
    private FlowListView flowListView;
    private FlowRecyclerView flowRecyclerView;
    private View contentView;
    private View bottomBar;
    private View emptyLayout;
    private TextView emptyTipText;
    private ImageView emptyIcon;
    private TextView emptySubtitle;
    private TextView createSubscribeText;
    private View buyHelpView;
    private View emptyView;
    private TextView rewriteQueryText;
    private View bottomPanel;
    private View bottomView;
    private DrawerLayout drawerLayout;
    private TextView searchBox;
    private View contentContainer2;
    private ViewGroup contentContainer;
    private View filterContainer;
    private View advertiseView;
    private ImageView bannerImage;
    private AdvancedFilterView advancedFilterView;
    private TextView countText;
    private SearchFilterBar filterPresenter;
    private boolean isRefreshing;
    private TextView priceHint;
    private boolean isSearching;
    private boolean coinPanelHidden;
    private List<SearchType> searchTypes;
    private String searchType;
    private boolean hasSearchWord = false;
    private String titleOverride = null;
    private boolean stateChanged = false;
    private boolean dataLoaded = false;
    public final PageShowCostTracker pageShowCostTracker = new PageShowCostTracker("equip_list");
    private boolean isCoinChanged = false;

    private TabLayout tabLayout;
    private WrapContentViewPager viewPager;
    private ListFragmentAdapter fragmentAdapter;

    /**
     * Static, so one value is consulted by all instances. The anonymous listeners read their own
     * separate static field, not this one.
     */
    public static Thunder hotfixThunder;

    // Shows the first closable top tip whose configuration matches the current search
    private void updateTopClosableTip() {
        // When the shared static hook is set and canDrop accepts, dropVoid handles the call and
        // the rest of the method is skipped. Every guarded method here follows this pattern, each
        // with its own id.
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23270)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23270);
            return;
        }
        ThunderUtil.canTrace(23270);
        try {
            List<Advertise> advertiseList = productFactory.getAdvertiseManager().listTopTips.getAdvertises();
            JSONObject params = new JSONObject();
            // Every launch extra is copied into the rule parameters so the advertisement rules can
            // test the arguments this page was opened with.
            BaseBundle bundle = extras;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    params.put(key, extras.get(key));
                }
            }
            if (advertiseList != null && !advertiseList.isEmpty()) {
                for (Advertise advertise : advertiseList) {
                    // Only the first advertisement that passes every check is shown, and the
                    // method returns right after it. A tip needs a matching search type, passing
                    // rules, a non-empty label and content, and a hide time that is 0 or falls on
                    // a day other than today.
                    if (containsSearchType(advertise.extraConfig.toJson().optJSONArray("search_type"), searchType)
                            && JsonLogicUtils.INSTANCE.match(advertise, params)
                            && !TextUtils.isEmpty(advertise.extraConfig.getString("label"))
                            && !TextUtils.isEmpty(advertise.content)
                            && (GlobalSettings.getInstance().topTipHideTime.get().longValue() == 0L
                            || !DateUtils.isSameDay(GlobalSettings.getInstance().topTipHideTime.get(), System.currentTimeMillis()))) {
                        this.bottomView.setVisibility(View.VISIBLE);
                        TextView labelView = (TextView) this.bottomView.findViewById(R.id.tv_label);
                        TextView contentText = (TextView) this.bottomView.findViewById(R.id.tv_content);
                        labelView.setText(advertise.extraConfig.getString("label"));
                        contentText.setText(advertise.content);
                        this.bottomView.setOnClickListener(new View.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(View v) {
                                Thunder current = thunder;
                                if (current != null) {
                                    Class[] paramTypes = {View.class};
                                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, current, false, 22746)) {
                                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 22746);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(22746);
                                AdvertiseLauncher.getInstance().launch(EquipListActivity.this.getContext(), advertise);
                            }
                        });
                        this.bottomView.findViewById(R.id.tv_close)
                                .setOnClickListener(new View.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(View v) {
                                Thunder current = thunder;
                                if (current != null) {
                                    Class[] paramTypes = {View.class};
                                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, current, false, 23736)) {
                                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 23736);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(23736);
                                if (GlobalSettings.getInstance().topTipCloseTime.get().longValue() == 0L) {
                                    GlobalSettings.getInstance().topTipCloseTime.set(Long.valueOf(System.currentTimeMillis()));
                                }
                                getBottomView(EquipListActivity.this).setVisibility(View.GONE);
                            }
                        });
                        EventTracker.getInstance().trace(ExposureHelper.Companion.createAdvertiseShow(advertise));
                        return;
                    }
                    View tipView = this.bottomView;
                    if (tipView != null) {
                        tipView.setVisibility(View.GONE);
                    }
                }
                // If no advertisement matched, the loop has already hidden the tip. An empty or
                // null list hides it below.
                return;
            }
            this.bottomView.setVisibility(View.GONE);
        } catch (Exception e) {
            MainThreadDraneRa.reportException(e);
        }
    }

    private void openSortPanel() {
        Thunder thunder = hotfixThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23353)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23353);
            return;
        }
        ThunderUtil.canTrace(23353);
        // The arrow turns from 0 to 180 degrees before the panel is shown.
        rotateSortArrow(0.0F, 180.0F);
        showSortPanel();
    }

    public static void startActivity(Context context, Bundle bundle) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, bundle}, paramTypes, null, thunder, true, 23372)) {
                ThunderUtil.dropVoid(new Object[]{context, bundle}, paramTypes, null, hotfixThunder, true, 23372);
                return;
            }
        }
        ThunderUtil.canTrace(23372);
        Intent intent = new Intent(context, EquipListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the launch extras from a kind and then merges in the caller's bundle.
     */
    public static void startActivityFromKind(Context context, Kind kind, Bundle bundle) {
        Thunder thunder = hotfixThunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, Kind.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, kind, bundle}, paramTypes, null, thunder, true, 23371)) {
                ThunderUtil.dropVoid(new Object[]{context, kind, bundle}, paramTypes, null, hotfixThunder, true, 23371);
                return;
            }
        }
        ThunderUtil.canTrace(23371);
        Intent intent = new Intent(context, EquipListActivity.class);
        int kindid = kind.kindid;
        String kindIdText;
        // A positive numeric id wins over the string id. With neither, no kind id extra is put,
        // the text stays empty and show_quick_buy ends up false.
        if (kindid > 0) {
            intent.putExtra("key_kind_id", String.valueOf(kindid));
            kindIdText = String.valueOf(kind.kindid);
        } else if (!TextUtils.isEmpty(kind.kindidStr)) {
            intent.putExtra("key_kind_id", kind.kindidStr);
            kindIdText = kind.kindidStr;
        } else {
            kindIdText = "";
        }
        if (!TextUtils.isEmpty(kind.kind_name)) {
            intent.putExtra("key_kind_name", kind.kind_name);
        }
        intent.putExtra("key_parent_kind_id", String.valueOf(kind.parent_kindid));
        intent.putExtra("show_quick_buy", TextUtils.equals(kindIdText, String.valueOf(23)));
        String equipType = kind.equip_type;
        if (equipType != null) {
            intent.putExtra("key_equip_type", equipType);
        }
        intent.putExtra("key_is_fair_show", kind.is_fairshow);
        if (!TextUtils.isEmpty(kind.recommend_search_type)) {
            intent.putExtra("key_search_type", kind.recommend_search_type);
        }
        // The show_wjd_equip flag is put only when a recommended search type exists; otherwise the
        // extra is left out.
        if (!TextUtils.isEmpty(kind.recommend_search_type)) {
            intent.putExtra("show_wjd_equip", TextUtils.equals("overall_wjd_equip_search", kind.recommend_search_type));
        }
        // Caller extras are applied last, so any key they share with the values set above replaces
        // them.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private boolean isDreamCoinSearch(String s) {
        boolean flag = false;
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{s}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23348)) {
            flag = (Boolean) ThunderUtil.drop(new Object[]{s}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23348);
        } else {
            ThunderUtil.canTrace(23348);
            // Null or empty input gives false. Otherwise the trimmed text is compared to the fixed
            // literal, ignoring case.
            if (!TextUtils.isEmpty(s) && "梦幻币".equalsIgnoreCase(s.trim())) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isSearchTypeAllowed(String searchType) {
        boolean flag = true;
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[]{searchType}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23328)) {
            flag = (Boolean) ThunderUtil.drop(new Object[]{searchType}, new Class[]{String.class}, EquipListActivity.this, hotfixThunder, false, 23328);
        } else {
            ThunderUtil.canTrace(23328);
            // An empty type is never allowed. A type outside the configured whitelist is refused,
            // and so is any type when the page came from a recommendation.
            if (TextUtils.isEmpty(searchType)) {
                flag = false;
            } else if (!requireProduct().getConfig().equipListConfig.getSearchTypeWhiteList().contains(searchType) || isFromRecommend()) {
                flag = false;
            }
        }
        return flag;
    }

    private void initViews() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23268)) {
            ThunderUtil.dropVoid(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23268);
        } else {
            ThunderUtil.canTrace(23268);
            bottomBar = findViewById(R.id.layout_tips_content);
            emptyLayout = findViewById(R.id.layout_empty);
            contentView = findViewById(R.id.layout_selected_title);
            emptyTipText = emptyLayout.findViewById(R.id.tv_empty_tip);
            emptyIcon = emptyLayout.findViewById(R.id.iv_empty_icon);
            emptySubtitle = emptyLayout.findViewById(R.id.tv_subscribe_tip);
            createSubscribeText = emptyLayout.findViewById(R.id.tv_create_subscribe);
            buyHelpView = emptyLayout.findViewById(R.id.btn_create_subscribe);
            emptyView = findViewById(R.id.filter_bar_divider_line);
            bannerImage = findViewById(R.id.btn_return_to_top);
            rewriteQueryText = findViewById(R.id.tv_rewrite_query);
            bannerImage.setOnClickListener(this);
            advertiseView = findViewById(R.id.iv_float_ad);
            searchBox = findViewById(R.id.txt_main_search_box);

            final EquipListActivity that = this;

            conditionHolder = new SortHeaderController((LinearLayout) findViewById(R.id.layout_sort_container));
            // emptyView must be looked up before this line, because the sort header anchors to it.
            conditionHolder.setAnchorView(emptyView);
            conditionHolder.setListener(order -> that.loadWithCondition(order));
            drawerLayout = findViewById(R.id.drawer_layout);
            // Locked closed, so the drawer cannot be opened by a swipe gesture.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            filterContainer = findViewById(R.id.divider_filter);
            countText = findViewById(R.id.txt_filter);
            advancedFilterView = findViewById(R.id.filterview);
            bottomView = findViewById(R.id.layout_top_closable_tip);
            if (this.isLoggedInFlag()) {
                advancedFilterView.setFilterConfigGetter(() -> that.getDefaultConfig());
                advancedFilterView.init(productFactory, "use_type_xyq_pet_peizi");
            } else if (this.isFromRecommend()) {
                advancedFilterView.showRecentlySelectEntrance(false);
                List<String> typeList = this.requireProduct().getConfig().equipListConfig.getSearchTypeWhiteList().getList();
                if (!CollectionUtils.isEmpty(typeList)) {
                    List<SearchType> filterTypeList = new ArrayList<>();
                    for (String value : typeList) {
                        SearchType filterSearch = new SearchType();
                        filterSearch.searchType = value;
                        filterTypeList.add(filterSearch);
                    }
                    advancedFilterView.addSearchTypeWhiteList(filterTypeList);
                    List<String> strList = new ArrayList<>();
                    strList.add("price");
                    advancedFilterView.addFilterConditionBlackList(strList);
                }
                advancedFilterView.init(productFactory);
            } else {
                advancedFilterView.init(productFactory);
            }

            contentContainer = findViewById(R.id.selected_equip_container);
            contentContainer2 = findViewById(R.id.ll_container);
            bottomPanel = findViewById(R.id.ll_select_bar);
            priceHint = findViewById(R.id.txt_select_all);
            refreshIcon = findViewById(R.id.iv_sort_arrow);
            // A null title leaves the search box empty.
            searchBox.setText(titleOverride);

            filterPresenter = new SearchFilterBar(findViewById(R.id.layout_filter_bar), productFactory);
            filterPresenter.setHasVideoButton(isFlowRecyclerEnabled());
            // The coin search layout takes priority over tabs. Tabs are used only while refreshing
            // and for one of the two wjd search types.
            if (isSearching) {
                initBuyCoinViews();
            } else if (isRefreshing && (this.searchType.equals("overall_wjd_equip_search") || this.searchType.equals("overall_wjd_lingshi_search"))) {
                initTabs();
            } else {
                initQuickBuyViews();
            }

            // Ten item views are prepared ahead for the list, and ten card views for the recycler
            // only when card mode is on.
            CbgViewPool.INSTANCE.preload(this, R.layout.list_item_equip_new_swipe, flowListView.getListView(), 10);
            if (isFlowRecyclerEnabled()) {
                CbgViewPool.INSTANCE.preload(this, R.layout.list_item_home_equip_card_style, flowRecyclerView.getRecyclerView(), 10);
            }
            this.refreshAdvertise();
        }
    }

    private void initTabs() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23274)) {
            ThunderUtil.dropVoid(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23274);
            return;
        }
        ThunderUtil.canTrace(23274);

        ConsecutiveScrollerLayout scrollerLayout = findViewById(R.id.csl_container);
        scrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            public static Thunder thunder;

            @Override
            public void onScrollChange(View scrollView, int scrollY, int oldScrollY, int scrollState) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{scrollView, scrollY, oldScrollY, scrollState}, paramTypes, this, thunder, false, 23488)) {
                        ThunderUtil.dropVoid(new Object[]{scrollView, scrollY, oldScrollY, scrollState}, paramTypes, this, thunder, false, 23488);
                        return;
                    }
                }
                ThunderUtil.canTrace(23488);
                // Pending rows are fetched only when scrolling has stopped (state 0), for the
                // visible range from first to last plus one.
                if (scrollState == 0 && getListPresenter(EquipListActivity.this).hasPending()) {
                    getListPresenter(EquipListActivity.this).loadRange(getContext(), getFlowListViewOf(EquipListActivity.this).getListView().getFirstVisiblePosition(), getFlowListViewOf(EquipListActivity.this).getListView().getLastVisiblePosition() + 1);
                }
                int firstVisibleOrdinal = getFlowListViewOf(EquipListActivity.this).getListView().getFirstVisiblePosition();
                setFirstVisiblePosition(EquipListActivity.this, firstVisibleOrdinal);
                updateScrollState(EquipListActivity.this);
                // The button is shown only once the first visible row index reaches 2, e.g. hidden
                // at 0 or 1 and shown from 2 on.
                if (firstVisibleOrdinal >= 2) {
                    getBannerImage(EquipListActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getBannerImage(EquipListActivity.this).setVisibility(View.GONE);
                }

                checkLoadMore(getFlowListViewOf(EquipListActivity.this).getListView());
            }

            private void checkLoadMore(ListView listView) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{ListView.class};
                    if (ThunderUtil.canDrop(new Object[]{listView}, paramTypes, this, thunder, false, 23489)) {
                        ThunderUtil.dropVoid(new Object[]{listView}, paramTypes, this, thunder, false, 23489);
                        return;
                    }
                }
                ThunderUtil.canTrace(23489);

                int lastVisibleItem = listView.getLastVisiblePosition();

                int totalItemCount = listView.getAdapter().getCount();

                int visibleItemCount = listView.getChildCount();

                // Loads the next page once the last visible row is within five of the end, e.g. 40
                // rows and last visible index 35. A child count of zero means nothing is laid out
                // yet, so no page is requested.
                if (lastVisibleItem >= totalItemCount - 5 && visibleItemCount > 0) {
                    getFlowListViewOf(EquipListActivity.this).loadNextPage();
                }
            }

        });
        // Scrolling is tracked by the outer layout listener above, so the list's own extra
        // listener is cleared to stop both from reacting.
        getFlowListViewOf(EquipListActivity.this).setExtraOnScrollListener(null);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        this.fragmentAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        this.fragmentAdapter.addFragment(WjdEquipFragment.factory.newInstance("equip"));
        this.fragmentAdapter.addFragment(WjdEquipFragment.factory.newInstance("lingshi"));
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(this.fragmentAdapter);
        viewPager.setOnWrapHeightFixListener(this);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(createTabView(tabLayout, "装备"));
        tabLayout.getTabAt(1).setCustomView(createTabView(tabLayout, "灵饰"));

        if (tabLayout != null && tabLayout.getTabAt(0) != null && tabLayout.getTabAt(1) != null) {
            if (TextUtils.equals(this.searchType, "overall_wjd_equip_search")) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }


        if (tabLayout != null) {
            // The listener is added only after setCurrentItem above, so picking the starting tab
            // never triggers this reload; only later tab changes do.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public static Thunder thunder;

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (thunder != null) {
                        Class[] paramTypes = new Class[]{TabLayout.Tab.class};
                        if (ThunderUtil.canDrop(new Object[]{tab}, paramTypes, this, thunder, false, 24033)) {
                            ThunderUtil.dropVoid(new Object[]{tab}, paramTypes, this, thunder, false, 24033);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24033);

                    getViewPagerOf(EquipListActivity.this).requestLayout();
                    int ordinal = tab.getPosition();
                    if (ordinal == 0) {
                        // Tab positions must match the order the fragments were added: 0 is the
                        // equip fragment, 1 the lingshi fragment. Search type and advanced search
                        // type are kept equal so isFlowRecyclerEnabled gets the same answer
                        // whichever it reads.
                        setSearchType(EquipListActivity.this, "overall_wjd_equip_search");
                        setAdvanceSearchType(EquipListActivity.this, "overall_wjd_equip_search");
                    } else if (ordinal == 1) {
                        setSearchType(EquipListActivity.this, "overall_wjd_lingshi_search");
                        setAdvanceSearchType(EquipListActivity.this, "overall_wjd_lingshi_search");
                    }
                    reload(EquipListActivity.this);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

        // This replaces the click listener set on the same view in initViews, so in tab mode the
        // activity's own onClick no longer receives this button.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 22652)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 22652);
                        return;
                    }
                }
                ThunderUtil.canTrace(22652);

                ConsecutiveScrollerLayout layout = findViewById(R.id.csl_container);
                layout.scrollToChild(layout.getChildAt(0));
            }
        });

    }

    private boolean isFlowRecyclerEnabled() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23329)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, EquipListActivity.this, hotfixThunder, false, 23329);
        } else {
            ThunderUtil.canTrace(23329);
            // A changed coin state always forces the plain list.
            if (isCoinChanged) return false;
            // Card mode also needs the recycler view to exist in the current layout.
            if ((findViewById(R.id.flow_recyclerview_equip)) != null) {
                // The advanced search type takes priority, and the plain search type is used only
                // when it is empty.
                String type = this.advanceSearchType;
                if (TextUtils.isEmpty(type)) {
                    type = this.searchType;
                }
                if (!TextUtils.isEmpty(type)) {
                    // A card style level of zero or below turns card mode off for every search
                    // type.
                    if (productFactory.getGameConfig().getCardStyleLevel() <= 0) {
                        return false;
                    }
                    return requireProduct().getConfig().homeConfig.getCardStyleSearchTypes().contains(type);
                }
            }
            return false;
        }
    }

}
