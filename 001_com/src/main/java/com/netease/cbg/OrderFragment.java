/*
 * Hosts two tabs, for unpaid and for paid orders, by filling a TabPagerConfig from parallel arrays
 * plus a factory that builds each tab's fragment by position. The "product" argument, read in
 * onCreate, sets the custom bar's product. When the fragment is hidden or shown, that change is
 * passed to the pager as its visibility hint.
 */
package com.netease.cbg;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.TabPager;

/**
 * 订单页
 */
public class OrderFragment extends BarFragmentBase {
    /**
     * Has to match the length of mTabTags, mTabTexts and the factory's class array, which each
     * hold two entries.
     */
    private int mTabNum = 2;
    private String[] mTabTags = {
            "unpaid_order",
            "paid_order",
    };
    private String[] mTabTexts = {
            "待付款订单",
            "已付款订单",
    };
    private TabHost mTabHost;
    private ViewPager mViewPager;
    private TabPager mTabPager;
    private String mProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProduct = getArguments().getString("product");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order, container, false);
        mTabHost = (TabHost) v.findViewById(R.id.tabhost_order);
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager_order);

        TabPager.TabPagerConfig config = new TabPager.TabPagerConfig();
        config.tabCount = mTabNum;
        config.titles = mTabTags;
        config.contents = mTabTexts;
        config.tabHost = mTabHost;
        config.viewPager = mViewPager;
        config.fragmentManager = getChildFragmentManager();
        config.activity = getActivity();
        config.factory = new TabPager.FragmentFactory() {
            // Indexed by tab position: 0 gives UnpaidOrderFragment and 1 gives PaidOrderFragment,
            // the same order as the tag and text arrays.
            Class<?>[] mFgClasses = new Class<?>[]{
                    UnpaidOrderFragment.class,
                    PaidOrderFragment.class
            };

            @Override
            public Fragment createFragment(int position) {
                Fragment fg = null;
                try {
                    // Calls each class's no-argument constructor through reflection; if that
                    // fails, the factory returns null for that position.
                    fg = (Fragment) mFgClasses[position].newInstance();
                } catch (java.lang.InstantiationException
                        | IllegalAccessException e) {
                    fg = null;
                }
                return fg;
            }
        };

        mTabPager = new TabPager(config);
        mTabPager.setCurrentTab(0);

        getCustomBar().Config.setTitle("订单").setProduct(mProduct);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The pager exists only after onCreateView, so the check skips calls that come before it.
        if (mTabPager != null){
            mTabPager.setUserVisibleHint(!hidden);
        }
    }
}
