/*
 * Builds an order screen with a swipeable pager of OrderSubFragment lists, one per order scope,
 * and a matching tab strip. onCreate reads the flags that newInstance stored in the arguments.
 * onViewCreated then calls initView, which adds two or three pages depending on showAll, labels
 * their tabs, and records the visible page in currentFragment. Each page change updates
 * currentFragment, forwards onPageShow to that page when it implements PageShowable, and logs a
 * tab event. Every method first offers its call to ThunderUtil under a numeric id and skips its
 * own body when canDrop accepts it.
 */
package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.ViewSpanUtils;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.statis.action.ScanAction;

import page.PageShowable;

public class OrderChildFragment extends CbgBaseFragment implements PageShowable {
    /**
     * Shared by all instances; while it is null, every method runs its own body without consulting
     * ThunderUtil.canDrop.
     */
    public static Thunder thunderState;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ListFragmentAdapter adapter;
    private boolean showAll;
    private String statusOrder;
    private boolean showBatchPay;
    private boolean queryDelivery;
    private String tabName;
    /**
     * Page currently on screen; it stays null until initView finishes, and onPageShow checks for
     * that before forwarding.
     */
    private Fragment currentFragment;

    private void initView() {
        // When canDrop accepts this call under id 14301, dropVoid handles it instead and the setup
        // below is skipped; otherwise canTrace is called with the same id before the normal body
        // runs.
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14301)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14301);
            return;
        }
        ThunderUtil.canTrace(14301);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The cast assumes the tab strip sits inside a LinearLayout in fragment_order_child; the 5
        // dp top margin is converted to pixels for the screen density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(getContext(), 5.0f);
        tabLayout.setLayoutParams(layoutParams);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // There are at most three pages, so a limit of three keeps every page alive and switching
        // tabs does not recreate the lists.
        viewPager.setOffscreenPageLimit(3);
        adapter = new ListFragmentAdapter(getChildFragmentManager());

        // When present, the all page is added first, which shifts the other page indices by one;
        // the custom tab views below and trackTabSelected both rely on this order. Only this page
        // receives showBatchPay.
        if (showAll) {
            // The title is tabName, an underscore, then the label; for example, tabName "buy"
            // gives "buy_" followed by the all string.
            adapter.addFragment(OrderSubFragment.newInstance(statusOrder, queryDelivery, showBatchPay, "all", 0, ScanAction.orderIn, tabName + "_" + ResourceUtils.getString(R.string.all)));
        }
        adapter.addFragment(OrderSubFragment.newInstance(statusOrder, queryDelivery, false, "server", 0, ScanAction.orderIn, tabName + "_" + ResourceUtils.getString(R.string.all_order_in)));
        adapter.addFragment(OrderSubFragment.newInstance(statusOrder, queryDelivery, false, "cross_server", 0, ScanAction.orderIn, tabName + "_" + ResourceUtils.getString(R.string.all_order_cross)));

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so the getTabAt calls below must
        // come after it.
        tabLayout.setupWithViewPager(viewPager);

        if (showAll) {
            tabLayout.getTabAt(0).setCustomView(createTabView(ResourceUtils.getString(R.string.all)));
            tabLayout.getTabAt(1).setCustomView(createTabView(ResourceUtils.getString(R.string.all_order_in)));
            tabLayout.getTabAt(2).setCustomView(createTabView(ResourceUtils.getString(R.string.all_order_cross)));
        } else {
            tabLayout.getTabAt(0).setCustomView(createTabView(ResourceUtils.getString(R.string.all_order_in)));
            tabLayout.getTabAt(1).setCustomView(createTabView(ResourceUtils.getString(R.string.all_order_cross)));
        }

        // Inside this listener, onPageShow resolves to the fragment's own method, since the
        // listener type declares none.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static Thunder thunderState;

            @Override
            public void onPageSelected(int position) {
                if (thunderState != null && ThunderUtil.canDrop(new Object[]{position}, new Class[]{int.class}, this, thunderState, false, 14126)) {
                    ThunderUtil.dropVoid(new Object[]{position}, new Class[]{int.class}, this, thunderState, false, 14126);
                    return;
                }
                ThunderUtil.canTrace(14126);
                // Tags the pager under tree_click_event_ignore_widget_id with true on every
                // selection, before any other handling.
                viewPager.setTag(R.id.tree_click_event_ignore_widget_id, true);
                super.onPageSelected(position);
                ViewSpanUtils.INSTANCE.updateTabTypeface(tabLayout);
                // Must be set before onPageShow, which forwards to whichever fragment this field
                // holds.
                currentFragment = adapter.getItem(position);
                onPageShow();
                trackTabSelected(position);
            }
        });
        // Also run once here, since no selection event fires for the page shown at start.
        ViewSpanUtils.INSTANCE.updateTabTypeface(tabLayout);
        // Seeds currentFragment with the starting page, so an onPageShow that arrives before any
        // swipe has a target.
        currentFragment = adapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * Builds the label view for one tab. Inflating against tabLayout without attaching gives the
     * view the strip's layout params, and setCustomView does the attaching. The text height is
     * fixed at 40 dp, converted to pixels.
     */
    private View createTabView(String text) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 14304)) {
            return (View) ThunderUtil.drop(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 14304);
        }
        ThunderUtil.canTrace(14304);
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item_no_indicator, tabLayout, false);
        TextView tvTabTitle = tabView.findViewById(R.id.tv_tab_item);
        tvTabTitle.setHeight(DisplayUtil.dip2px(getContext(), 40F));
        tvTabTitle.setText(text);
        return tabView;
    }

    /**
     * Stores every option in the arguments bundle under the keys that onCreate reads back, so the
     * values are available again if the system recreates the fragment.
     */
    public static OrderChildFragment newInstance(boolean showAll, String statusOrder, boolean queryDelivery, boolean showBatchPay, String tabName) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Boolean(showAll), statusOrder, new Boolean(queryDelivery), new Boolean(showBatchPay), tabName}, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, String.class}, null, thunderState, true, 14297)) {
            return (OrderChildFragment) ThunderUtil.drop(new Object[]{new Boolean(showAll), statusOrder, new Boolean(queryDelivery), new Boolean(showBatchPay), tabName}, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, String.class}, null, thunderState, true, 14297);
        }
        ThunderUtil.canTrace(14297);
        OrderChildFragment instance = new OrderChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_show_all", showAll);
        bundle.putString("key_status_order", statusOrder);
        bundle.putBoolean("key_query_delivery", queryDelivery);
        bundle.putBoolean("key_show_batch_pay", showBatchPay);
        bundle.putString("tab_name", tabName);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Maps a page index back to its tab label, which depends on showAll. With showAll false, index
     * 1 logs the cross-server label; with it true, index 1 logs the in-server label and index 2
     * the cross-server one. Index 2 only exists when showAll is set.
     */
    private void trackTabSelected(int position) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunderState, false, 14302)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunderState, false, 14302);
            return;
        }
        ThunderUtil.canTrace(14302);
        switch (position) {
            case 0:
                if (showAll) {
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_TAB, ResourceUtils.getString(R.string.all));
                } else {
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_TAB, ResourceUtils.getString(R.string.all_order_in));
                }
                break;
            case 1:
                if (showAll) {
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_TAB, ResourceUtils.getString(R.string.all_order_in));
                } else {
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_TAB, ResourceUtils.getString(R.string.all_order_cross));
                }
                break;
            case 2:
                EventTracker.getInstance().trackPopupEvent(ClickEvent.ORDER_TAB, ResourceUtils.getString(R.string.all_order_cross));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 14298)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 14298);
            return;
        }
        ThunderUtil.canTrace(14298);
        super.onCreate(savedInstanceState);
        // With no arguments, the flags stay false and the strings null, which gives two pages and
        // titles starting with "null_".
        if (getArguments() != null) {
            showAll = getArguments().getBoolean("key_show_all");
            statusOrder = getArguments().getString("key_status_order");
            showBatchPay = getArguments().getBoolean("key_show_batch_pay");
            queryDelivery = getArguments().getBoolean("key_query_delivery");
            tabName = getArguments().getString("tab_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderState, false, 14299)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderState, false, 14299);
        }
        ThunderUtil.canTrace(14299);
        return inflater.inflate(R.layout.fragment_order_child, container, false);
    }

    @Override
    public void onResume() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14303)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14303);
            return;
        }
        ThunderUtil.canTrace(14303);
        // tabLayout is assigned by initView from onViewCreated, which the lifecycle runs before
        // onResume.
        super.onResume();
        // returning to the page resets the third tab back to the first one
        if (tabLayout.getSelectedTabPosition() == 2) {
            // Index 2 is only present when showAll added the third page. Selecting tab 0 moves the
            // linked pager, which fires onPageSelected, updating currentFragment and logging the
            // tab.
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunderState, false, 14300)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunderState, false, 14300);
            return;
        }
        ThunderUtil.canTrace(14300);
        super.onViewCreated(view, savedInstanceState);
        // initView looks views up in the layout inflated by onCreateView, so it must run here and
        // not in onCreate.
        initView();
    }

    /**
     * Called by the page listener on each selection and by the retry below; it forwards only to
     * pages that implement PageShowable, logging the pager index first.
     */
    @Override
    public void onPageShow() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14305)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14305);
            return;
        }
        ThunderUtil.canTrace(14305);
        if (currentFragment != null) {
            if (currentFragment instanceof PageShowable) {
                LogHelper.log(tag, "onPageShow---> " + viewPager.getCurrentItem());
                ((PageShowable) currentFragment).onPageShow();
            }
        } else {
            // the pages are not ready yet, try again shortly
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunderState;

                // Re-enters onPageShow after 100 ms, which reschedules itself the same way until
                // currentFragment is set.
                @Override
                public void run() {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14744)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14744);
                        return;
                    }
                    ThunderUtil.canTrace(14744);
                    onPageShow();
                }
            }, 100L);
        }
    }
}
