/*
 * Shows the user's coupons in three tabs: unused, used and expired. Each tab is a
 * CouponListFragment built from the intent's coupon type and a status code. onCreate records the
 * current time in seconds as the last coupon update time and reads KEY_COUPON_TYPE, defaulting to
 * 0. It then sets up the toolbar, a title chosen by type, and the pager with custom tab views. A
 * help icon in the options menu shows config text for the same type. Type 2 selects the
 * red-package title and help, and any other value selects the coupon ones.
 */
package com.netease.xyqcbg.activities;

import com.netease.xyqcbg.common.AppComponent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.fragments.coupon.CouponListFragment;

import account.login.EquipHelper;

public class CouponActivity extends CbgBaseActivity {

    /**
     * When it is set and ThunderUtil.canDrop accepts a call, each method here returns
     * ThunderUtil's result instead of running its body.
     */
    public static Thunder patchThunder;

    /**
     * Read once in onCreate, before the toolbar title, the fragments and the help click use it.
     */
    private int couponType;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Inflates with attachToRoot false, so TabLayout can install the view as a tab's custom view.
     * tabLayout must already be assigned, because it supplies the layout params.
     */
    private View createTabView(String tabTitle) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tabTitle}, parameterTypes, this, thunder, false, 23501)) {
                return (View) ThunderUtil.drop(new Object[]{tabTitle}, parameterTypes, this, patchThunder, false, 23501);
            }
        }
        ThunderUtil.canTrace(23501);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.xyq_layout_tab_item, tabLayout, false);
        ((TextView) view.findViewById(R.id.tv_tab_item)).setText(tabTitle);
        return view;
    }

    /**
     * setupToolbar must run first, since the menu and the bottom line hidden below belong to the
     * toolbar it builds.
     */
    private void initToolbar() {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23498)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 23498);
            return;
        }
        ThunderUtil.canTrace(23498);
        setupToolbar();
        if (menuHelper != null) {
            menuHelper.hideMenu();
        }
        findViewById(R.id.toolbar_bottom_line).setVisibility(View.GONE);
        if (currentProduct.isXyq()) {
            menuHelper.hideMenu();
        }
    }

    private void initView() {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23500)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 23500);
            return;
        }
        ThunderUtil.canTrace(23500);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        ListFragmentAdapter listFragmentAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        // Status codes 0, 2 and 1 give the page order unused, used, expired. The custom tab views
        // below are set by index, so they must follow the same order.
        listFragmentAdapter.addFragment(CouponListFragment.newInstance(this.couponType, 0, ResourceUtils.getString(R.string.no_use)));
        listFragmentAdapter.addFragment(CouponListFragment.newInstance(this.couponType, 2, ResourceUtils.getString(R.string.has_used)));
        listFragmentAdapter.addFragment(CouponListFragment.newInstance(this.couponType, 1, ResourceUtils.getString(R.string.expired)));
        this.viewPager.setAdapter(listFragmentAdapter);
        // With three pages and a limit of 3, all pages stay created when the user switches tabs.
        this.viewPager.setOffscreenPageLimit(3);
        // Creates one tab per adapter page, so getTabAt(0), getTabAt(1) and getTabAt(2) below
        // exist only after this call, with all three fragments added.
        this.tabLayout.setupWithViewPager(this.viewPager);
        tabLayout.getTabAt(0).setCustomView(createTabView(ResourceUtils.getString(R.string.no_use)));
        tabLayout.getTabAt(1).setCustomView(createTabView(ResourceUtils.getString(R.string.has_used)));
        tabLayout.getTabAt(2).setCustomView(createTabView(ResourceUtils.getString(R.string.expired)));
    }

    @Override 
    protected void onCreate(Bundle bundle) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, parameterTypes, this, thunder, false, 23497)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, parameterTypes, this, patchThunder, false, 23497);
                return;
            }
        }
        ThunderUtil.canTrace(23497);
        super.onCreate(bundle);
        setContentView(R.layout.xyq_activity_coupon);
        ProductFactory productFactory = this.currentProduct;
        if (productFactory != null) {
            // Stored in whole seconds, so 12,345 ms is saved as 12.
            productFactory.getServerInfoStore().getLastCouponUptime().setValue(Long.valueOf(System.currentTimeMillis() / 1000));
        }
        this.couponType = getIntent().getIntExtra("KEY_COUPON_TYPE", 0);
        initToolbar();
        // Type 2 gets the red-package title, and any other value, including the default 0, gets
        // the coupon title.
        setTitle(getString(this.couponType == 2 ? R.string.coupon_red_package : R.string.coupon_favor));
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] parameterTypes = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, parameterTypes, this, thunder, false, 23499)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{menu}, parameterTypes, this, patchThunder, false, 23499)).booleanValue();
            }
        }
        ThunderUtil.canTrace(23499);
        // setShowAsAction(2) is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the help icon in the
        // toolbar. The click is handled on the ImageView action view.
        MenuItem menuItemAdd = menu.add(0, R.id.action_help, 0, "");
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(EquipViewUtils.getTintedDrawableByContext(this, R.drawable.icon_help));
        menuItemAdd.setActionView(imageView);
        menuItemAdd.setShowAsAction(2);
        imageView.setOnClickListener(new View.OnClickListener() { 
            public static Thunder patchThunder;

            @Override 
            public void onClick(View view) {
                Thunder currentThunder = patchThunder;
                if (currentThunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, currentThunder, false, 23251)) {
                        ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, patchThunder, false, 23251);
                        return;
                    }
                }
                ThunderUtil.canTrace(23251);
                String couponHelperText;
                String couponType;
                // Reads couponType at click time and uses it to choose both the config key and the
                // dialog title.
                if (CouponActivity.this.couponType == 2) {
                    couponHelperText = AppComponent.getInstance().getConfig().getString("red_package_help");
                    couponType = "现金红包功能介绍";
                } else {
                    couponHelperText = AppComponent.getInstance().getConfig().getString("coupon_help");
                    couponType = "优惠券功能介绍";
                }
                EquipHelper.showMessage(CouponActivity.this.getContext(), couponHelperText, couponType);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
