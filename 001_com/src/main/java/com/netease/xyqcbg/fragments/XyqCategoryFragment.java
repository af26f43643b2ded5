/*
 * Shows the item categories as a tab strip over a pager and wires up a side drawer that holds an
 * advanced filter. onViewCreated finds the views and calls loadData, which fetches the kinds.
 * loadTopics may then fetch entrance topics and attach them as children of the first kind. Every
 * path then runs setupViews (tabs, pager, click handlers) and then setupFilterView, in that order.
 * The selected tab index survives recreation through the saved state. currentKindName and
 * isFirstTabSelected are static, so they hold whatever the last instance wrote.
 */
package com.netease.xyqcbg.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.darkmode.DarkModeManager;
import tracking.ClickEvent;

import account.login.LoginManager;

import com.netease.cbg.R;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.fragment.XyqDrawerContainerFragment;
import com.netease.cbg.fragments.BaseHomeFragment;
import com.netease.cbg.http.cbgapi.CategoryEntranceApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Kind;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.viewholder.RefreshLoadingViewHelper;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.activities.EquipListActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.SearchActivity;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.widget.AdvancedFilterView;
import com.netease.xyqcbg.widget.FilterView;
import com.netease.xyqcbg.widget.JellyTabLayout;
import com.netease.xyqcbg.widget.MessageMenuView;
import com.netease.xyqcbg.widget.NoSwipeViewPager;

import listener.ActivityStateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an ActivityStateListener, the fragment recolours its status bar strip in
 * onActivityStateChanged. That strip is added to the layout only when the host is HomeActivity.
 */
public class XyqCategoryFragment extends BaseHomeFragment implements ActivityStateListener {
    /**
     * When non-null, this is passed to ThunderUtil.canDrop at the top of the outer class's
     * methods. Each anonymous and inner class declares its own thunderState that does the same for
     * its methods.
     */
    public static Thunder thunderState;
    /**
     * Set in onTabSelected to whether position 0 was picked. Being static, it is shared by every
     * instance.
     */
    public static boolean isFirstTabSelected = false;
    /**
     * Kinds from the repository, where list index equals tab position and pager page. It is null
     * until loadData succeeds, and setupViews swaps a remaining null for an empty list.
     */
    private List<Kind> kinds;
    /**
     * Current tab position. It is written by onTabSelected, saved in onSaveInstanceState, restored
     * in onViewCreated and reapplied at the end of setupTabs.
     */
    private int tabSelectIndex = 0;
    /**
     * Last value passed to openSearchFilter. It is pushed into the filter view each time the
     * drawer finishes opening.
     */
    private String categorySearchType = null;

    private JellyTabLayout kindTabLayout;

    private FrameLayout filterContainer;
    private AdvancedFilterView advancedFilterView;
    private DrawerLayout drawerLayout;
    private MessageMenuView messageMenuView;
    /**
     * Drawer source for hosts other than HomeActivity. It must be set before setupFilterView runs,
     * or no filter drawer is wired.
     */
    private XyqDrawerContainerFragment drawerContainerFragment;
    private View searchLayout;
    private NoSwipeViewPager categoryViewPager;

    private RefreshLoadingViewHelper loadingHelper;
    /**
     * Read from the "extra_show_finish" argument. When true, the back button is shown and finishes
     * the host activity.
     */
    private boolean showFinishButton;
    private View statusBarView;
    /**
     * Holds the first kind's name after setupTabs, then the name of each tab the user picks. It is
     * static and shared across instances.
     */
    public static String currentKindName;
    /** Whether a kind's log value also names its section (热门推荐 or 最近选择); off unless set. */
    public static boolean appendSectionName;
    /** The value the advanced-filter click is logged with: the page it was opened from. */
    public static String logSource = "category";
    /**
     * Turns true only after setupViews has built tabs, pager and listeners. setUserVisibleHint
     * waits on it before touching those views.
     */
    private boolean isViewInitialized = false;

