/*
 * Shows the user's orders as tabs over a view pager, one OrderSubFragment page per order status
 * group, with a pickup tab only when the pickup config is enabled. Selecting a page updates
 * currentFragment, forwards onPageShow to it and sends a status tracking event. While
 * currentFragment is null, onPageShow retries every 100 ms. A filter entry, shown only when a
 * switch config is on, loads server groups and opens a FilterPopupWindow under a key chosen by
 * host activity type, and the label is restyled from values observed on that same key. Resuming or
 * becoming visible asks MessageCenter to refresh.
 */
package com.netease.cbg.fragments;

import tabs.OnTabSelectedAdapter;
import app.darkmode.DarkModeManager;
import tracking.ClickEvent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.dialog.FilterPopupWindow;
import com.netease.cbg.fragment.BaseOrderFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder;
import com.netease.cbg.util.ViewSpanUtils;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.Arrays;

import message.MessageCenter;

import page.PageShowable;

/**
 * 我的订单
 */
public class OrderFragment extends BaseOrderFragment implements PageShowable, RefreshableFragment {
    /**
     * Holds the pages in tab order, so its indices must match the custom tab views set by index in
     * onViewCreated.
     */
    private ListFragmentAdapter pagerAdapter;
    /**
     * Stays null until onViewCreated or a page selection sets it, and onPageShow keeps polling
     * while it is null.
     */
    private Fragment currentFragment;
    private WeChatPageFollowTipsViewHolder wechatTipsHolder;

    //筛选相关
    private String statusFilter = UrlUtils.joinNonEmpty(Arrays.asList("3", "4", "5", "7"), ",");
    /**
     * Created on the first filter click whose kinds list is not empty, then reused on later
     * clicks.
     */
    FilterPopupWindow filterPopup;

    private View filterItemView;
    private ImageView filterIcon;
    private TextView filterText;
    /**
     * These keys are used both to observe filter changes and to build the popup, so each host
     * activity type works under its own key.
     */
    public static String KEY_FILTER_CONTAINER_ACTIVITY = "key_equip_filter_order_container_activity";
    public static String KEY_FILTER_HOME_ACTIVITY = "key_equip_filter_order_home_activity";

