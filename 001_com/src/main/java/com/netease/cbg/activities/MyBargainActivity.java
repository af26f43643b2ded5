/*
 * Shows the user's bargain offers in four swipeable tabs, with one MyBargainFragment per tab, each
 * built from the matching entries of tabTitles and tabFilters. The toolbar edit item switches the
 * current page's fragment into selection mode. In that mode the delete view removes the selected
 * entries, and the fragment reports back through the MyBargainListener callbacks. Switching tabs
 * or a data change leaves edit mode. Above the pager, one shared tip area shows either a follow
 * tip or a push-state tip, and a separate closable advertise tip stays hidden for the rest of the
 * day once the user closes it.
 */
package com.netease.cbg.activities;

import tracking.ClickEvent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.fragments.MyBargainFragment;
import com.netease.cbg.helper.NotificationTipHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.viewholder.BargainStatusViewHolder;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.DateUtils;

/**
 * Implements the fragment listener so each page can report selection changes and data changes back
 * to this activity, which owns the delete view and the edit menu item.
 */
public class MyBargainActivity extends CbgBaseActivity implements MyBargainFragment.MyBargainListener {
    /**
     * Every method first checks this static field, and when it is set and ThunderUtil.canDrop
     * agrees, the call goes to ThunderUtil.drop or dropVoid and the method body is skipped.
     */
    public static Thunder thunderInfo;

    /**
     * Parallel to tabFilters by index: initView loops over tabTitles.length and reads both arrays,
     * so the two must keep the same length.
     */
    private String[] tabTitles = new String[]{"\u5168\u90e8", "\u5f85\u652f\u4ed8", "\u5f85\u5356\u5bb6\u5904\u7406", "\u5df2\u62d2\u7edd"};
    /**
     * Each filter string is passed unchanged to MyBargainFragment.newInstance together with the
     * title at the same index; the first tab gets an empty filter.
     */
    private String[] tabFilters = new String[]{"", "1,3", "0", "2,4"};

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView deleteMsgView;
    private ListFragmentAdapter pagerAdapter;
    /**
     * Toggled from the edit menu item and cleared by onDataChanged; onSelectionEmptyChanged reads
     * it to decide whether the delete view is visible.
     */
    private boolean editMode;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why setEditMode checks it before
     * changing the title.
     */
    private MenuItem editMenuItem;
    private WeChatPageFollowTipsViewHolder followTipsViewHolder;
    private View closableTipView;


