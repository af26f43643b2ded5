/*
 * Builds a category home page: a tab strip and a pager with one page per Kind loaded from the
 * product factory's kind repository, plus a search entry, a message button with a red point, and
 * an advanced filter panel hosted in a drawer owned by the activity or a drawer container
 * fragment. onViewCreated looks up the views and restores the selected tab index. It then calls
 * initData to build tabs, pages and click listeners, and only after that calls initFilterView.
 * onProviderChanged reruns initData starting from the first tab. Tab and page selection keep each
 * other in step and record the choice in selectedTabIndex and in the static kindName and
 * isFirstTabSelected. Each method first offers its call to ThunderUtil when the static thunder
 * field is set, and skips its own body when ThunderUtil.canDrop accepts.
 */
package com.netease.xyqcbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.activities.MessageCategoryActivity;
import account.login.LoginManager;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.UserData;
import com.netease.cbg.fragment.XyqDrawerContainerFragment;
import com.netease.cbg.fragments.BaseHomeFragment;
import tracking.ClickEvent;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.StatusBarUtil;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ResUtil;
import com.netease.xyqcbg.activities.EquipListActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.SearchActivity;
import com.netease.cbg.models.Kind;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.FilterView;
import com.netease.xyqcbg.widget.JellyTabLayout;
import com.netease.xyqcbg.widget.MessageMenuView;
import com.netease.xyqcbg.widget.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Child tab pages get a reference to this fragment through setCategoryFragment. For a host that is
 * not HomeActivity, setDrawerContainer must be called before onViewCreated, or no filter drawer is
 * wired.
 */
public class CategoryFragment extends BaseHomeFragment {
    /**
     * When this is set and ThunderUtil.canDrop returns true for a call, the method passes its
     * arguments, its receiver and a per-method number to ThunderUtil, then returns what
     * ThunderUtil.drop gives instead of running its body. Each anonymous class below has its own
     * field of this kind.
     */
    public static Thunder thunder;
    /**
     * Static, so it is shared by all instances; it is written only by the tab listener and is true
     * only when that listener last saw position 0.
     */
    public static boolean isFirstTabSelected;
    private View statusBarView;
    private JellyTabLayout tabLayout;
    private MessageMenuView messageMenuView;
    private View searchLayout;
    private DrawerLayout drawerLayout;
    private FrameLayout filterViewContainer;
    private NoSwipeViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private List<Kind> kinds;
    /**
     * Set at the end of initData; setUserVisibleHint checks it so it does not touch views before
     * onViewCreated has run.
     */
    private boolean dataLoaded = false;
    /**
     * Read from the "extra_show_finish" argument; when true the back button is shown and finishes
     * the host activity.
     */
    private boolean showFinishButton;
    // 打开筛选抽屉时传入的搜索类型，会设置到 advancedFilterView
    private String categorySearchType = null;

    private AdvancedFilterView advancedFilterView;
    /**
     * Supplies the drawer when the host is not a HomeActivity.
     */
    private XyqDrawerContainerFragment drawerContainer;

    /**
     * 记录 tab 中选中的 index
     */
    private int selectedTabIndex = 0;
    /**
     * Static name of the selected kind, shared across instances. It is set to the first kind's
     * name when tabs are built, then to each tab the user picks.
     */
    public static String kindName;

