/*
 * Shows the user's orders in two OrderSubFragment pages, "all" and "cross_server", that share one
 * ViewPager and TabLayout. It reads the starting tab and an optional advertisement image URL from
 * the intent, gives both tabs inflated custom views, and shows the banner only when a URL was
 * supplied. As in the other activities, each method first lets ThunderUtil take over when the
 * static thunderDispatch is set and canDrop accepts the call.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.FragmentPagerAdapter;
import com.netease.cbg.fragments.OrderSubFragment;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.xyqcbg.statis.action.ScanAction;

public class MyOrderActivity extends XyqToolbarActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int currentTab;
    private View bannerLayout;
    private ImageView adBanner;
    public static Thunder thunderDispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunderDispatch, false, 4800)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunderDispatch, false, 4800);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setupToolbar();
        // Clears the action bar title; this screen's labels come from the tabs.
        getSupportActionBar().setTitle("");
        String adUrl = getIntent().getStringExtra("KEY_AD_URL");

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        bannerLayout = findViewById(R.id.layout_banner);
        adBanner = (ImageView) findViewById(R.id.ad_banner);

        menuHelper.showDefaultMenu();

        // Passed directly to setCurrentItem without a range check in this class.
        currentTab = getIntent().getIntExtra("key_current_tab", 0);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(OrderSubFragment.newInstance(null, false, false, "all", 0,
                ScanAction.orderIn, ResourceUtil.getString(R.string.all_order_in)));
        pagerAdapter.addFragment(OrderSubFragment.newInstance(null, false, false, "cross_server", 0,
                ScanAction.orderIn, ResourceUtil.getString(R.string.all_order_cross)));
        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter page, so getTabAt(0) and getTabAt(1) below exist only after
        // this call. The custom views must therefore be set afterwards.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentTab);

        tabLayout.getTabAt(0).setCustomView(createTabView(ResourceUtil.getString(R.string.all_order_in)));
        tabLayout.getTabAt(1).setCustomView(createTabView(ResourceUtil.getString(R.string.all_order_cross)));
        // TextUtils.isEmpty treats both null and "" as empty. In either case the banner layout
        // keeps the visibility it was given at inflation and no image is loaded.
        if (!TextUtils.isEmpty(adUrl)) {
            bannerLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(adBanner, adUrl);
        }
    }

    private View createTabView(String title) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, paramTypes, this, thunderDispatch, false, 4801)) {
                return (View) ThunderUtil.drop(new Object[]{title}, paramTypes, this, thunderDispatch, false, 4801);
            }
        }
        // Inflates with tabLayout as the parent so layout parameters resolve, but with
        // attachToRoot false, because TabLayout attaches the view itself through setCustomView.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_tab_item, tabLayout, false);
        TextView tv = (TextView) tabView.findViewById(R.id.tv_tab_item);
        tv.setText(title);
        return tabView;
    }
}
