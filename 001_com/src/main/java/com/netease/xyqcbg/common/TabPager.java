/*
 * Keeps a TabHost and a ViewPager in step so that tab i and page i are shown together. The
 * constructor builds one inflated tab indicator per entry of the PagerConfig, attaches a
 * FragmentStatePagerAdapter whose pages come from the config's PageProvider, and then highlights
 * tab 0. A tab change moves the pager and a page swipe moves the TabHost, and both paths go
 * through highlightTab. highlightTab recolours the old and new indicators and records
 * selectedIndex, and that shared index is what lets each listener ignore the echo of the other.
 */
package com.netease.xyqcbg.common;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.widget.DummyTabContent;

/**
 * Tab和Pager的关联类
 */
public class TabPager {
    /**
     * Supplied once by the caller and read by every method and inner class. tags and labels need
     * at least count entries, because initTabs indexes both up to count - 1.
     */
    private PagerConfig config;
    /**
     * Index of the highlighted tab, or -1 before the first highlightTab call. The -1 tells
     * highlightTab there is no previous tab to grey out.
     */
    private int selectedIndex = -1;
    /**
     * When set, a hooked method first asks ThunderUtil.canDrop with its own numeric id. If that
     * agrees, ThunderUtil.drop or dropVoid handles the call and the method body is skipped;
     * otherwise canTrace runs with the same id and the body continues.
     */
    public static Thunder thunder;

    public TabPager(PagerConfig config) {
        this.config = config;
        // The tabs must exist before highlightTab(0) looks up the child tab view at index 0, so
        // the config needs a count of at least one.
        initTabs();
        initViewPager();

        highlightTab(0);
    }

