/*
 * Shows the user's equipment in a ViewPager with tabs. Three EquipFragment pages are always
 * present, and a fourth is added when UserData reports back-or-problem equipment, either at
 * creation or later through onUserDataUpdate. tabTitles is kept index-aligned with the adapter's
 * fragments, because getPageTitle reads it by position. setupTabs rebuilds the custom tab views
 * and restores currentTab, which pageChangeListener keeps current as the user swipes. Every method
 * first checks the static thunderDispatch, and when ThunderUtil.canDrop accepts the call,
 * ThunderUtil handles it and the method's own body is skipped.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.BaseUserData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.FragmentPagerAdapter;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.EquipFragment;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.xyqcbg.model.UserData;

import java.util.ArrayList;
import java.util.List;

public class MyEquipActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Created in onCreate whether or not it is shown, so onUserDataUpdate can add this same
     * instance later. The contains check there depends on it being the same object.
     */
    private CbgBaseFragment otherEquipFragment;
    /**
     * Must stay in the same order as the adapter's fragments, because getPageTitle calls
     * tabTitles.get(position). Adding a fragment without its title would throw
     * IndexOutOfBoundsException when tabs are built.
     */
    private List<String> tabTitles = new ArrayList<String>();
    /**
     * Starts from the intent extra, is updated by pageChangeListener, and is reset to 0 in
     * setupTabs when it points past the last tab.
     */
    private int currentTab;
    /**
     * When null, every method in this class runs its own body without consulting ThunderUtil.
     */
    public static Thunder thunderDispatch;

    /**
     * Records the selected page, so a later setupTabs rebuild reselects the page the user was on
     * rather than the intent's original tab.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        public static Thunder thunderDispatch;

        @Override
        public void onPageSelected(int i) {
            if (thunderDispatch != null) {
                Class[] paramTypes = new Class[]{Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{i}, paramTypes, this, thunderDispatch, false, 4792)) {
                    ThunderUtil.dropVoid(new Object[]{i}, paramTypes, this, thunderDispatch, false, 4792);
                    return;
                }
            }
            super.onPageSelected(i);
            currentTab = i;
        }
    };

    public interface TabSwitchListener {
        void onSwitchRequested();
    }

    /**
     * Given only to the first page's fragment. A switch request from it moves the pager to index
     * 1, the second tab.
     */
    private TabSwitchListener tabSwitchListener = new TabSwitchListener() {
        public static Thunder thunderDispatch;

        @Override
        public void onSwitchRequested() {
            if (thunderDispatch == null || !ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4793)) {
                viewPager.setCurrentItem(1);
                return;
            }
            ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4793);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunderDispatch, false, 4794)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunderDispatch, false, 4794);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_my_equip);
        setupToolbar();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side alive. With at most four pages, every fragment
        // stays created once the pager has laid out.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        menuHelper.showDefaultMenu();

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            public static Thunder thunderDispatch;

            @Override
            public CharSequence getPageTitle(int position) {
                if (thunderDispatch != null) {
                    Class[] paramTypes = new Class[]{Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{position}, paramTypes, this, thunderDispatch, false, 4791)) {
                        return (CharSequence) ThunderUtil.drop(new Object[]{position}, paramTypes, this, thunderDispatch, false, 4791);
                    }
                }
                String title = tabTitles.get(position);
                // The store-equipment count is appended only to the second tab. For example, a
                // count of 5 turns the title "未上架" into "未上架(5)", while a count of 0 leaves the
                // bare title.
                if (position == 1 && UserData.get().getStoreEquipNum() > 0) {
                    return String.format("%s(%s)", title, UserData.get().getStoreEquipNum());
                }
                return title;
            }
        };
        // The first argument is built as the comma-separated string "2,3". Each fragment also gets
        // its own int argument (1, 2, 3, and 0 for the extra page) and its tab title.
        EquipFragment onSaleF = EquipFragment.newInstance(String.format("%s,%s",
                2, 3), false, false, 1, "上架中");
        pagerAdapter.addFragment(onSaleF);
        onSaleF.setTabSwitchListener(tabSwitchListener);

        pagerAdapter.addFragment(EquipFragment.newInstance(String.format("%s", 1), false, false, 2, "未上架"));
        pagerAdapter.addFragment(EquipFragment.newInstance(String.format("%s,%s,%s", 4, 5,
                6), true, true, 3, "已售出"));

        tabTitles.add("上架中");
        tabTitles.add("未上架");
        tabTitles.add("已售出");

        // Built unconditionally but attached only when the flag below is true. Otherwise it waits
        // for onUserDataUpdate.
        otherEquipFragment = EquipFragment.newInstance(String.format("%s,%s", 0, 7), false, false, 0, "其他");
        if (UserData.get().getHasBackOrProblemEquip()) {
            pagerAdapter.addFragment(otherEquipFragment);
            tabTitles.add("其他");
        }
        // Set only after all initial fragments are added, so the pager sees the final page count
        // on its first layout.
        viewPager.setAdapter(pagerAdapter);

        // Defaults to 0 when the extra is absent. An out-of-range value is corrected in setupTabs,
        // not here.
        currentTab = getIntent().getIntExtra("key_current_tab", 0);
        setupTabs();
    }

    /**
     * 根据适配器重建 tab，并恢复当前选中的页
     */
    private void setupTabs() {
        if (thunderDispatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4795)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4795);
            return;
        }
        // Removed first because addOnPageChangeListener appends to a list. Without this, each
        // rebuild would register the listener one more time.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // setupWithViewPager fills the TabLayout with default tabs from the adapter. They are
        // cleared at once so custom views can replace them, one per page, in adapter order.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeAllTabs();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Concatenating with "" turns the CharSequence title, which may include the count
            // suffix, into a String.
            View tabView = EquipViewUtils.createTabView(tabLayout, pagerAdapter.getPageTitle(i) + "");
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        // Example: the intent asks for tab 3, but only three titles exist, so 3 > 2 and the
        // selection falls back to tab 0.
        if (currentTab > tabTitles.size() - 1) {
            currentTab = 0;
        }
        viewPager.setCurrentItem(currentTab);
        // Re-added only after the restore, so the listener is registered exactly once.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected String[] getObservedEvents() {
        if (thunderDispatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4796)) {
            return (String[]) ThunderUtil.drop(new Object[0], null, this, thunderDispatch, false, 4796);
        } else {
            return new String[]{"local.onsale_changed"};
        }
    }

    @Override
    protected void refreshUserData() {
        if (thunderDispatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4797)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4797);
            return;
        }
        // Passes this activity to UserData.requestUpdate. Fresh data reaches this class through
        // onUserDataUpdate.
        UserData.get().requestUpdate(this);
    }

    public void updateTabTitles() {
        if (thunderDispatch == null || !ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4798)) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Assumes every tab carries a custom view containing tv_tab_item, which holds
                // after setupTabs. Updating the text in place refreshes the count suffix without
                // rebuilding the tabs.
                TextView tv = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_item);
                tv.setText(pagerAdapter.getPageTitle(i));
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4798);
    }

    @Override
    public void onUserDataUpdate(BaseUserData newUserData) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{BaseUserData.class};
            if (ThunderUtil.canDrop(new Object[]{newUserData}, paramTypes, this, thunderDispatch, false, 4799)) {
                ThunderUtil.dropVoid(new Object[]{newUserData}, paramTypes, this, thunderDispatch, false, 4799);
                return;
            }
        }
        super.onUserDataUpdate(newUserData);
        // Guards against updates that arrive before onCreate has assigned the views.
        if (tabLayout != null) {
            // The contains check stops the extra page from being added twice. Once added it is
            // never removed, so later updates only refresh titles. The order matters: fragment,
            // then title, then notify, then rebuild, so getPageTitle finds a title for the new
            // index.
            if (UserData.get().getHasBackOrProblemEquip() && !pagerAdapter.getFragments().contains(otherEquipFragment)) {
                pagerAdapter.addFragment(otherEquipFragment);
                tabTitles.add("其他");
                pagerAdapter.notifyDataSetChanged();
                setupTabs();
            } else {
                updateTabTitles();
            }
        }
    }
}
