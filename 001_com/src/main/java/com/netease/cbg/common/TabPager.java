/*
 * Keeps a TabHost row and a ViewPager of fragments on the same index. The constructor builds one
 * tab per tabCount, attaches the pager adapter, and then highlights tab 0; that last step reads
 * the tab views that setupTabs creates. Choosing a tab moves the pager, and choosing a page moves
 * the tab host. Both paths end in updateTabSelection, which greys the tab in selectedIndex and
 * colours the new one. All config fields must be set, and titles and contents need at least
 * tabCount entries.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.EmptyTabContentFactory;

public class TabPager {
    /**
     * Checked by TabPager's own methods; each inner class declares its own thunder field, which
     * hides this one inside it.
     */
    public static Thunder thunder;

    /**
     * Filled in by the caller before construction. TabPager keeps the reference and reads its
     * fields when needed.
     */
    public static class TabPagerConfig {
        public Activity activity;
        public ViewPager viewPager;
        public TabHost tabHost;
        public int tabCount;
        public String[] titles;
        public String[] contents;
        public FragmentFactory factory;
        public FragmentManager fragmentManager;
    }

    /**
     * Supplies the fragment for a page position; the pager adapter calls it whenever it needs a
     * page it does not hold.
     */
    public static abstract class FragmentFactory {
        public abstract Fragment createFragment(int position);
    }

    private TabPagerConfig config;
    /**
     * Index of the highlighted tab. It is -1 until the constructor's first updateTabSelection,
     * which tells that call there is no previous tab to grey.
     */
    private int selectedIndex = -1;

    public TabPager(TabPagerConfig config) {
        this.config = config;

        setupTabs();
        setupPager();
        updateTabSelection(0);
    }

    private void setupPager() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16634)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16634);
            return;
        }
        ThunderUtil.canTrace(16634);
        // Pages come from TabPagerAdapter, which asks config.factory for each fragment; the page
        // listener keeps the tab host in step.
        config.viewPager.setAdapter(new TabPagerAdapter(config.fragmentManager));
        config.viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void setupTabs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16633)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16633);
            return;
        }
        ThunderUtil.canTrace(16633);
        // A TabHost that is not hosted by a TabActivity needs setup() before tabs are added.
        config.tabHost.setup();
        for (int i = 0; i < config.tabCount; i++) {
            // Each tab is tagged with titles[i], while its label shows contents[i] in a view
            // inflated from tabspec_game_list with its underline shown.
            TabHost.TabSpec spec = config.tabHost.newTabSpec(config.titles[i]);
            View item = config.activity.getLayoutInflater().inflate(R.layout.tabspec_game_list, null);
            ((TextView) item.findViewById(R.id.txv_game_kind)).setText(config.contents[i]);
            item.findViewById(R.id.frame_line).setVisibility(View.VISIBLE);
            spec.setIndicator(item);
            spec.setContent(new EmptyTabContentFactory(config.activity));
            config.tabHost.addTab(spec);
        }
        // The listener is attached only after all tabs exist, so adding the first tab, which makes
        // it current, does not call back into the pager.
        config.tabHost.setOnTabChangedListener(new TabChangeListener());
    }

    private void updateTabSelection(int index) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, argTypes, this, thunder, false, 16635)) {
                ThunderUtil.dropVoid(new Object[]{index}, argTypes, this, thunder, false, 16635);
                return;
            }
        }
        ThunderUtil.canTrace(16635);
        // Skipped on the first call, when no tab has been highlighted yet.
        if (selectedIndex != -1) {
            View old = config.tabHost.getTabWidget().getChildTabViewAt(selectedIndex);
            old.findViewById(R.id.frame_line).setBackgroundColor(getColor2(R.color.pre_grey3));
            ((TextView) old.findViewById(R.id.txv_game_kind)).setTextColor(getColor2(R.color.pre_grey6));
        }

        // The new tab's underline and text take colorPrimary; a deselected tab reverts to
        // pre_grey3 for its underline and pre_grey6 for its text.
        int selectedColor = getColor2(R.color.colorPrimary);
        View view = config.tabHost.getTabWidget().getChildTabViewAt(index);
        View lineView = view.findViewById(R.id.frame_line);
        lineView.setBackgroundColor(selectedColor);
        lineView.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.txv_game_kind)).setTextColor(selectedColor);
        selectedIndex = index;
    }

    /**
     * Uses Resources.getColor(int), which takes no theme; the annotation silences its deprecation
     * warning.
     */
    @SuppressWarnings("deprecation")
    private int getColor2(int resId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{resId}, argTypes, this, thunder, false, 16636)) {
                return (int) ThunderUtil.drop(new Object[]{resId}, argTypes, this, thunder, false, 16636);
            }
        }
        ThunderUtil.canTrace(16636);
        return config.activity.getResources().getColor(resId);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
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
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 16217)) {
                    ThunderUtil.dropVoid(new Object[]{position}, argTypes, this, thunder, false, 16217);
                    return;
                }
            }
            ThunderUtil.canTrace(16217);
            // A page that is already highlighted is ignored; otherwise the tab host is moved to
            // match and the highlight is redrawn.
            if (position == selectedIndex) {
                return;
            }
            config.tabHost.setCurrentTab(position);
            updateTabSelection(position);
        }
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public static Thunder thunder;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 17137)) {
                    return (Fragment) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 17137);
                }
            }
            ThunderUtil.canTrace(17137);
            // Fragments are only created here, on demand. A FragmentStatePagerAdapter can drop
            // pages and ask for them again, so the factory may be called for the same position
            // more than once.
            return config.factory.createFragment(position);
        }

        @Override
        public int getCount() {
            // Read from the config on each call; it must match the number of tabs setupTabs added.
            return config.tabCount;
        }
    }

    private class TabChangeListener implements TabHost.OnTabChangeListener {
        public static Thunder thunder;

        @Override
        public void onTabChanged(String tabId) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{tabId}, argTypes, this, thunder, false, 16644)) {
                    ThunderUtil.dropVoid(new Object[]{tabId}, argTypes, this, thunder, false, 16644);
                    return;
                }
            }
            ThunderUtil.canTrace(16644);
            // tabId is not used; the index comes from the tab host's current tab.
            int index = config.tabHost.getCurrentTab();
            if (index == selectedIndex) {
                return;
            }
            // Moving the pager can notify PageChangeListener for this same index. Calling
            // updateTabSelection twice with one index leaves the same colours, since the second
            // call greys and then recolours that tab.
            config.viewPager.setCurrentItem(index);
            updateTabSelection(index);
        }
    }

    /**
     * Only moves the tab host. Its change listener then moves the pager and updates the highlight,
     * and a position that is already current changes nothing.
     */
    public void setCurrentTab(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 16631)) {
                ThunderUtil.dropVoid(new Object[]{position}, argTypes, this, thunder, false, 16631);
                return;
            }
        }
        ThunderUtil.canTrace(16631);
        config.tabHost.setCurrentTab(position);
    }

    /** Hands the owner's visibility on to the page that is showing (OrderFragment when hidden/shown). */
    public void setUserVisibleHint(boolean visible) {
        androidx.viewpager.widget.PagerAdapter adapter = config.viewPager.getAdapter();
        // With no adapter or no pages there is no current page to notify.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // The pager already holds the current page, so this returns it without creating a new one.
        Object page = adapter.instantiateItem(config.viewPager, config.viewPager.getCurrentItem());
        // instantiateItem returns Object; only Fragment pages receive the hint.
        if (page instanceof Fragment) {
            ((Fragment) page).setUserVisibleHint(visible);
        }
    }
}