    /**
     * Resolves a colour resource through the activity's resources, and gives highlightTab the
     * colours for the selected and unselected styles.
     */
    private int getColor(int resId) {
        if (thunder != null) {
            Class[] argClasses = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{resId}, argClasses, this, thunder, false, 25411)) {
                return (int) ThunderUtil.drop(new Object[]{resId}, argClasses, this, thunder, false, 25411);
            }
        }
        ThunderUtil.canTrace(25411);
        return config.activity.getResources().getColor(resId);
    }

    private void initViewPager() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25409)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25409);
            return;
        }
        ThunderUtil.canTrace(25409);
        // Pages are created on demand by config.fragmentFactory and their number is config.count,
        // so page positions line up with tab indexes.
        PagerAdapter adapter = new _PagerAdapter(config.fragmentManager);
        config.viewPager.setAdapter(adapter);
        config.viewPager.setOnPageChangeListener(new _OnPageChangeListener());
    }

    private void initTabs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25408)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25408);
            return;
        }
        ThunderUtil.canTrace(25408);
        // setup() has to run before addTab so that the TabHost has located its TabWidget and
        // content frame.
        config.tabHost.setup();
        // 创建标签选项
        TabHost.TabSpec spec;
        for (int i = 0; i < config.count; i++) {
            // Each tab is keyed by tags[i]. onTabChanged does not use this tag and reads the index
            // from getCurrentTab instead.
            spec = config.tabHost.newTabSpec(config.tags[i]);

            View tabitem = config.activity.getLayoutInflater().inflate(R.layout.tabspec_game_list, null);
            ((TextView) tabitem.findViewById(R.id.txv_game_kind)).setText(config.labels[i]);
            // The underline is made visible on every tab up front, so unselected tabs show it too,
            // in the grey colour highlightTab gives them.
            tabitem.findViewById(R.id.frame_line).setVisibility(View.VISIBLE);
            spec.setIndicator(tabitem);
            // The TabHost only gets placeholder content; the visible page comes from the
            // ViewPager.
            spec.setContent(new DummyTabContent(config.activity));
            config.tabHost.addTab(spec);
        }
        config.tabHost.setOnTabChangedListener(new TabChangeListener());
    }

    /**
     * 高亮显示tab
     *
     * @param index 将要被高亮的tab的索引
     */
    private void highlightTab(int index) {
        if (thunder != null) {
            Class[] argClasses = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, argClasses, this, thunder, false, 25410)) {
                ThunderUtil.dropVoid(new Object[]{index}, argClasses, this, thunder, false, 25410);
                return;
            }
        }
        ThunderUtil.canTrace(25410);

        // Example: moving from tab 0 to tab 2 first resets tab 0's line to cardLineColor and its
        // text to textGrayColor. It then paints tab 2's line and text with colorPrimary and stores
        // 2.
        if (selectedIndex != -1) {
            View tabView = config.tabHost.getTabWidget().getChildTabViewAt(selectedIndex);
            View line = tabView.findViewById(R.id.frame_line);
            line.setBackgroundColor(getColor(R.color.cardLineColor));
            TextView txvKind = tabView.findViewById(R.id.txv_game_kind);
            txvKind.setTextColor(getColor(R.color.textGrayColor));
        }

        int color = getColor(R.color.colorPrimary);

        View tabView = config.tabHost.getTabWidget().getChildTabViewAt(index);
        View line = tabView.findViewById(R.id.frame_line);
        line.setBackgroundColor(color);
        line.setVisibility(View.VISIBLE);
        TextView txvKind = tabView.findViewById(R.id.txv_game_kind);
        txvKind.setTextColor(color);

        // This is recorded last, so a listener that is called afterwards for the same position
        // returns early.
        selectedIndex = index;
    }

    /**
     * Goes through the TabHost so that onTabChanged fires and moves the pager and the highlight,
     * just as a tab tap would. Selecting the tab that is already current changes nothing.
     */
    public void setCurrentTab(int index) {
        if (thunder != null) {
            Class[] argClasses = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, argClasses, this, thunder, false, 25406)) {
                ThunderUtil.dropVoid(new Object[]{index}, argClasses, this, thunder, false, 25406);
                return;
            }
        }
        ThunderUtil.canTrace(25406);
        config.tabHost.setCurrentTab(index);
    }

    /**
     * A plain holder the caller fills in before constructing TabPager. count drives both the
     * number of tabs and the adapter's page count.
     */
    public static class PagerConfig {
        public TabHost tabHost;
        public ViewPager viewPager;
        public PageProvider fragmentFactory;
        public int count;
        public Activity activity;
        public FragmentManager fragmentManager;
        public String[] tags;
        public String[] labels;
    }

    private class _PagerAdapter extends FragmentStatePagerAdapter {
        public static Thunder thunder;

        public _PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            if (thunder != null) {
                Class[] argClasses = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{position}, argClasses, this, thunder, false, 25724)) {
                    return (Fragment) ThunderUtil.drop(new Object[]{position}, argClasses, this, thunder, false, 25724);
                }
            }
            ThunderUtil.canTrace(25724);
            // FragmentStatePagerAdapter calls this when it needs a fragment for a position it does
            // not currently hold, so page creation stays with the caller's PageProvider.
            return config.fragmentFactory.createFragment(position);
        }

        @Override
        public int getCount() {
            return config.count;
        }

    }

    private class _OnPageChangeListener implements ViewPager.OnPageChangeListener {
        public static Thunder thunder;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (thunder != null) {
                Class[] argClasses = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{position}, argClasses, this, thunder, false, 25304)) {
                    ThunderUtil.dropVoid(new Object[]{position}, argClasses, this, thunder, false, 25304);
                    return;
                }
            }
            ThunderUtil.canTrace(25304);
            // A swipe to the page that is already highlighted stops here.
            if (position == selectedIndex) {
                return;
            }
            // Moving the TabHost fires onTabChanged, which asks the pager for the page it already
            // shows. Since that page is current, no further onPageSelected follows.
            config.tabHost.setCurrentTab(position);
            highlightTab(position);
        }

    }

    private class TabChangeListener implements TabHost.OnTabChangeListener {
        public static Thunder thunder;

        @Override
        public void onTabChanged(String label) {
            if (thunder != null) {
                Class[] argClasses = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{label}, argClasses, this, thunder, false, 25412)) {
                    ThunderUtil.dropVoid(new Object[]{label}, argClasses, this, thunder, false, 25412);
                    return;
                }
            }
            ThunderUtil.canTrace(25412);
            // The index is read from the TabHost, not from the passed tag, so it maps straight
            // onto the pager position.
            int index = config.tabHost.getCurrentTab();
            if (index == selectedIndex) {
                return;
            }
            // Moving the pager fires onPageSelected, which hands the TabHost the tab that is
            // already current, so the exchange stops there.
            config.viewPager.setCurrentItem(index);
            highlightTab(index);
        }

    }

    /**
     * Supplies the fragment for each pager position. It is implemented by the caller and stored in
     * PagerConfig.fragmentFactory.
     */
    public abstract static class PageProvider {
        public abstract Fragment createFragment(int position);
    }

}
