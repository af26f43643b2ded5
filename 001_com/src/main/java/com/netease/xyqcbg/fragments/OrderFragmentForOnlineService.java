/*
 * Shows a two-tab picker of the user's orders, in-server and cross-server, each page an
 * OrderSubFragment inside a ViewPager, and hands the picked order to a host web page. Both
 * sub-pages report selections back here through onOrderSelected. There the order is turned into
 * JSON and passed to the page's JavaScript function fOrderCallback, and then the host's click
 * listener fires, the same listener the close icon uses. The host must call setWebView and
 * setClickListener before these events for those steps to run. refresh forwards to whichever page
 * is current, and retries on the main thread while no page has been chosen yet.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.OrderSubFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;

import org.json.JSONObject;

import com.netease.cbg.fragments.RefreshableFragment;

/**
 * Serves as the selection listener for both sub-pages and as a RefreshableFragment, so a host can
 * ask it to reload the visible list.
 */
public class OrderFragmentForOnlineService extends CbgBaseFragment implements OrderSubFragment.OrderSelectListener, RefreshableFragment {
    /**
     * When non-null, each method first asks ThunderUtil.canDrop whether to skip its own body and
     * return ThunderUtil's result instead; otherwise it records the call with canTrace and runs
     * normally.
     */
    public static Thunder thunderState;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ListFragmentAdapter adapter;
    /**
     * Page that refresh forwards to; it stays null until onCreateView or a page change sets it.
     */
    private Fragment currentFragment;
    /**
     * Shared by the close icon and by order selection; while null, both of those actions do
     * nothing beyond the JavaScript callback.
     */
    private View.OnClickListener clickListener;
    /**
     * Receives the picked order through JavaScript; when null, a selection only triggers the click
     * listener.
     */
    private BaseWebView webView;