    public static CategoryFragment newInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 4870)) {
            return (CategoryFragment) ThunderUtil.drop(new Object[0], null, null, thunder, true, 4870);
        }
        return new CategoryFragment();
    }

    @Override
    public void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4869)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4869);
            return;
        }
        super.onResume();
        // Refreshes the message red point each time the page comes back to the front.
        EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, parameterTypes, this, thunder, false, 4871)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, parameterTypes, this, thunder, false, 4871);
            }
        }
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, parameterTypes, this, thunder, false, 4872)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, parameterTypes, this, thunder, false, 4872);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);

        // Arguments are optional; without them the back button stays hidden.
        if (getArguments() != null) {
            showFinishButton = getArguments().getBoolean("extra_show_finish", false);
            if (showFinishButton) {
                View btnBack = view.findViewById(R.id.back_btn);
                btnBack.setVisibility(View.VISIBLE);
                btnBack.setOnClickListener(v -> onBackClicked(v));
            }
        }

        // Views must be looked up here before initData, since setupTabs, setupViewPager and
        // setupClickListeners use tabLayout, viewPager, searchLayout and messageMenuView without
        // null checks.
        StatusBarUtil.fitStatusBar(findViewById(R.id.status_bar));
        statusBarView = view.findViewById(R.id.status_bar);
        searchLayout = view.findViewById(R.id.layout_search);
        tabLayout = (JellyTabLayout) view.findViewById(R.id.layout_kind_tab);
        messageMenuView = (MessageMenuView) findViewById(R.id.message_menu_view);
        viewPager = (NoSwipeViewPager) view.findViewById(R.id.viewpager_tab_category);

        // Restored before initData so setupTabLayout reselects the tab saved under
        // "tab_select_index" by onSaveInstanceState; on first creation it stays 0.
        if (savedInstanceState != null) {
            selectedTabIndex = savedInstanceState.getInt("tab_select_index");
        }

        // The status bar view is only kept visible when the page lives inside HomeActivity.
        if (!(getContext() instanceof HomeActivity)) {
            statusBarView.setVisibility(View.GONE);
        }
        initData();
        // Runs after initData; it needs only the drawer and mProductFactory, not the tab views.
        initFilterView();
    }

    /**
     * Reached only from the back button that showFinishButton reveals.
     */
    private void onBackClicked(View v) {
        if (thunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 4884)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 4884);
                return;
            }
        }

        getActivity().finish();
    }

    public void setDrawerContainer(XyqDrawerContainerFragment drawerContainer) {
        this.drawerContainer = drawerContainer;
    }

    private void initFilterView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4873)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4873);
            return;
        }
        // A HomeActivity host supplies its own drawer, which takes priority over drawerContainer.
        // If neither gives one, drawerLayout stays null and advancedFilterView is never created,
        // which openDrawerWithType checks.
        if (getContext() instanceof HomeActivity) {
            drawerLayout = ((HomeActivity) getContext()).getDrawerLayout();
        } else if (drawerContainer != null) {
            drawerLayout = drawerContainer.getDrawerLayout();
        }

        if (drawerLayout != null) {
            filterViewContainer = (FrameLayout) drawerLayout.findViewById(R.id.layout_filter_view);
            // The filter container belongs to the drawer, so it is emptied before inflating to
            // keep a single filter view when this runs again for another fragment instance.
            filterViewContainer.removeAllViews();
            getActivity().getLayoutInflater().inflate(R.layout.xyq_layout_filter_view, filterViewContainer);
            advancedFilterView = (AdvancedFilterView) filterViewContainer.findViewById(R.id.filterview);
            advancedFilterView.init(mProductFactory);
            // Confirming closes the end drawer and opens EquipListActivity with the filter bundle,
            // the ADVANCE_SEARCH scan action and the chosen server type.
            advancedFilterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
                public static Thunder thunder;

                @Override
                public void onConfirm(Bundle bundle, ServerTypeInfo serverTypeInfo) {
                    if (thunder != null) {
                        Class[] parameterTypes = {Bundle.class, ServerTypeInfo.class};
                        if (ThunderUtil.canDrop(new Object[]{bundle, serverTypeInfo}, parameterTypes, this, thunder, false, 4808)) {
                            ThunderUtil.dropVoid(new Object[]{bundle, serverTypeInfo}, parameterTypes, this, thunder, false, 4808);
                            return;
                        }
                    }
                    drawerLayout.closeDrawer(Gravity.END);

                    Intent intent = new Intent(getContext(), EquipListActivity.class);
                    intent.putExtra("key_advance_search_params", bundle);
                    intent.putExtra("key_scan_action", ScanAction.ADVANCE_SEARCH);
                    intent.putExtra("key_current_server_type_info", serverTypeInfo);
                    getActivity().startActivity(intent);

                }
            });
            advancedFilterView.setOnBackClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] parameterTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 4943)) {
                            ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 4943);
                            return;
                        }
                    }
                    drawerLayout.closeDrawer(Gravity.END);
                }
            });

            // Drawer events drive the filter view. Opening applies the pending search type,
            // settling while open calls focusEmpty, and closing removes the filter view's top
            // drawer.
            DrawerLayout.DrawerListener listener = new DrawerLayout.SimpleDrawerListener() {
                public static Thunder thunder;

                @Override
                public void onDrawerOpened(View drawerView) {
                    if (thunder != null) {
                        Class[] parameterTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{drawerView}, parameterTypes, this, thunder, false, 4804)) {
                            ThunderUtil.dropVoid(new Object[]{drawerView}, parameterTypes, this, thunder, false, 4804);
                            return;
                        }
                    }
                    super.onDrawerOpened(drawerView);

                    // categorySearchType is set by openDrawerWithType; while it is still null,
                    // opening the drawer leaves the filter config as it is.
                    if (categorySearchType != null) {
                        advancedFilterView.setFilterConfig(categorySearchType);
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    if (thunder != null) {
                        Class[] parameterTypes = {int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(newState)}, parameterTypes, this, thunder, false, 4805)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(newState)}, parameterTypes, this, thunder, false, 4805);
                            return;
                        }
                    }
                    // STATE_SETTLING while isDrawerOpen still reports true covers the drawer
                    // moving away from its open position.
                    if (newState == DrawerLayout.STATE_SETTLING) {
                        if (drawerLayout.isDrawerOpen(Gravity.END)) {
                            advancedFilterView.focusEmpty();
                        }
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    if (thunder != null) {
                        Class[] parameterTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{drawerView}, parameterTypes, this, thunder, false, 4806)) {
                            ThunderUtil.dropVoid(new Object[]{drawerView}, parameterTypes, this, thunder, false, 4806);
                            return;
                        }
                    }
                    advancedFilterView.removeTopDrawer();
                }
            };

            // The new listener is added first, then the one stored in the drawer's tag by an
            // earlier call is removed. This way listeners from repeated initialisation of the same
            // drawer do not pile up.
            drawerLayout.addDrawerListener(listener);
            if (drawerLayout.getTag() != null && drawerLayout.getTag() instanceof DrawerLayout.SimpleDrawerListener) {
                drawerLayout.removeDrawerListener((DrawerLayout.DrawerListener) drawerLayout.getTag());
            }
            drawerLayout.setTag(listener); // 记下当前 listener，下次初始化时移除
        }
    }

    /**
     * Public entry for opening the filter drawer preset to a search type.
     */
    public void openDrawerWithType(String type) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, parameterTypes, this, thunder, false, 4874)) {
                ThunderUtil.dropVoid(new Object[]{type}, parameterTypes, this, thunder, false, 4874);
                return;
            }
        }
        // Stored first so onDrawerOpened, which fires after openDrawer below, can pass it to
        // setFilterConfig.
        categorySearchType = type;
        // An inner drawer still open in the filter view is closed with closeDrawer(false) before
        // the end drawer is opened again.
        if (advancedFilterView != null && advancedFilterView.isDrawerOpen()) {
            advancedFilterView.closeDrawer(false);
        }
        // A non-null advancedFilterView implies drawerLayout was non-null in initFilterView, so
        // openDrawer below cannot meet a null drawer.
        if (advancedFilterView == null) {
            return;
        }
        advancedFilterView.setCategorySearchType(categorySearchType);
        drawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{outState}, parameterTypes, this, thunder, false, 4875)) {
                ThunderUtil.dropVoid(new Object[]{outState}, parameterTypes, this, thunder, false, 4875);
                return;
            }
        }
        super.onSaveInstanceState(outState);
        // Same key that onViewCreated reads back.
        outState.putInt("tab_select_index", selectedTabIndex);
    }

    private void initData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4876)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4876);
            return;
        }

        // kinds holds whatever list the callback has handed over by the time loadKinds returns;
        // the ok flag is not checked.
        mProductFactory.getKindRepository().loadKinds((ok, list) -> kinds = list);
        // The fallback keeps kinds non-null, so an absent list yields zero tabs and zero pages
        // rather than an exception.
        if (kinds == null) kinds = new ArrayList<>();

        // Tabs and pages are built before listeners. dataLoaded is set last, so setUserVisibleHint
        // only reacts after all of these have run.
        setupTabs();
        setupClickListeners();

        dataLoaded = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] parameterTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, parameterTypes, this, thunder, false, 4877)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, parameterTypes, this, thunder, false, 4877);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after loading, this refreshes the red point and tells
        // the filter view the server changed.
        if (isVisibleToUser && dataLoaded) {
            EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
            advancedFilterView.notifyServerChanged();
        }
    }

    @Override
    public void onUserDataUpdate(UserData user) {
        if (thunder != null) {
            Class[] parameterTypes = {UserData.class};
            if (ThunderUtil.canDrop(new Object[]{user}, parameterTypes, this, thunder, false, 4878)) {
                ThunderUtil.dropVoid(new Object[]{user}, parameterTypes, this, thunder, false, 4878);
                return;
            }
        }
        super.onUserDataUpdate(user);

        // User data can arrive before onViewCreated, when the menu view is still null.
        if (messageMenuView != null) {
            EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
        }


    }


    private void setupTabs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4879)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4879);
            return;
        }
        // Both builders share one try, so a JSONException from setupTabLayout also skips
        // setupViewPager and only shows a long toast.
        try {
            setupTabLayout();
            setupViewPager();
        } catch (JSONException e) {
            Toast.makeText(getContext(), "tab错误", Toast.LENGTH_LONG).show();
        }
    }

    private void setupViewPager() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4880)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4880);
            return;
        }
        if (kinds == null) {
            return;
        }
        // One XyqCategoryTabFragment is made per kind and given its index and the whole list, so
        // page i matches tab i; the child fragment manager ties them to this fragment.
        List<Fragment> fragmentList = new ArrayList<>();
        ListFragmentAdapter adapter = new ListFragmentAdapter(getChildFragmentManager());

        for (int i = 0; i < kinds.size(); i++) {
            XyqCategoryTabFragment fragment = XyqCategoryTabFragment.newInstance(i, kinds);
            // 传入当前 CategoryFragment 实例
            fragment.setCategoryFragment(this);
            fragmentList.add(fragment);
        }
        adapter.setFragments(fragmentList);
        viewPager.setAdapter(adapter);
        // The previous listener is removed before a new one is added, so rebuilding after
        // onProviderChanged does not stack listeners on the same pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            public static Thunder thunder;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (thunder != null) {
                    Class[] parameterTypes = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, parameterTypes, this, thunder, false, 4856)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(position)}, parameterTypes, this, thunder, false, 4856);
                        return;
                    }
                }
                // A page change reselects the matching tab, keeping the strip in step with the
                // pager.
                tabLayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Gap between pages, in pixels, taken from the list_item_height_L dimension.
        viewPager.setPageMargin(ResUtil.getDimensionPixelSize(R.dimen.list_item_height_L));
    }

    private void setupClickListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4881)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4881);
            return;
        }
        // The search entry opens SearchActivity and records a searchClick event with the text
        // "search".
        searchLayout.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 4779)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 4779);
                        return;
                    }
                }
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                EventTracker.getInstance()
                        .track(ClickEvent.searchClick.clone().setText("search"));
            }
        });

        // The red point is refreshed once when the listeners are set, then again by onResume,
        // setUserVisibleHint and onUserDataUpdate.
        EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
        messageMenuView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 4821)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 4821);
                        return;
                    }
                }
                // A user who is not logged in goes to the login flow, while a logged-in user gets
                // MessageCategoryActivity; the click is tracked either way.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginManager.login(mActivity);
                } else {
                    mActivity.startActivity(new Intent(mActivity, MessageCategoryActivity.class));
                }
                EventTracker.getInstance().track(ClickEvent.messageClick);
            }
        });
    }

    private void setupTabLayout() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4882)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4882);
            return;
        }
        if (kinds == null) {
            return;
        }
        // Existing tabs are cleared so a rebuild from onProviderChanged does not append a second
        // set.
        tabLayout.removeAllTabs();
        for (int index = 0; index < kinds.size(); index++) {
            Kind kind = kinds.get(index);
            // kindName starts as the first kind's name; with kinds [A, B] it is A until the user
            // picks B.
            if (0 == index) {
                kindName = kind.kind_name;
            }
            JellyTabLayout.Tab tab = new JellyTabLayout.Tab(getCbgActivity());
            tab.setTabName(kind.kind_name);
            tabLayout.addTab(tab);

        }
        tabLayout.setOnTabSelectedListener(new JellyTabLayout.OnTabSelectedListener() {
            public static Thunder thunder;
            @Override
            public void onTabSelected(JellyTabLayout.Tab tab, int position) {
                if (thunder != null) {
                    Class[] parameterTypes = {JellyTabLayout.Tab.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{tab, new Integer(position)}, parameterTypes, this, thunder, false, 4786)) {
                        ThunderUtil.dropVoid(new Object[]{tab, new Integer(position)}, parameterTypes, this, thunder, false, 4786);
                        return;
                    }
                }
                // The tab's name becomes the shared kindName and is sent with the kindTabClick
                // event.
                kindName = tab.getTabName();
                EventTracker.getInstance().track(ClickEvent.kindTabClick.clone().setText(kindName));
                // Passing false turns off smooth scrolling, so the pager jumps straight to the
                // page.
                viewPager.setCurrentItem(position, false);
                isFirstTabSelected = position == 0;
                // Saved by onSaveInstanceState and reset to 0 by onProviderChanged.
                selectedTabIndex = position;
            }
        });
        // Reselects the saved index, or 0 on first build or after onProviderChanged.
        tabLayout.setTabSelected(selectedTabIndex);
    }

    @Override
    public void onProviderChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4883)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4883);
            return;
        }
        // The rebuild is posted to the main thread handler, so it touches views on the UI thread
        // and runs after the current message.
        HandlerUtil.getMainHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 5003)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 5003);
                    return;
                }
                try {
                    // Reset before initData so setupTabLayout selects the first tab of the new
                    // list.
                    selectedTabIndex = 0;
                    initData();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
}
