/*
 * Shows the user's selling list as a ViewPager2 of EquipFragment pages with a matching TabLayout
 * strip, plus one shared view that holds at most one top tip. initView builds the pages from the
 * parallel tabNames/tabFilters arrays, either as three detailed pages (maybe plus "其他") or as five
 * basic pages. onCreate links tab clicks and page swipes both ways. Wallet notices can add the
 * "其他" tab later or set the badge on the second tab, and status broadcasts refresh the cached
 * product data. The static start methods first offer the work to CbgH5AppHelper and launch this
 * activity only when it declines.
 */
package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.adapter.ListFragmentStateAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.fragments.EquipFragment;
import com.netease.cbg.helper.AlipayTipsItemHelper;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.CbgH5AppHelper;
import com.netease.cbg.helper.NotificationTipHelper;
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder;
import com.netease.cbg.util.EquipViewUtils;

import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyEquipActivity extends BaseSwitchActivity {
    /**
     * Page to select, read from the "key_show_tab" extra (default 0); reset to 0 on a game switch,
     * and by addOtherTab when it points past the last tab.
     */
    private int showTabIndex;

    /**
     * Parallel to tabFilters: entry i of each belongs to the same page, e.g. index 2 pairs "已售出"
     * with "4,5,6". The basic layout uses all five pairs, the new-product layout only the first
     * three.
     */
    private String[] tabNames = new String[] {"上架中", "未上架", "已售出", "已取回", "全部"};
    private String[] tabFilters = new String[] {"2,3", "1", "4,5,6", "0", ""};

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private ListFragmentStateAdapter adapter;
    private WeChatPageFollowTipsViewHolder followTipsViewHolder;
    /**
     * Titles in adapter order; tab i is built from tabTitles.get(i), so this list must be at least
     * as long as adapter.getItemCount().
     */
    private List<String> tabTitles;

    /**
     * The follow, notification and Alipay tips all share layout_common_top_tips. The branch is
     * chosen by which source claims first place, and then each source is tried in turn. After an
     * Alipay or notification attempt, a GONE view means nothing was shown. A false result from
     * tryShow means the same. Here the order is follow, then Alipay, then notification. If no
     * source claims first place, no tip is tried.
     */
    private void updateTopTips() {
        if (followTipsViewHolder.isShowFirst()) {
            if (NotificationTipHelper.instance.isNotificationLast()) {
                if (!followTipsViewHolder.tryShow()) {
                    AlipayTipsItemHelper.instance.initView(findViewById(R.id.layout_common_top_tips), this, this);
                    if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                        NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
                    }
                }
            } else if (!followTipsViewHolder.tryShow()) {
                // Follow tip first but notification not last: the order is follow, notification,
                // Alipay.
                NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
                if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                    AlipayTipsItemHelper.instance.initView(findViewById(R.id.layout_common_top_tips), this, this);
                }
            }
        } else if (NotificationTipHelper.instance.isNotificationFirst()) {
            // Notification first and follow last: the order is notification, Alipay, follow.
            if (followTipsViewHolder.isShowLast()) {
                NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
                if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                    AlipayTipsItemHelper.instance.initView(findViewById(R.id.layout_common_top_tips), this, this);
                    if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                        followTipsViewHolder.tryShow();
                    }
                }
            } else {
                // Notification first, follow in the middle: the order is notification, follow,
                // Alipay.
                NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
                if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE && !followTipsViewHolder.tryShow()) {
                    AlipayTipsItemHelper.instance.initView(findViewById(R.id.layout_common_top_tips), this, this);
                }
            }
        } else if (AlipayTipsItemHelper.instance.isAliPayMatched()) {
            // Alipay first and follow last: the order is Alipay, notification, follow.
            if (followTipsViewHolder.isShowLast()) {
                AlipayTipsItemHelper.instance.initView(findViewById(R.id.layout_common_top_tips), this, this);
                if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                    NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
                    if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                        followTipsViewHolder.tryShow();
                    }
                }
            } else {
                // Alipay first, follow in the middle: the order is Alipay, follow, notification.
                AlipayTipsItemHelper.instance.initView(findViewById(R.id.layout_common_top_tips), this, this);
                if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE && !followTipsViewHolder.tryShow()) {
                    NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
                }
            }
        }
    }

    private void readShowTabExtra() {
        showTabIndex = getIntent().getIntExtra("key_show_tab", 0);
    }

    /**
     * Observer for "key_enable_my_equip_view_pager". It only turns swiping on or off; tab clicks
     * still change pages through setCurrentItem.
     */
    private void setViewPagerInputEnabled(Boolean enabled) {
        if (viewPager != null) {
            viewPager.setUserInputEnabled(enabled);
        }
    }

    /**
     * Adds the "其他" page after initView has already run, then rebuilds the whole tab strip from
     * tabTitles. The title must be appended before the loop, because the loop reads one title per
     * adapter item.
     */
    private void addOtherTab() {
        adapter.addFragment(EquipFragment.newInstance("0,7", false, false, 0, "其他"));
        adapter.notifyDataSetChanged();
        tabLayout.removeAllTabs();
        tabTitles.add("其他");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(EquipViewUtils.createTabView(tabLayout, tabTitles.get(i))));
        }
        // Example: with four tabs the largest index is 3, so a requested index of 5 becomes 0.
        if (showTabIndex > tabTitles.size() - 1) {
            showTabIndex = 0;
        }
        viewPager.setCurrentItem(showTabIndex);
    }

    /**
     * Called by onCreate and again by onGameSwitched. Each call makes a fresh adapter and tab list
     * for the current product mode.
     */
    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager2);
        adapter = new ListFragmentStateAdapter(this);
        followTipsViewHolder = new WeChatPageFollowTipsViewHolder("page_my_sell", requireProduct(), findViewById(R.id.layout_common_top_tips));
        // New-product mode shows three detailed pages. A fourth "其他" page with codes "0,7" is
        // added when the cached user JSON sets has_back_or_problem_equip.
        if (isNewProductMode()) {
            adapter.addFragment(EquipFragment.newInstance(tabFilters[0], false, false, 1, tabNames[0]));
            adapter.addFragment(EquipFragment.newInstance(tabFilters[1], false, false, 2, tabNames[1]));
            adapter.addFragment(EquipFragment.newInstance(tabFilters[2], true, true, 3, tabNames[2]));
            tabTitles = new ArrayList<>();
            tabTitles.add(tabNames[0]);
            tabTitles.add(tabNames[1]);
            tabTitles.add(tabNames[2]);
            if (currentProduct.getCacheSource().getUserJson().optBoolean("has_back_or_problem_equip")) {
                adapter.addFragment(EquipFragment.newInstance("0,7", false, false, 0, "其他"));
                tabTitles.add("其他");
            }
        } else {
            // Basic mode builds one page per tabNames entry, five in all.
            tabTitles = new ArrayList<>(Arrays.asList(tabNames));
            for (int i = 0, length = tabNames.length; i < length; i++) {
                adapter.addFragment(EquipFragment.newBasicInstance(tabFilters[i], tabNames[i]));
            }
        }
        viewPager.setAdapter(adapter);
        int adapterItemCount = adapter.getItemCount();
        // A limit of count minus one keeps every page alive while off screen, e.g. 5 pages give a
        // limit of 4.
        viewPager.setOffscreenPageLimit(adapterItemCount - 1);
        // Clearing first keeps a second initView call from doubling the tabs.
        tabLayout.removeAllTabs();

        for (int i = 0; i < adapterItemCount; i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(EquipViewUtils.createTabView(tabLayout, tabTitles.get(i))));
        }
    }

    public static void start(Context context) {
        start(context, 0);
    }

    @Override
    public void onGameSwitched() {
        // With H5 "my_sell" enabled, the page is relaunched through start, which may open H5, and
        // this instance closes; otherwise the pages are rebuilt in place.
        showTabIndex = 0;
        if (CbgH5AppHelper.INSTANCE.isBizEnabled("my_sell")) {
            start(this, showTabIndex);
            finish();
            return;
        }
        initView();
    }

    @Override
    public void onNoticeChanged(UserWalletInfo payInfo) {
        super.onNoticeChanged(payInfo);
        // Does nothing to tabs until initView has made tabLayout. Either the late "其他" tab is
        // added, or the second-tab badge gets the waiting-to-list count.
        if (tabLayout != null && isNewProductMode()) {
            if (currentProduct.getCacheSource().getUserJson().optBoolean("has_back_or_problem_equip") && !tabTitles.contains("其他")) {
                addOtherTab();
            } else {
                setBadgeCount(currentProduct.getCacheSource().getWaitOnsaleNum());
            }
        }
        updateTopTips();
    }

    /**
     * Index 1 is "未上架" in both layouts.
     */
    public void selectSecondTab() {
        viewPager.setCurrentItem(1);
    }

    /**
     * Expects tab 1's custom view, made by EquipViewUtils.createTabView, to contain tv_flag.
     * Example: 150 shows "99+", 42 shows "42", and 0 or less hides the flag.
     */
    public void setBadgeCount(int count) {
        TextView tvFlag = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_flag);
        if (count > 0) {
            tvFlag.setText(count > 99 ? "99+" : String.valueOf(count));
            tvFlag.setVisibility(View.VISIBLE);
        } else {
            tvFlag.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CatchBlockNoDeal")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 4113, expects a HashMap under "event_params" whose "data" entry is a JSON
        // string. should_reload reloads only the visible page. Any exception (missing extras, bad
        // JSON, wrong cast) is swallowed, so the result is then ignored.
        if (requestCode == 4113 && resultCode == RESULT_OK) {
            try {
                HashMap<String, String> map = (HashMap<String, String>) data
                        .getSerializableExtra("event_params");
                if (map == null || map.size() == 0) {
                    return;
                }
                JSONObject jo = new JSONObject(map.get("data"));
                if (jo.optBoolean("should_reload")) {
                    ((EquipFragment) adapter.getFragments().get(viewPager.getCurrentItem())).reload();
                }

            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_equip);
        setupToolbar();
        refreshMenuHelper();
        refreshAfterSwitch();
        setTitle("我的出售");
        readShowTabExtra();
        initView();
        // Tab clicks move the pager and recheck the top tips. Page changes select the matching tab
        // below, so both stay in step without looping: selecting an already-selected tab fires
        // onTabReselected, not onTabSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                updateTopTips();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A NullPointerException while notifying the page is reported instead of crashing
                // the activity.
                try {
                    ((EquipFragment) adapter.getFragments().get(position)).onPageShown();
                } catch (NullPointerException e) {
                    MainThreadErrorCatcher.reportException(e);
                }
                tabLayout.getTabAt(position).select();
            }
        });
        // Jumps to the requested page without a scroll animation.
        viewPager.setCurrentItem(showTabIndex, false);
        // When an exposure card is used, the first page is reloaded if it is visible; otherwise
        // the pager just switches to it.
        BikeHelper.instance.<Boolean>observe("KEY_EXPOSURE_CARD_USED", this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                try {
                    if (aBoolean) {
                        if (viewPager.getCurrentItem() == 0) {
                            EquipFragment fragment = (EquipFragment) adapter.getFragments().get(0);
                            fragment.reload();

                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                } catch (NullPointerException e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        });
        BikeHelper.instance.observe("key_enable_my_equip_view_pager", this, this::setViewPagerInputEnabled);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. Only the page changes; the
        // tabs are not rebuilt.
        setIntent(intent);
        showTabIndex = getIntent().getIntExtra("key_show_tab", 0);
        viewPager.setCurrentItem(showTabIndex, false);
    }

    @Override
    protected void onResume() {
        // Product cache refresh is requested before super.onResume runs.
        requireProduct().getCacheSource().refreshIfNeeded(this);
        super.onResume();
    }

    @Override
    protected void onReceiveAction(String action, Intent intent) {
        super.onReceiveAction(action, intent);
        // The action handled here is registered in addActions below.
        if (TextUtils.equals(action, ActionBroadcasts.equipStatusChangedAlias)) {
            currentProduct.getCacheSource().refresh(this);
        }
    }

    @Override
    protected void addActions(List<String> actions) {
        super.addActions(actions);
        actions.add(ActionBroadcasts.equipStatusChangedAlias);
    }

    //openH5 为 true 时先尝试打开我的出售 H5 页面
    public static void start(Context context, boolean openH5) {
        // With openH5 true, the H5 page is tried with flag true. If it declines, start(context, 0)
        // still tries H5 again with flag false before launching this activity.
        if (openH5 && CbgH5AppHelper.INSTANCE.openMySell(context, -1, true)) {
            return;
        }
        start(context, 0);
    }

    public static void start(Context context, int showTabIndex) {
        // The activity starts on showTabIndex only when openMySell returns false.
        if (CbgH5AppHelper.INSTANCE.openMySell(context, -1, false)) {
            return;
        }
        Intent intent = new Intent(context, MyEquipActivity.class);
        intent.putExtra("key_show_tab", showTabIndex);
        context.startActivity(intent);
    }
}
