/*
 * Shows a category page made of a tab strip and a non-swipeable pager, where each page is a
 * CategoryTabFragment built from one shared kind list. When the view is created it loads the kind
 * list through KindLoader. It may then wait for top-hot kinds to put a "推荐" entry in front. After
 * that it builds tabs and pages from the list plus optional "最近选择" and "公示期" entries. Two
 * listeners keep the tabs and the pager in step. The selected position lives in tabIndex, which
 * survives instance-state saves. Recently chosen kinds are kept as JSON in a StringPref, newest
 * first and capped at nine.
 */
package com.netease.cbg.fragments;

import app.preference.StringPref;
import tracking.ClickEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.activities.SearchActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.helper.KindLoader;
import com.netease.cbg.models.Kind;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.viewholder.RefreshLoadingViewHelper;
import com.netease.cbg.widget.JellyTabLayout;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.widget.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大分类聚合页
 */

public class CategoryFragment extends BaseHomeFragment{
    private KindLoader presenter;
    private JellyTabLayout tabLayout;
    private NoSwipeViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View contentView;

    private RefreshLoadingViewHelper loadingHelper;

    /**
     * Filled by loadKinds. setupViewPager adds the publicity and recent entries to this same list,
     * so once both builds have run its indices line up with the tab positions.
     */
    private List<Kind> kinds;
    private List<Kind> recentKinds;
    /**
     * Static, so the value is shared by every instance. It holds the name of the selected tab, or
     * of the first tab after a rebuild.
     */
    public static String currentTabName;
    /**
     * Static. Set true only when position 0 is selected through the tab listener.
     */
    public static boolean firstTabSelected;

    private ImageView msgIcon;
    private ImageView redPointView;

    private boolean showFinishButton;
    private View searchBox;

