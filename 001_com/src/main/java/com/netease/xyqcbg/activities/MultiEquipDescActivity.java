/*
 * Shows detail pages in a ViewPager, one page per entry, with a dot row and an action-bar title
 * that follow the selected page. When "key_is_show_role" is set, the pages are the role tabs from
 * the product config and all share one role JSON string. Otherwise they are EquipDescItems parsed
 * from a JSON extra. The adapter creates an EquipDescFragment per position, and the activity
 * answers getDescItem as its EquipItemProvider. isShowRole and the two lists are read by
 * getPageCount, updateTitle and getDescItem, so onCreate fills them before attaching the adapter.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.autotracker.parser.TraceOnPageChangeListener;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.json.CbgKeep;
import com.netease.xyqcbg.fragments.EquipDescFragment;
import com.netease.xyqcbg.model.EquipDescItem;

import java.util.List;

public class MultiEquipDescActivity extends CbgBaseActivity implements EquipDescFragment.EquipItemProvider {
    public static Thunder thunderData;
    private ViewPager viewPager;
    private ViewGroup dotGuideContainer;
    private boolean isShowRole;
    private String roleData = null;
    /**
     * Stays null in role mode; roleTabs is always parsed, but is used only when isShowRole is
     * true.
     */
    private List<EquipDescItem> equipDescItems = null;
    private List<RoleTabItem> roleTabs;
    private int showIndex = 0;
    /**
     * -1 means no dot is selected yet, so selectDot has nothing to clear on its first call.
     */
    private int selectedDot = -1;
    private int serverId;
    private String orderSn;
    private String eid;

    /**
     * Built in a field initializer, so getSupportFragmentManager is called during construction;
     * the page count comes from getPageCount.
     */
    private FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        public static Thunder b;

        @Override
        public int getCount() {
            if (b != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, b, false, 23207)) {
                    return (Integer) ThunderUtil.drop(new Object[]{}, null, this, b, false, 23207);
                }
            }
            ThunderUtil.canTrace(23207);
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            if (b != null) {
                Class[] argClass = {int.class};
                if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, argClass, this, b, false, 23206)) {
                    return (Fragment) ThunderUtil.drop(new Object[]{Integer.valueOf(position)}, argClass, this, b, false, 23206);
                }
            }
            ThunderUtil.canTrace(23206);
            // Each fragment gets the product key, its position, and the order fields read in
            // onCreate.
            return EquipDescFragment.newInstanceWithOrder(MultiEquipDescActivity.this.currentProduct.getProductKey(), position, serverId, orderSn, eid);
        }
    };

    private int getPageCount() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 23168)) {
                return (Integer) ThunderUtil.drop(new Object[]{}, null, this, thunderData, false, 23168);
            }
        }
        ThunderUtil.canTrace(23168);
        // Chooses the list that matches the current mode.
        return isShowRole ? roleTabs.size() : equipDescItems.size();
    }

    /**
     * Rebuilds the indicator row from scratch, adding no dots for zero or one page. Otherwise each
     * page gets a square ImageView of dot_guide_size with a left margin of the same size; three
     * pages give three dots, each preceded by a gap equal to its width.
     */
    private void buildDotGuide() {
        if (thunderData != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunderData, false, 23164)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunderData, false, 23164);
                return;
            }
        }
        ThunderUtil.canTrace(23164);
        dotGuideContainer.removeAllViews();

        if (this.getPageCount() <= 1) {
            return;
        }
        int pageNum = getPageCount();
        int guideSize = getResources().getDimensionPixelSize(R.dimen.dot_guide_size);

        for (int i = 0; i < pageNum; i++) {
            ImageView dotIndicator = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(guideSize, guideSize);
            params.setMargins(guideSize, 0, 0, 0);
            dotIndicator.setImageResource(R.drawable.dot_guide_equip);
            dotGuideContainer.addView(dotIndicator, params);
        }
    }


    /**
     * Uses the same guard of one page or fewer, since no dots exist then. For example, moving from
     * page 0 to page 2 unselects child 0, selects child 2 and stores 2.
     */
    private void selectDot(int position) {
        if (thunderData != null) {
            Class[] argClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, argClass, this, thunderData, false, 23167)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(position)}, argClass, this, thunderData, false, 23167);
                return;
            }
        }
        ThunderUtil.canTrace(23167);
        if (this.getPageCount() <= 1) {
            return;
        }

        if (selectedDot > -1) {
            dotGuideContainer.getChildAt(selectedDot).setSelected(false);
        }
        dotGuideContainer.getChildAt(position).setSelected(true);
        selectedDot = position;
    }

    private void updateTitle(int position) {
        if (thunderData != null) {
            Class[] argClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, argClass, this, thunderData, false, 23166)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(position)}, argClass, this, thunderData, false, 23166);
                return;
            }
        }
        ThunderUtil.canTrace(23166);

        // Role pages take the tab label and equipment pages take the item title.
        String title = isShowRole ? roleTabs.get(position).label : equipDescItems.get(position).title;
        getSupportActionBar().setTitle(title);
    }

    @Override
    public EquipDescItem getDescItem(int position) {
        if (thunderData != null) {
            Class[] argClass = {int.class};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, argClass, this, thunderData, false, 23165)) {
                return (EquipDescItem) ThunderUtil.drop(new Object[]{Integer.valueOf(position)}, argClass, this, thunderData, false, 23165);
            }
        }
        ThunderUtil.canTrace(23165);
        // Role mode builds a new item on each call, pointing at role.html with the tab's label and
        // key and the role JSON parsed again. Every tab therefore carries the same data and
        // differs only in tabKey.
        if (isShowRole) {
            EquipDescItem item = new EquipDescItem();
            item.file = "role.html";
            item.title = roleTabs.get(position).label;
            item.tabKey = roleTabs.get(position).key;
            item.data = JsonBundleUtils.fromJson(roleData, JsonObject.class);

            return item;
        } else {
            return equipDescItems.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (thunderData != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClass, this, thunderData, false, 23163)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClass, this, thunderData, false, 23163);
                return;
            }
        }
        ThunderUtil.canTrace(23163);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_equip_desc);
        setupToolbar();

        // The default tab list is parsed in both modes.
        String roleTabsJson = currentProduct.getConfig().getDefaultTabInfoArray().toString();
        roleTabs = JsonBundleUtils.parseList(roleTabsJson, RoleTabItem[].class);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotGuideContainer = (ViewGroup) findViewById(R.id.dot_guide_container);

        isShowRole = getIntent().getBooleanExtra("key_is_show_role", false);
        if (isShowRole) {
            roleData = getIntent().getStringExtra("key_role_data");
        } else {
            equipDescItems = JsonBundleUtils.parseList(getIntent().getStringExtra("key_equip_desc_datas"), EquipDescItem[].class);
        }
        showIndex = getIntent().getIntExtra("key_show_index", 0);


        // The listener is attached before the adapter so later page changes update the title and
        // dots.
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        buildDotGuide();
        // Index 0 is already the pager's default, so only a later index needs setCurrentItem. The
        // title and dot are set directly below for any index.
        if (showIndex > 0) {
            viewPager.setCurrentItem(showIndex);
        }
        updateTitle(showIndex);
        selectDot(showIndex);
        // serverId defaults to -1 when the extra is absent.
        serverId = getIntent().getIntExtra("serverid", -1);
        orderSn = getIntent().getStringExtra("ordersn");
        eid = getIntent().getStringExtra("eid");
        EventTracker.getInstance().trackPageViewLegacy(this, "商详展开");

    }

    /**
     * Only onPageSelected acts; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new TraceOnPageChangeListener() {
        public static Thunder c;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            if (c != null) {
                Class[] argClass = {int.class};
                if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(position)}, argClass, this, c, false, 22834)) {
                    ThunderUtil.dropVoid(new Object[]{Integer.valueOf(position)}, argClass, this, c, false, 22834);
                    return;
                }
            }
            ThunderUtil.canTrace(22834);

            updateTitle(position);
            selectDot(position);
        }
    };

    /**
     * Parsed from the config's default tab array; key becomes the page's tabKey and label becomes
     * its title.
     */
    @CbgKeep
    static class RoleTabItem {
        public String key;
        public String label;
    }


}