    /**
     * A ContainerActivity host gets the container key, and any other activity gets the home key.
     */
    private static String getFilterKey(Activity activity) {
        return activity instanceof ContainerActivity ? KEY_FILTER_CONTAINER_ACTIVITY : KEY_FILTER_HOME_ACTIVITY;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 注册监听数据变化
        if (getActivity() != null) {
            // Registers this fragment as the owner, so updateFilterLabel runs with each value
            // published under the host's filter key.
            BikeHelper.instance.observe(getFilterKey(getActivity()), this, this::updateFilterLabel);
        }
    }

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public int getLayoutId() {
        return com.netease.cbg.R.layout.fragment_order;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works together with setUserVisibleHint, because refreshIfVisible only acts when the
        // fragment is both visible and resumed.
        refreshIfVisible();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pagerAdapter = new ListFragmentAdapter(getChildFragmentManager());
        // Adds the pages in this order: all (empty status), to pay (status 1 with the wait-to-pay
        // flag), pickup if enabled (status "2,6" with the pickup flag), and cancelled (the joined
        // statusFilter list).
        pagerAdapter.addFragment(createSubFragment("", false, false, "全部"));
        pagerAdapter.addFragment(createSubFragment(String.valueOf(1), false, true, "待付款"));
        if (getProductFactory().getConfig().pickupEnabled.isEnabled()) {
            //待取货
            pagerAdapter.addFragment(createSubFragment(String.format("%s,%s", 2, 6), true, false, "待取货"));
        }
        pagerAdapter.addFragment(createSubFragment(statusFilter, false, false, "已取消"));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new OnTabSelectedAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ViewSpanUtils.INSTANCE.updateTabTypeface(tabLayout);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 用于控制树事件忽略
                viewPager.setTag(com.netease.cbg.R.id.tree_click_event_ignore_widget_id, Boolean.TRUE);
                super.onPageSelected(position);
                // The page position is used directly as the adapter index.
                currentFragment = pagerAdapter.getItem(position);
                onPageShow();
                updateStatusLabel(position);
            }
        });
        // setupWithViewPager builds the tabs from the adapter, so the getTabAt calls below must
        // come after it or they return null.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // With at most four pages, a limit of 3 keeps every page alive whichever one is current.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.getTabAt(0).setCustomView(createTabView("全部"));
        tabLayout.getTabAt(1).setCustomView(createTabView("待付款"));
        // The tab indices mirror the adapter order. With pickup on, index 2 is pickup and 3 is
        // cancelled. With it off there are only three tabs and index 2 is cancelled.
        if (getProductFactory().getConfig().pickupEnabled.isEnabled()) {
            tabLayout.getTabAt(2).setCustomView(createTabView("待取货"));
            tabLayout.getTabAt(3).setCustomView(createTabView("已取消"));
        } else {
            tabLayout.getTabAt(2).setCustomView(createTabView("已取消"));
        }
        ViewSpanUtils.INSTANCE.updateTabTypeface(tabLayout);
        // Sets the first target so onPageShow has a fragment before any page is selected.
        currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        filterItemView = findViewById(com.netease.cbg.R.id.filter_item);
        filterIcon = (ImageView) findViewById(com.netease.cbg.R.id.iv_filter);
        filterText = (TextView) findViewById(com.netease.cbg.R.id.tv_filter);
        // 配置开启时才显示筛选入口
        if (getProductFactoryChecked().getSwitchConfig().orderFilterSwitch.isOn()) {
            filterItemView.setVisibility(View.VISIBLE);
        }
        filterItemView.setOnClickListener(v -> {
            EventTracker.getInstance().trackEvent(v, ClickEvent.FILTER_TOGGLE);
            // The load is asynchronous, and the callback ignores its Boolean result. It first
            // checks that the fragment is still attached, because getActivity is needed for the
            // key and the popup.
            getProductFactoryChecked().getServerGroupStore().load(new ResultCallback2<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (getActivity() == null) {
                        return;
                    }

                    final String filterKey = getFilterKey(getActivity());
                    // With no kinds loaded, the click only records the tracking event and shows
                    // nothing.
                    if (!getProductFactoryChecked().getServerGroupStore().getKinds().isEmpty()) {
                        filterIcon.setImageResource(com.netease.cbg.R.drawable.icon_arrow_up_red);
                        filterText.setTextColor(Color.parseColor("#E76464"));
                        // Kinds, offset and key are captured when the popup is first built and are
                        // not refreshed on later clicks.
                        if (filterPopup == null) {
                            filterPopup = new FilterPopupWindow(getActivity(),
                                    getProductFactoryChecked().getServerGroupStore().getKinds(),
                                    FilterPopupWindow.Companion.getOffsetFromBottom(tabLayout, getActivity()), filterKey);
                            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (getContext() == null) return;
                                    // The style on dismiss depends on the label text. "筛选" is what
                                    // updateFilterLabel sets when no kind is chosen, so that case
                                    // turns gray and any chosen filter stays red.
                                    if (filterText.getText().equals("筛选")) {
                                        filterIcon.setImageResource(com.netease.cbg.R.drawable.icon_arrow_down_gray);
                                        filterText.setTextColor(DarkModeManager.Companion.getAdaptiveColor(getContext(), com.netease.cbg.R.color.textColor));
                                    } else {
                                        filterIcon.setImageResource(com.netease.cbg.R.drawable.icon_arrow_down_red1);
                                        filterText.setTextColor(Color.parseColor("#E76464"));
                                    }
                                }
                            });
                        }
                        filterPopup.showAsDropDown(tabLayout);
                    }
                }
            });
        });
        // Built once per view, then updated from onPageShow.
        wechatTipsHolder = new WeChatPageFollowTipsViewHolder(
                "page_my_order", getProductFactoryChecked(),
                findViewById(com.netease.cbg.R.id.layout_wechat_page_tips)
        );

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a refresh. Becoming hidden does nothing here.
        if (isVisibleToUser) {
            refreshIfVisible();
        }
    }

    @Override
    public void onPageShow() {
        // There is no retry limit. Polling continues every 100 ms until currentFragment is set.
        if (currentFragment != null) {
            if (currentFragment instanceof PageShowable) {
                LogHelper.h(tag, "onPageShow---> " + viewPager.getCurrentItem());
                ((PageShowable) currentFragment).onPageShow();
            }
            if (wechatTipsHolder != null) {
                wechatTipsHolder.updateTips();
            }
        } else {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageShow();
                }
            }, 100);
        }
    }

    @Override
    public void refresh() {
        // An external refresh re-runs the current page's show logic rather than reloading the
        // pager.
        onPageShow();
    }

    private void refreshIfVisible() {
        // Calls MessageCenter only when the fragment is both visible and resumed, whichever of
        // onResume or setUserVisibleHint comes last.
        if (getUserVisibleHint() && isResumed()) {
            MessageCenter.getInstance().refresh(1);
        }
    }

    private OrderSubFragment createSubFragment(String status, boolean pickupFilter, boolean waitToPayFilter, String title) {
        return OrderSubFragment.newInstance(status, pickupFilter, waitToPayFilter, title);
    }

    /**
     * Maps a page position to its tab title for tracking. Position 2 depends on the pickup config:
     * with pickup off, position 2 logs "已取消". Position 3 exists only when pickup is on. Other
     * positions log nothing.
     */
    private void updateStatusLabel(int wheel2) {
        switch (wheel2) {
            case 0:
                EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_STATUS_FILTER, "全部");
                break;
            case 1:
                EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_STATUS_FILTER, "待付款");
                break;
            case 2:
                if (getProductFactory().getConfig().pickupEnabled.isEnabled()) {
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_STATUS_FILTER, "待取货");
                } else {
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_STATUS_FILTER, "已取消");
                }
                break;
            case 3:
                EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_STATUS_FILTER, "已取消");
                break;
        }
    }

    /**
     * 根据筛选条件更新筛选按钮的文字和图标
     *
     * @param equipSearchParams
     */
    private void updateFilterLabel(FilterPopupWindow.EquipSearchParams equipSearchParams) {
        // An empty first kind id means no filter is chosen, so the default gray label comes back.
        // Otherwise the label shows the params' value in red with the red arrow.
        if (TextUtils.isEmpty(equipSearchParams.getKindId1())) {
            filterText.setText("筛选");
            filterText.setTextColor(DarkModeManager.Companion.getAdaptiveColor(getActivity(), com.netease.cbg.R.color.textColor));
            filterIcon.setImageResource(com.netease.cbg.R.drawable.icon_arrow_down_gray);
        } else {
            filterText.setText(equipSearchParams.getValue());
            filterText.setTextColor(Color.parseColor("#E76464"));
            filterIcon.setImageResource(com.netease.cbg.R.drawable.icon_arrow_down_red1);
        }
    }
}