    /**
     * Restored from saved state, changed by tab selection, and shifted by one in onResume when a
     * recent tab is about to appear.
     */
    private int tabIndex = 0;
    public StringPref kindHistoryCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history is read and written through the product's server info store under this fixed
        // key.
        kindHistoryCache = new StringPref("cbg_history_query_kind_new_key", product.getServerInfoStore());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_category_v4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Without arguments showFinishButton stays false, so the status bar view stays and the
        // back button is not shown.
        if(getArguments() != null){
            showFinishButton = getArguments().getBoolean("extra_show_finish", false);
        }
        if(showFinishButton){
            view.findViewById(R.id.status_bar_view).setVisibility(View.GONE);
            View backButton = view.findViewById(R.id.back_btn);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> getActivity().finish());
        }

        EquipViewUtils.clearBackground(findViewById(R.id.status_bar));

        contentView = view.findViewById(R.id.layout_content);
        searchBox = view.findViewById(R.id.txt_main_search_box);
        TextView titleView = view.findViewById(R.id.tv_title);

        tabLayout = view.findViewById(R.id.layout_kind_tab);
        viewPager = view.findViewById(R.id.viewpager_tab_category);

        // The key includes the product identifier, matching the key written in
        // onSaveInstanceState.
        if(savedInstanceState != null){
            tabIndex = savedInstanceState.getInt("tab_select_index" + product.getIdentifier());
        }

        if(product.getConfig().searchEnabled){
            searchBox.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.INVISIBLE);
        }else{
            searchBox.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }

        presenter = new KindLoader(product);
        msgIcon = view.findViewById(R.id.iv_menu_msg);
        msgIcon.setImageDrawable(EquipViewUtils.getTintedDrawableByContext(getContext(), R.drawable.icon_menu_msg_gray));
        redPointView = view.findViewById(R.id.iv_red_point_msg);

        loadingHelper = new RefreshLoadingViewHelper(view.findViewById(R.id.ll_loading_view));
        loadingHelper.setLoadingView(contentView);
        // A retry reruns the whole load, including the top-hot step and the tab and pager rebuild.
        loadingHelper.getLoadingHelper().setRetryListener(v -> loadKinds());
        refreshMessageDot();
        loadKinds();
    }

    /**
     * Shows the loading message, then lets the helper switch to the content or the retry message.
     * The list is stored and the page built only on success; on failure nothing else changes.
     */
    private void loadKinds() {
        loadingHelper.showMessage("资源加载中");
        presenter.loadKindList(new ResultCallback<List<Kind>>() {
            @Override
            public void onResult(boolean success, List<Kind> kinds) {
                loadingHelper.updateLoadingState(success, "资源加载失败，请点击重试");
                if (success) {
                    CategoryFragment.this.kinds = kinds;
                    recentKinds = getRecentKinds();
                    loadPageContent();
                }
            }
        });
    }

    /**
     * With the recommend switch closed the page is built at once. Otherwise the build waits for
     * the top-hot callback, which runs onKindsLoaded.
     */
    private void loadPageContent(){
        if (!getProductFactory().getConfig().recommendKindSwitch.isOpen()) {
            initView();
            initEvents();
        } else {
            presenter.loadTopHotKinds(getContext(),
                    (isTopHot, childs) -> onKindsLoaded(isTopHot, childs));
        }
    }

    /**
     * The recommend kind uses id -3 and is put at index 0, so it comes after any recent tab but
     * before every loaded kind. Example: kinds [A,B], history present, publicity shown gives tabs
     * 最近选择, 推荐, A, B, 公示期. The pager list ends up as recent(-1), 推荐(-3), A, B, 公示期(-2), so
     * positions 0 to 4 match.
     */
    private void onKindsLoaded(boolean isTopHot, List<Kind> childs) {
        if(isTopHot){
            Kind hotRecomKind = new Kind();
            hotRecomKind.kind_name = "推荐";
            hotRecomKind.kindid = -3;
            hotRecomKind.childs = childs;
            kinds.add(0, hotRecomKind);
        }
        recentKinds = getRecentKinds();
        initView();
        initEvents();
    }

    private void initEvents() {
        searchBox.setOnClickListener(v -> {
            UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(getContext(), "f_search");
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.CATEGORY_SEARCH, "search");
            Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
            startActivity(searchIntent);
        });

        msgIcon.setOnClickListener(v ->{
            checkLoginRequired(new Runnable() {
                @Override
                public void run() {
                    MessageCategoryActivity.openMessageCategoryActivity(getContext());
                }
            });
        });
    }

    private void initView(){
        // Any exception while building tabs or pages is only printed. A toast appears in internal
        // builds, and the page may be left half built.
        try{
            setupTabs();
            setupViewPager();
        }catch(Exception e){
            e.printStackTrace();
            if (BuildType.isInternal()) {
                Toast.makeText(getContext(), "tab错误", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public String getTitleText(){
        return "全部分类";
    }

    /**
     * Tabs are added in the order recent, loaded kinds, publicity. This must match the order
     * setupViewPager gives the list, because both sides pass raw positions to each other.
     */
    private void setupTabs(){
        if(kinds == null){
            return;
        }

        tabLayout.clearTabs();
        if(recentKinds.size() > 0){
            JellyTabLayout.Tab recentTab = new JellyTabLayout.Tab(getContext());
            recentTab.setTabName("最近选择");
            tabLayout.addTab(recentTab);
            currentTabName = "最近选择";
        }
        for(int i = 0; i < kinds.size(); i++){
            Kind item = kinds.get(i);
            // Without history, the first loaded kind gives the initial tab name.
            if(i == 0 && recentKinds.size() == 0){
                currentTabName = item.kind_name;
            }
            JellyTabLayout.Tab tab = new JellyTabLayout.Tab(getContext());
            tab.setTabName(item.kind_name);
            tabLayout.addTab(tab);
        }

        if (!product.hidesPublicityTab()) {
            JellyTabLayout.Tab publicTab = new JellyTabLayout.Tab(getContext());
            publicTab.setTabName("公示期");
            tabLayout.addTab(publicTab);
        }

        tabLayout.setOnTabSelectedListener(new JellyTabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(JellyTabLayout.Tab tab, int position){
                currentTabName = tab.getTabName();
                EventTracker.getInstance().track(ClickEvent.CATEGORY_KIND_TAB.clone().setText(currentTabName));
                viewPager.setCurrentItem(position, false);
                firstTabSelected = position == 0;
                tabIndex = position;
            }
        });
        // Reapplies the saved or shifted tabIndex after the tabs are recreated.
        tabLayout.setTabSelected(tabIndex);
    }

    private void setupViewPager(){
        if(kinds == null){
            return;
        }

        List<Fragment> fragments = new ArrayList<>();
        ListFragmentAdapter adapter = new ListFragmentAdapter(getChildFragmentManager());

        // Publicity is appended before the recent kind is prepended, so it always ends up last.
        // The ids -2 and -1 mark these two entries.
        Kind publicTabKind = new Kind();
        publicTabKind.kind_name = "公示期";
        publicTabKind.kindid = -2;
        if (!product.hidesPublicityTab()) {
            kinds.add(publicTabKind);
        }

        if (recentKinds.size() > 0) {
            Kind recentTabKind = new Kind();
            recentTabKind.kind_name = "最近选择";
            recentTabKind.kindid = -1;
            kinds.add(0, recentTabKind);
        }

        for(int i = 0, kindsSize = kinds.size(); i < kindsSize; i++){
            // Each page gets the same full list and its own position within it.
            fragments.add(CategoryTabFragment.newInstance(i, kinds));
        }
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

        // The old listener is removed before a rebuild, so repeated loads (retry, onResume) don't
        // stack several page listeners on the pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

            }

            @Override
            public void onPageSelected(int index){
                // Pager swipes or programmatic moves are sent back to the tab strip. The tab
                // listener sends taps the other way.
                tabLayout.setTabSelected(index);
            }

            @Override
            public void onPageScrollStateChanged(int i){

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setPageMargin(ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L));
    }

    @Override
    public void onResume(){
        super.onResume();
        try {
            // History exists but the first tab is not the recent tab, so a rebuild will insert one
            // at position 0. tabIndex moves up by one, bounded by the last current tab, to stay on
            // the same kind. Example: tabs [A,B,公示期] with tabIndex 1 (B) become [最近选择,A,B,公示期]
            // with tabIndex 2, still B. Any exception here is swallowed.
            if (getRecentKinds().size() > 0
                    && !TextUtils.equals("最近选择", tabLayout.getTab(0).getTabName())) {
                if (tabIndex < tabLayout.getTabCount() - 1) {
                    tabIndex++;
                }
                loadKinds();
                viewPager.setCurrentItem(tabIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoticeChanged(UserWalletInfo notice){
        super.onNoticeChanged(notice);
        refreshMessageDot();
    }

    public void refreshMessageDot(){
        // The red dot shows only when the cached new-message count is above zero.
        redPointView.setVisibility(product.getCacheSource().getNewMsgNum() <= 0 ? View.GONE : View.VISIBLE);
    }

    //存取最近选择的Kind
    public List<Kind> getRecentKinds() {
        // A missing or empty stored string gives a new empty list. Otherwise the JSON array is
        // parsed into Kind objects.
        String result = kindHistoryCache.read();
        if (TextUtils.isEmpty(result)) {
            return new ArrayList<>();
        }
        return JsonBundleUtils.parseList(result, Kind[].class);
    }

    public void saveRecentKind(Kind kind) {
        // The new kind goes first, followed by the stored history.
        List<Kind> recentKinds = new ArrayList<>();
        recentKinds.add(kind);
        recentKinds.addAll(getRecentKinds());
        // The loop walks backward so removals don't shift entries not yet visited, and it stops
        // before index 0 so the new kind itself is kept. Kinds with id 0 are matched by
        // equip_type, and others by kindid. Example: history [X(5), Y(7)] plus new Y(7) gives
        // [Y,X,Y]; j=2 drops Y, leaving [Y,X]. With id 0 and a null equip_type, nothing is
        // removed.
        for (int j = recentKinds.size() - 1; j > 0; j--) {
            if (kind.kindid == 0) {
                if (kind.equip_type != null &&
                        kind.equip_type.equals(recentKinds.get(j).equip_type)) {
                    recentKinds.remove(j);
                }
            } else {
                if (kind.kindid == recentKinds.get(j).kindid) {
                    recentKinds.remove(j);
                }
            }
        }

        //清理超过九个的纪录
        while (recentKinds.size() > 9) {
            // Removes from the end, so the oldest entries go first.
            recentKinds.remove(recentKinds.size() - 1);
        }

        //缓存到本地查询项
        kindHistoryCache.write(JsonBundleUtils.toJson(recentKinds));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected position under the same product-specific key read in onViewCreated.
        outState.putInt("tab_select_index" + product.getIdentifier(), tabIndex);
    }



}