    /**
     * When thunderState is set and ThunderUtil.canDrop accepts this call number, the value from
     * ThunderUtil.drop is returned and the body below is skipped. Methods here that open with the
     * same check behave alike, each under its own number, and void ones return right after
     * ThunderUtil.dropVoid.
     */
    public static XyqCategoryFragment newInstance() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState, true, 24664)) {
            return (XyqCategoryFragment) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 24664);
        }
        ThunderUtil.canTrace(24664);
        return new XyqCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunderState, false, 24666)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunderState, false, 24666);
            }
        }
        ThunderUtil.canTrace(24666);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_category_xyq, container, false);
    }

    @Override
    public void onResume() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24663)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24663);
            return;
        }
        ThunderUtil.canTrace(24663);
        super.onResume();
        // Refreshes the message red dot on every resume, so it reflects changes made while another
        // screen was on top.
        EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (thunderState != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{outState}, cs, this, thunderState, false, 24672)) {
                ThunderUtil.dropVoid(new Object[]{outState}, cs, this, thunderState, false, 24672);
                return;
            }
        }
        ThunderUtil.canTrace(24672);
        super.onSaveInstanceState(outState);
        // Stored under "tab_select_index" so onViewCreated can restore it before the tabs are
        // rebuilt.
        outState.putInt("tab_select_index", tabSelectIndex);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, thunderState, false, 24667)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, thunderState, false, 24667);
                return;
            }
        }
        ThunderUtil.canTrace(24667);
        super.onViewCreated(view, savedInstanceState);
        // The back button only appears when arguments are present and carry "extra_show_finish"
        // set to true. Otherwise it keeps its layout visibility.
        if (getArguments() != null) {
            showFinishButton = getArguments().getBoolean("extra_show_finish", false);
            if (showFinishButton) {
                View backButton = view.findViewById(R.id.back_btn);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(v -> {
                    if (thunderState != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderState, false, 24680)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderState, false, 24680);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24680);
                    getActivity().finish();
                });
            }
        }
        // Sizes the status bar spacer first. The same view is then kept in statusBarView for
        // hiding and later recolouring.
        EquipViewUtils.setStatusBarHeight(findViewById(R.id.status_bar));

        statusBarView = view.findViewById(R.id.status_bar);

        searchLayout = view.findViewById(R.id.layout_search);
        kindTabLayout = (JellyTabLayout) view.findViewById(R.id.layout_kind_tab);
        messageMenuView = (MessageMenuView) findViewById(R.id.message_menu_view);
        categoryViewPager = (NoSwipeViewPager) view.findViewById(R.id.viewpager_tab_category);

        // Restored before loadData, so the later setupTabs call selects the saved tab instead of
        // the first one.
        if (savedInstanceState != null) {
            tabSelectIndex = savedInstanceState.getInt("tab_select_index");
        }
        // The spacer only makes sense inside HomeActivity. In any other host it is removed from
        // the layout.
        if (!(getContext() instanceof HomeActivity)) {
            statusBarView.setVisibility(View.GONE);
        }
        // ll_loading_view shows progress or error text while layout_content holds the real
        // content. The retry listener reruns loadData after a failure.
        loadingHelper = new RefreshLoadingViewHelper(view.findViewById(R.id.ll_loading_view));
        loadingHelper.setLoadingView(view.findViewById(R.id.layout_content));
        loadingHelper.getLoadingHelper().setRetryListener(new View.OnClickListener() {
            public static Thunder thunderState;

            @Override
            public void onClick(View v) {
                if (thunderState != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderState, false, 24696)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderState, false, 24696);
                        return;
                    }
                }
                ThunderUtil.canTrace(24696);
                loadData();
            }
        });
        // Loading starts only once every view above has been found, because the callbacks write
        // into them.
        loadData();
    }

    public void loadData() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24668)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24668);
            return;
        }
        ThunderUtil.canTrace(24668);
        // Shows the "loading resources" message until the kinds callback reports a result.
        loadingHelper.showMessage("资源加载中");
        mProductFactory.getKindRepository().loadKinds(new ResultCallback<List<Kind>>() {
            public static Thunder thunderState;

            @Override
            public void onResult(boolean success, List<Kind> resultObject) {
                if (thunderState != null) {
                    Class[] cs = {boolean.class, List.class};
                    if (ThunderUtil.canDrop(new Object[]{new Boolean(success), resultObject}, cs, this, thunderState, false, 24163)) {
                        ThunderUtil.dropVoid(new Object[]{new Boolean(success), resultObject}, cs, this, thunderState, false, 24163);
                        return;
                    }
                }
                ThunderUtil.canTrace(24163);
                // The callback can arrive after the fragment was detached or the activity began
                // finishing. In that case nothing is touched.
                if (getCbgActivity() == null || getCbgActivity().isFinishing() ||
                        isDetached() || !isAdded()) {
                    return;
                }
                // On success the content is shown. On failure the retry message is shown, kinds
                // are left as they were and no views are built.
                loadingHelper.updateLoadingState(success, "资源加载失败，请点击重试");
                if (success) {
                    //第一个标签要展示主题
                    kinds = resultObject;
                    loadTopics();
                }
            }
        });
    }

    private void loadTopics() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24669)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24669);
            return;
        }
        ThunderUtil.canTrace(24669);
        // With the category entrance switched off in config, the views are built from the plain
        // kinds and no topics request is made.
        if (!getProductFactory().getConfig().categoryEntranceEnabled.isEnabled()) {
            setupViews();
            setupFilterView();
            return;
        }
        CategoryEntranceApi.INSTANCE.queryCategoryEntranceTopics(getProductFactory(), new BaseHttpCallback(getContext()) {
            public static Thunder thunderState;

            @Override
            protected void onErrorWithoutIntercepted(JSONObject json) {
                if (thunderState != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, cs, this, thunderState, false, 24637)) {
                        ThunderUtil.dropVoid(new Object[]{json}, cs, this, thunderState, false, 24637);
                        return;
                    }
                }
                ThunderUtil.canTrace(24637);
                // A failed topics request still builds the tabs and filter, just without topic
                // children under the first kind.
                if (XyqCategoryFragment.this.getActivity() == null || XyqCategoryFragment.this.getActivity().isFinishing()
                        || XyqCategoryFragment.this.isDetached()) {
                    return;
                }
                setupViews();
                setupFilterView();
            }

            @Override
            protected void onSuccess(JSONObject json) {
                if (thunderState != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, cs, this, thunderState, false, 24636)) {
                        ThunderUtil.dropVoid(new Object[]{json}, cs, this, thunderState, false, 24636);
                        return;
                    }
                }
                ThunderUtil.canTrace(24636);
                if (XyqCategoryFragment.this.getActivity() == null || XyqCategoryFragment.this.getActivity().isFinishing()
                        || XyqCategoryFragment.this.isDetached() || !XyqCategoryFragment.this.isAdded()) {
                    return;
                }

                // Each topic becomes a Kind with kindid fixed at -3, carrying the topic's icon,
                // title, id, tag key, tag and the full TopicInfo. For example, three topics give
                // three such kinds in response order.
                List<TopicInfo> topicInfoList =
                        JsonBundleUtils.parseList(json.optJSONArray("topics").toString(), TopicInfo[].class);
                List<Kind> kindList = new ArrayList<>(topicInfoList.size());
                for (TopicInfo topicInfo : topicInfoList) {
                    Kind kind = new Kind();
                    kind.kindid = -3;
                    kind.icon = topicInfo.icon_url;
                    kind.kind_name = topicInfo.title;

                    kind.recommend_topic_id = topicInfo.topic_id;
                    kind.recommend_topic_tag_key = topicInfo.tag_key;
                    kind.recommend_topic_tag = topicInfo.tag;
                    kind.xyqTopicInfo = topicInfo;
                    kindList.add(kind);
                }
                // The topic kinds replace whatever children the first kind had. Its tab and page
                // are the ones that read them.
                kinds.get(0).childs = kindList;
                // Same order as the other two paths: tabs and pager first, then the filter drawer.
                setupViews();
                setupFilterView();
            }
        });
    }

    /**
     * Wallet or notice changes refresh the red dot. The null check covers calls that come before
     * onViewCreated has found the menu view.
     */
    @Override
    public void onNoticeChanged(UserWalletInfo userWalletInfo) {
        if (thunderState != null) {
            Class[] cs = {UserWalletInfo.class};
            if (ThunderUtil.canDrop(new Object[]{userWalletInfo}, cs, this, thunderState, false, 24675)) {
                ThunderUtil.dropVoid(new Object[]{userWalletInfo}, cs, this, thunderState, false, 24675);
                return;
            }
        }
        ThunderUtil.canTrace(24675);
        super.onNoticeChanged(userWalletInfo);
        if (messageMenuView != null) {
            EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
        }
    }

    private void setupViews() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24673)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24673);
            return;
        }
        ThunderUtil.canTrace(24673);
        // An empty list here makes setupTabs add no tabs and the adapter report zero pages.
        if (kinds == null) {
            kinds = new ArrayList<>();
        }
        initView();
        initEvents();
        // Set only after both initView and initEvents have run, so setUserVisibleHint never sees
        // half-bound views.
        isViewInitialized = true;
    }

    private void initEvents() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24678)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24678);
            return;
        }
        ThunderUtil.canTrace(24678);
        // The search bar passes "f_search" traffic info for the next page, opens SearchActivity
        // and logs the click.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderState;

            @Override
            public void onClick(View v) {
                if (thunderState != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderState, false, 24220)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderState, false, 24220);
                        return;
                    }
                }
                ThunderUtil.canTrace(24220);
                UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), "f_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                EventTracker.getInstance().track(ClickEvent.searchClick.clone().setText("search"));
            }
        });

        // Brings the red dot up to date as soon as the message menu gets its listener.
        EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
        messageMenuView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderState;

            @Override
            public void onClick(View v) {
                if (thunderState != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderState, false, 24655)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderState, false, 24655);
                        return;
                    }
                }
                ThunderUtil.canTrace(24655);
                // Without a logged-in role the tap starts login instead of opening messages. The
                // click is logged in both cases.
                if (!LoginInformation.getInstance().hasLoggedInRole()) {
                    LoginManager.login(mActivity);
                } else {
                    MessageCategoryActivity.openMessageCategoryActivity(mActivity);
                }
                EventTracker.getInstance().track(ClickEvent.messageClick);
            }
        });
    }

    private void initView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24676)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24676);
            return;
        }
        ThunderUtil.canTrace(24676);
        // Tabs are set up before the pager. A JSONException from setupTabs skips setupViewPager
        // entirely and shows a toast.
        try {
            setupTabs();
            setupViewPager();
        } catch (JSONException e) {
            Toast.makeText(getContext(), "tab错误", Toast.LENGTH_LONG).show();
        }
    }

    private void setupViewPager() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24677)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24677);
            return;
        }
        ThunderUtil.canTrace(24677);
        if (kinds == null) {
            return;
        }
        // The page count is fixed to the current kinds size when the adapter is made. A later
        // change to kinds does not change it unless a new adapter is set.
        NewListFragmentAdapter adapter = new NewListFragmentAdapter(getChildFragmentManager());
        adapter.setCount(kinds.size());
        adapter.setParentFragment(this);
        categoryViewPager.setAdapter(adapter);
        // A page change selects the matching tab. Tab taps move the pager through onTabSelected,
        // which keeps the two in step in both directions.
        categoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static Thunder thunderState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (thunderState != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, cs, this, thunderState, false, 24464)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(position)}, cs, this, thunderState, false, 24464);
                        return;
                    }
                }
                ThunderUtil.canTrace(24464);
                kindTabLayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page margin is taken from the list_item_height_L dimension.
        categoryViewPager.setPageMargin(ResourceUtils.getDimensionPixelSize2(R.dimen.list_item_height_L));
    }

    private void setupTabs() throws JSONException {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24679)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24679);
            return;
        }
        ThunderUtil.canTrace(24679);
        if (kinds == null) {
            return;
        }
        // Tabs are built with the activity as context, so without one nothing is added.
        if (getCbgActivity() == null) {
            return;
        }
        // Clears old tabs so that calling this again does not duplicate them.
        kindTabLayout.removeAllTabs();
        for (int i = 0; i < kinds.size(); i++) {
            Kind kind = kinds.get(i);
            // Seeds currentKindName with the first kind's name before any tap happens.
            if (i == 0) {
                currentKindName = kind.kind_name;
            }
            JellyTabLayout.Tab tab = new JellyTabLayout.Tab(getCbgActivity());
            tab.setTabName(kind.kind_name);
            kindTabLayout.addTab(tab);
        }
        kindTabLayout.setOnTabSelectedListener(new JellyTabLayout.OnTabSelectedListener() {
            public static Thunder thunderState;

            @Override
            public void onTabSelected(JellyTabLayout.Tab tab, int position) {
                if (thunderState != null) {
                    Class[] cs = {JellyTabLayout.Tab.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{tab, new Integer(position)}, cs, this, thunderState, false, 24620)) {
                        ThunderUtil.dropVoid(new Object[]{tab, new Integer(position)}, cs, this, thunderState, false, 24620);
                        return;
                    }
                }
                ThunderUtil.canTrace(24620);
                currentKindName = tab.getTabName();
                EventTracker.getInstance().track(ClickEvent.kindTabClick.clone().setText(currentKindName));
                // smoothScroll is false, so the pager jumps straight to the page instead of
                // sliding through the pages in between.
                categoryViewPager.setCurrentItem(position, false);
                isFirstTabSelected = position == 0;
                tabSelectIndex = position;
            }
        });
        // Selects the restored index, or position 0 on a fresh start.
        kindTabLayout.setTabSelected(tabSelectIndex);
    }

    private void setupFilterView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24670)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24670);
            return;
        }
        ThunderUtil.canTrace(24670);
        // The drawer comes from HomeActivity or, failing that, from the container fragment. With
        // neither available, no filter is set up.
        if (getContext() instanceof HomeActivity) {
            drawerLayout = ((HomeActivity) getContext()).getDrawerLayout();
        } else {
            if (drawerContainerFragment != null) {
                drawerLayout = drawerContainerFragment.getDrawerLayout();
            }
        }

        if (drawerLayout == null) {
            return;
        }
        filterContainer = (FrameLayout) drawerLayout.findViewById(R.id.layout_filter_view);
        // Clearing the container first leaves exactly one filter view, even when setup runs more
        // than once on the same drawer.
        filterContainer.removeAllViews();
        getActivity().getLayoutInflater().inflate(R.layout.xyq_layout_filter_view, filterContainer);

        advancedFilterView = (AdvancedFilterView) filterContainer.findViewById(R.id.filterview);
        advancedFilterView.init(mProductFactory);

        // Confirming closes the drawer and opens EquipListActivity. It passes the filter bundle,
        // the searchCond scan action and the chosen server type.
        advancedFilterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
            public static Thunder thunderState;

            @Override
            public void onConfirm(Bundle bundle, ServerTypeInfo serverTypeInfo) {
                if (thunderState != null) {
                    Class[] cs = {Bundle.class, ServerTypeInfo.class};
                    if (ThunderUtil.canDrop(new Object[]{bundle, serverTypeInfo}, cs, this, thunderState, false, 24656)) {
                        ThunderUtil.dropVoid(new Object[]{bundle, serverTypeInfo}, cs, this, thunderState, false, 24656);
                        return;
                    }
                }
                ThunderUtil.canTrace(24656);
                drawerLayout.closeDrawer(GravityCompat.END);
                Intent intent = new Intent(getContext(), EquipListActivity.class);
                intent.putExtra("key_advance_search_params", bundle);
                intent.putExtra("key_scan_action", ScanAction.searchCond);
                intent.putExtra("key_current_server_type_info", serverTypeInfo);
                getActivity().startActivity(intent);
            }
        });
        advancedFilterView.setOnBackClickListener(new View.OnClickListener() {
            public static Thunder thunderState;

            @Override
            public void onClick(View v) {
                if (thunderState != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunderState, false, 24451)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunderState, false, 24451);
                        return;
                    }
                }
                ThunderUtil.canTrace(24451);
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        DrawerLayout.SimpleDrawerListener simpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
            public static Thunder thunderState;

            @Override
            public void onDrawerStateChanged(int newState) {
                if (thunderState != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(newState)}, cs, this, thunderState, false, 24625)) {
                        ThunderUtil.dropVoid(new Object[]{new Integer(newState)}, cs, this, thunderState, false, 24625);
                        return;
                    }
                }
                ThunderUtil.canTrace(24625);
                // Fires when the END drawer starts settling while it still counts as open, which
                // is the start of a close. At that moment the filter's focus is cleared.
                if (newState == DrawerLayout.STATE_SETTLING &&
                        drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    advancedFilterView.focusEmpty();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (thunderState != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, cs, this, thunderState, false, 24624)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, cs, this, thunderState, false, 24624);
                        return;
                    }
                }
                ThunderUtil.canTrace(24624);
                super.onDrawerOpened(drawerView);
                // Reapplies the type from openSearchFilter on every open. It stays null until that
                // method has been called.
                if (categorySearchType != null) {
                    advancedFilterView.setFilterConfig(categorySearchType);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (thunderState != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{drawerView}, cs, this, thunderState, false, 24626)) {
                        ThunderUtil.dropVoid(new Object[]{drawerView}, cs, this, thunderState, false, 24626);
                        return;
                    }
                }
                ThunderUtil.canTrace(24626);
                // Closing the outer drawer also removes the filter's top drawer, so the next open
                // starts at the first level.
                advancedFilterView.removeTopDrawer();
            }
        };
        // The drawer tag remembers the listener added last. The old one is removed after the new
        // one is added, which leaves a single listener from this fragment on the drawer.
        drawerLayout.addDrawerListener(simpleDrawerListener);
        if (drawerLayout.getTag() != null && (drawerLayout.getTag()) instanceof DrawerLayout.SimpleDrawerListener) {
            drawerLayout.removeDrawerListener((DrawerLayout.DrawerListener) drawerLayout.getTag());
        }
        drawerLayout.setTag(simpleDrawerListener);
    }


    public void openSearchFilter(String categorySearchType) {
        if (thunderState != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{categorySearchType}, cs, this, thunderState, false, 24671)) {
                ThunderUtil.dropVoid(new Object[]{categorySearchType}, cs, this, thunderState, false, 24671);
                return;
            }
        }
        ThunderUtil.canTrace(24671);
        // Kept so onDrawerOpened can apply the same type once the drawer has fully opened.
        this.categorySearchType = categorySearchType;
        // Any nested drawer already open inside the filter is closed first, so the new type shows
        // on the top level.
        if (advancedFilterView != null && advancedFilterView.isDrawerOpen()) {
            advancedFilterView.closeDrawer(false);
        }
        advancedFilterView.setCategorySearchType(this.categorySearchType);
        // Relies on setupFilterView having found a drawer and created the filter view.
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Pages are built on demand from the outer kinds list. Page N gets a XyqCategoryTabFragment
     * for kind N.
     */
    private class NewListFragmentAdapter extends ListFragmentAdapter {
        public static Thunder thunderState;
        private XyqCategoryFragment parentFragment;
        private int count;

        public NewListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (thunderState != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, cs, this, thunderState, false, 24434)) {
                    return (Fragment) ThunderUtil.drop(new Object[]{new Integer(position)}, cs, this, thunderState, false, 24434);
                }
            }
            ThunderUtil.canTrace(24434);
            // The whole list goes along with the position, and the tab fragment picks its own kind
            // from it.
            XyqCategoryTabFragment categoryFragment = XyqCategoryTabFragment.newInstance(position, kinds);
            // Lets each page reach this fragment, for example to call openSearchFilter.
            categoryFragment.setParentFragment(parentFragment);
            return categoryFragment;
        }

        @Override
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setParentFragment(XyqCategoryFragment parentFragment) {
            this.parentFragment = parentFragment;
        }
    }

    /**
     * Called by the host when it is not HomeActivity. Otherwise setupFilterView has no drawer to
     * use.
     */
    public void setDrawerContainerFragment(XyqDrawerContainerFragment fragment) {
        this.drawerContainerFragment = fragment;
    }

    @Override
    public void onActivityStateChanged(Activity activity, boolean isBackground) {
        if (thunderState != null) {
            Class[] cs = {Activity.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{activity, new Boolean(isBackground)}, cs, this, thunderState, false, 24665)) {
                ThunderUtil.dropVoid(new Object[]{activity, new Boolean(isBackground)}, cs, this, thunderState, false, 24665);
                return;
            }
        }
        ThunderUtil.canTrace(24665);
        // Skipped until the fragment is added and onViewCreated has stored the status bar view.
        if (!isAdded() || statusBarView == null) {
            return;
        }
        DarkModeManager darkModeManager = DarkModeManager.instance;
        // Recolours the strip with the mode-adapted content colour. Dark status bar icons are
        // requested only when dark mode is off.
        statusBarView.setBackgroundColor(darkModeManager.getAdaptiveColor(getContext(), R.color.contentAreaColor));
        EquipViewUtils.setStatusBarDark(getActivity(), !darkModeManager.isDarkModeEnabled(getContext()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunderState != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, cs, this, thunderState, false, 24674)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, cs, this, thunderState, false, 24674);
                return;
            }
        }
        ThunderUtil.canTrace(24674);
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible after the views are built, the red dot is refreshed and the filter
        // is told the server may have changed.
        if (isVisibleToUser && isViewInitialized) {
            EquipViewUtils.updateRedPoint(mProductFactory, messageMenuView);
            advancedFilterView.notifyServerChanged();
        }
    }
}