    /**
     * Inflates the tab item layout against tabLayout without attaching it, so the parent's layout
     * params apply, and the caller installs the view as the tab's custom view.
     */
    private View createTabView(String tabTitle) {
        if (thunderInfo != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{tabTitle}, argTypes, this, thunderInfo, false, 12529)) {
                return (View) ThunderUtil.drop(new Object[]{tabTitle}, argTypes, this, thunderInfo, false, 12529);
            }
        }
        ThunderUtil.canTrace(12529);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, tabLayout, false);
        TextView tvTitle = view.findViewById(R.id.tv_tab_item);
        tvTitle.setText(tabTitle);
        return view;
    }

    private void refreshClosableTip() {
        if (thunderInfo != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 12528)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 12528);
                return;
            }
        }
        ThunderUtil.canTrace(12528);
        // The advertise comes from the current product's config and may be null or have empty
        // content, and both cases mean nothing is shown.
        final Advertise advertise = currentProduct.getProductConfig().myBargainAdvertise.getValue();

        // Show the advertise unless it was already closed on the same day
        if (advertise != null && !advertise.content.isEmpty()
                && (AppSettings.getInstance().lastTimeCloseMyBargainTopAdvertise.get() == 0
                || !DateUtils.isSameDay(AppSettings.getInstance().lastTimeCloseMyBargainTopAdvertise.get(), System.currentTimeMillis()))) {
            // Example: if the stored close time is 0, or it is from an earlier day than now, the
            // tip is made visible. If it is from earlier today, neither branch runs and the view
            // keeps the visibility the layout gave it.
            closableTipView.setVisibility(View.VISIBLE);
            TextView tvContent = closableTipView.findViewById(R.id.tv_content);
            TextView tvClose = closableTipView.findViewById(R.id.tv_close);
            TextView tvLabel = closableTipView.findViewById(R.id.tv_label);

            // Only the content text is shown and the label stays hidden.
            tvLabel.setVisibility(View.GONE);
            tvContent.setText(advertise.content);

            // Tapping anywhere on the tip opens the captured advertise through AdLauncher.
            closableTipView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;
                @Override
                public void onClick(View v) {
                    if (thunderInfo != null) {
                        Class[] argTypes = new Class[]{View.class};
                        Object[] args = new Object[]{v};
                        if (ThunderUtil.canDrop(args, argTypes, this, thunderInfo, false, 13206)) {
                            ThunderUtil.dropVoid(args, argTypes, this, thunderInfo, false,  13206);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13206);
                    AdLauncher.getInstance().launch(MyBargainActivity.this.getContext(), advertise);
                }
            });

            tvClose.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;
                @Override
                public void onClick(View v) {
                    if (thunderInfo != null) {
                        Class[] argTypes = new Class[]{View.class};
                        Object[] args = new Object[]{v};
                        if (ThunderUtil.canDrop(args, argTypes, this, thunderInfo, false, 13212)) {
                            ThunderUtil.dropVoid(args, argTypes, this, thunderInfo, false, 13212);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13212);
                    // Storing the close time makes later calls on the same day skip the show
                    // branch; the next day isSameDay fails and the tip appears again.
                    AppSettings.getInstance().lastTimeCloseMyBargainTopAdvertise.set(System.currentTimeMillis());
                    closableTipView.setVisibility(View.GONE);
                }
            });
        } else if (advertise == null || advertise.content.isEmpty()) {
            // With no advertise to show, the close time is reset to 0, so an advertise configured
            // later is shown even if one was closed earlier today.
            AppSettings.getInstance().lastTimeCloseMyBargainTopAdvertise.set(0L);
        }
    }

    /**
     * Updates the flag, the menu title and only the fragment on the current page; the other pages'
     * fragments are not told about the new mode.
     */
    private void setEditMode(boolean editMode) {
        if (thunderInfo != null) {
            Class[] argTypes = new Class[]{boolean.class};
            Object[] args = new Object[]{editMode};
            if (ThunderUtil.canDrop(args, argTypes, this, thunderInfo, false, 12532)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunderInfo, false, 12532);
                return;
            }
        }
        ThunderUtil.canTrace(12532);
        this.editMode = editMode;
        if (editMenuItem != null) {
            editMenuItem.setTitle(editMode ? "\u5b8c\u6210" : "\u7f16\u8f91");
        }
        // The adapter returns the fragment held for that page index, so this is the fragment
        // created for the visible tab.
        MyBargainFragment fragment = (MyBargainFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.setSelectMode(editMode);
        }
    }

    private void initView() {
        if (thunderInfo != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 12527)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 12527);
                return;
            }
        }
        ThunderUtil.canTrace(12527);
        // Needs setContentView to have run first, because every view here is looked up by id.
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        closableTipView = findViewById(R.id.layout_closable_tip);
        // One fragment per tab, added in tab order so that page i matches tabTitles[i].
        for (int i = 0, count = tabTitles.length; i < count; i++) {
            pagerAdapter.addFragment(MyBargainFragment.newInstance(tabFilters[i], tabTitles[i]));
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        int count = pagerAdapter.getCount();
        // A limit of count - 1 (3 for four tabs) keeps every page alive, so switching tabs does
        // not recreate fragments or lose their lists.
        viewPager.setOffscreenPageLimit(count - 1);
        for (int i = 0; i < count; i++) {
            // setupWithViewPager has already created one tab per adapter page, so getTabAt(i)
            // exists for each i below count.
            tabLayout.getTabAt(i).setCustomView(createTabView(tabTitles[i]));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            public static Thunder thunderInfo;
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (thunderInfo != null) {
                    Class[] argTypes = new Class[]{TabLayout.Tab.class};
                    Object[] args = new Object[]{tab};
                    if (ThunderUtil.canDrop(args, argTypes, this, thunderInfo, false, 13821)) {
                        ThunderUtil.dropVoid(args, argTypes, this, thunderInfo, false,  13821);
                        return;
                    }
                }
                ThunderUtil.canTrace(13821);
                // Changing tabs goes through onDataChanged, which hides the delete view and leaves
                // edit mode, so a selection is not carried onto the new page.
                onDataChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        deleteMsgView = findViewById(R.id.tv_del_msg);
        deleteMsgView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderInfo;
            @Override
            public void onClick(View v) {
                if (thunderInfo != null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] args = new Object[]{v};
                    if (ThunderUtil.canDrop(args, argTypes, this, thunderInfo, false, 12448)) {
                        ThunderUtil.dropVoid(args, argTypes, this, thunderInfo, false, 12448);
                        return;
                    }
                }
                ThunderUtil.canTrace(12448);
                // The click is tracked before the current page's fragment deletes its selected
                // items.
                EventTracker.getInstance().trackEvent(v, ClickEvent.DELETE_MSG_CLICK);
                MyBargainFragment fragment = (MyBargainFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.deleteSelected();
            }
        });

        // The follow tips holder and NotificationTipHelper both use the same top tip container, so
        // the branch below decides which one gets it.
        followTipsViewHolder = new WeChatPageFollowTipsViewHolder("page_my_bargain",requireProduct(),findViewById(R.id.layout_common_top_tips));
        // Only one top tip is shown: the preferred one first, the other as fallback
        if(followTipsViewHolder.shouldShowFirst()){
            // When the follow tip is preferred but cannot be shown, the push-state tip is used for
            // the container instead.
            if(!followTipsViewHolder.tryShow()){
                NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips),this);
            }
        }else{
            // The push-state tip goes first here, and the follow tip is only tried if that left
            // the container gone.
            NotificationTipHelper.instance.observeBikePushState(findViewById(R.id.layout_common_top_tips),this);
            if(findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE){
                followTipsViewHolder.tryShow();
            }
        }
        // Runs last, after closableTipView has been found, because refreshClosableTip reads that
        // field.
        refreshClosableTip();
    }

    @Override
    public void onSelectionEmptyChanged(boolean isEmpty) {
        if (thunderInfo != null) {
            Class[] argTypes = new Class[]{boolean.class};
            Object[] args = new Object[]{isEmpty};
            if (ThunderUtil.canDrop(args, argTypes, this, thunderInfo, false, 12534)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunderInfo, false, 12534);
                return;
            }
        }
        ThunderUtil.canTrace(12534);
        deleteMsgView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        deleteMsgView.setEnabled(!isEmpty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderInfo != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunderInfo, false, 12526)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunderInfo, false, 12526);
                return;
            }
        }
        ThunderUtil.canTrace(12526);
        // setContentView must come before initView, and initView runs after the toolbar and title
        // are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bargain);
        // A static flag on BargainStatusViewHolder, set before any views are built.
        BargainStatusViewHolder.bargainTipShown = true;
        setupToolbar();
        refreshMenuHelper();

        setTitle("\u6211\u7684\u8fd8\u4ef7");
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderInfo != null) {
            Class[] argTypes = new Class[]{Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, argTypes, this, thunderInfo, false, 12530)) {
                return (boolean) ThunderUtil.drop(new Object[]{menu}, argTypes, this, thunderInfo, false, 12530);
            }
        }
        ThunderUtil.canTrace(12530);
        // Adds the edit action with its initial title and keeps it always on the toolbar; the item
        // is cached so setEditMode can switch its title later.
        menu.add(0, R.id.action_edit, 0, "\u7f16\u8f91")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        editMenuItem = menu.findItem(R.id.action_edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderInfo != null) {
            Class[] argTypes = new Class[]{MenuItem.class};
            Object[] args = new Object[]{item};
            if (ThunderUtil.canDrop(args, argTypes, this, thunderInfo, false, 12531)) {
                return (boolean) ThunderUtil.drop(args, argTypes, this, thunderInfo, false, 12531);
            }
        }
        ThunderUtil.canTrace(12531);
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            // Toggles edit mode and then reports an empty selection, since a fresh mode starts
            // with nothing selected. Example: entering edit mode leaves the delete view visible
            // but disabled, and leaving it hides the view.
            setEditMode(!editMode);
            onSelectionEmptyChanged(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataChanged() {
        if (thunderInfo != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 12533)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 12533);
                return;
            }
        }
        ThunderUtil.canTrace(12533);
        deleteMsgView.setVisibility(View.GONE);
        setEditMode(false);
    }
}