    public static OrderFragmentForOnlineService newInstance() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, null, thunderState, true, 24167)) {
            return (OrderFragmentForOnlineService) ThunderUtil.drop(new Object[0], null, null, thunderState, true, 24167);
        }
        ThunderUtil.canTrace(24167);
        return new OrderFragmentForOnlineService();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderState, false, 24168)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderState, false, 24168);
        }
        ThunderUtil.canTrace(24168);
        // The view is not attached to the container here; the fragment machinery adds the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.dialog_my_order, container, false);
        ((TextView) rootView.findViewById(R.id.dialog_tv_title)).setText(getString(R.string.select_consult_order));
        rootView.findViewById(R.id.dialog_iv_close).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderState;

            @Override
            public void onClick(View v) {
                if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24436)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24436);
                    return;
                }
                ThunderUtil.canTrace(24436);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        adapter = new ListFragmentAdapter(getChildFragmentManager());
        // Each sub-page gets this fragment as its listener before it is added to the adapter, so a
        // pick on either tab reaches onOrderSelected.
        OrderSubFragment inServerFragment = OrderSubFragment.newInstance("server", 1, ResourceUtils.getString2(R.string.all_order_in));
        inServerFragment.setOnOrderSelectListener(this);
        adapter.addFragment(inServerFragment);
        OrderSubFragment crossServerFragment = OrderSubFragment.newInstance("cross_server", 1, ResourceUtils.getString2(R.string.all_order_cross));
        crossServerFragment.setOnOrderSelectListener(this);
        adapter.addFragment(crossServerFragment);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static Thunder thunderState;

            @Override
            public void onPageSelected(int position) {
                if (thunderState != null && ThunderUtil.canDrop(new Object[]{position}, new Class[]{Integer.TYPE}, this, thunderState, false, 24639)) {
                    ThunderUtil.dropVoid(new Object[]{position}, new Class[]{Integer.TYPE}, this, thunderState, false, 24639);
                    return;
                }
                ThunderUtil.canTrace(24639);
                super.onPageSelected(position);
                viewPager.setTag(R.id.tree_click_event_ignore_widget_id, true);
                // The page that was just shown becomes the refresh target before refresh runs, so
                // switching tabs reloads the newly visible list.
                currentFragment = adapter.getItem(position);
                refresh();
            }
        });
        // The tabs are built from the adapter, so this call must follow setAdapter. The two
        // getTabAt calls below depend on the adapter holding the two pages added above.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.getTabAt(0).setCustomView(createTabView(ResourceUtils.getString2(R.string.all_order_in)));
        tabLayout.getTabAt(1).setCustomView(createTabView(ResourceUtils.getString2(R.string.all_order_cross)));
        // With item 0 selected, the first refresh targets the in-server page, so it loads as soon
        // as the view exists.
        currentFragment = adapter.getItem(viewPager.getCurrentItem());
        refresh();
        return rootView;
    }

    @Override
    public void refresh() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24169)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24169);
            return;
        }
        ThunderUtil.canTrace(24169);
        // A current page that does not implement RefreshableFragment is silently skipped, and no
        // retry is scheduled for it.
        if (currentFragment != null) {
            if (currentFragment instanceof RefreshableFragment) {
                ((RefreshableFragment) currentFragment).refresh();
            }
        } else {
            // The current page is not ready yet; try again shortly
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                public static Thunder thunderState;

                @Override
                public void run() {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24648)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24648);
                        return;
                    }
                    ThunderUtil.canTrace(24648);
                    // Calling refresh again repeats the null check, so the retries keep going
                    // every 100 ms until currentFragment is set, for example once onCreateView has
                    // run.
                    refresh();
                }
            }, 100);
        }
    }

    private View createTabView(String text) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 24170)) {
            return (View) ThunderUtil.drop(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 24170);
        }
        ThunderUtil.canTrace(24170);
        // tabLayout is passed only for layout parameters; the view is attached later by
        // setCustomView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_tab_item, tabLayout, false);
        TextView tvTabItem = view.findViewById(R.id.tv_tab_item);
        tvTabItem.setText(text);
        return view;
    }

    @Override
    public void onOrderSelected(Order order) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{order}, new Class[]{Order.class}, this, thunderState, false, 24171)) {
            ThunderUtil.dropVoid(new Object[]{order}, new Class[]{Order.class}, this, thunderState, false, 24171);
            return;
        }
        ThunderUtil.canTrace(24171);
        if (webView != null) {
            String json = buildOrderJson(order);
            // Each '%' is written as '%25' so that decoding the javascript: URL turns it back into
            // a plain percent sign, for example a status "10%" is sent as "10%25". The log line
            // below shows the JSON without that escaping.
            webView.loadUrl("javascript:fOrderCallback(" + json.replace("%", "%25") + ")");
            LogHelper.log("dev_test", "javascript:fOrderCallback(" + json + ")");
        }
        if (clickListener != null) {
            // The listener needs a View argument, so a new view with no id is passed. This gives
            // the host the same call a close click makes, but it cannot tell the two apart by the
            // view's id.
            View view = new View(getContext());
            clickListener.onClick(view);
        }
    }

    private String buildOrderJson(Order order) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{order}, new Class[]{Order.class}, this, thunderState, false, 24172)) {
            return (String) ThunderUtil.drop(new Object[]{order}, new Class[]{Order.class}, this, thunderState, false, 24172);
        }
        ThunderUtil.canTrace(24172);
        // Any exception while filling the object, including a null order or a null order.equip, is
        // caught. The JSON is then returned with only the fields put so far, so a null order gives
        // "{}".
        JSONObject json = new JSONObject();
        try {
            // The name joins the equip name, the display subtitle and the short summary, separated
            // by single spaces.
            json.put("name", order.getEquipName() + " " + order.equip.getDisplaySubTitle() + " " + order.equip.desc_sumup_short);
            json.put("server", order.equip.area_name + "-" + order.equip.server_name);
            // A total of zero or less is sent as an empty string instead of a formatted amount.
            json.put("price", order.price_total > 0 ? UrlUtils.formatSize(order.price_total) : "");
            json.put("image", order.equip.icon);
            json.put("orderNum", order.orderid);
            json.put("orderStatus", order.status_desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
