/*
 * Full-screen pager that shows a list of equipment descriptions, one EquipDescScrollFragment per
 * entry, with a row of dot indicators. initData reads a list of string maps and one optional
 * description source from the intent, then merges that description into each map. onCreate builds
 * one dot per entry, attaches the adapter and jumps to the requested start page. Fragments fetch
 * their map back through getDescMap, onPageSelected moves the highlighted dot, and a swipe guide
 * dialog appears only on the first visit.
 */
package com.netease.cbg.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipDescItemActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.StringCache;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.SwipeGuideDialog;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.List;
import java.util.Map;

public class EquipDescScrollView extends CbgBaseActivity implements ViewPager.OnPageChangeListener, EquipDescScrollFragment.DescDataProvider {
    /**
     * One map per page, each handed to a fragment by position; loaded once by initData.
     */
    private List<Map<String, String>> dataList = null;
    private ViewPager pager;
    private ImageView[] dotViews = null;
    /**
     * Start page requested by the intent, whereas currentPage is the page whose dot is currently
     * highlighted.
     */
    private int currentIndex = 0;
    int currentPage = 0;
    /**
     * The intent reading in initData sets at most one of descContent, descList and equipData,
     * chosen by which cache key the intent carries.
     */
    private String descContent = null;
    private String equipData = null;
    private List<String> descList = null;
    private String product;
    private ScollPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 14421)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 14421);
                return;
            }
        }
        ThunderUtil.canTrace(14421);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.equip_detail_scroll_view);

        initData();

        LinearLayout pageControl = (LinearLayout) this.findViewById(R.id.page_control);
        // One dot per entry, all off at first; dot 0 is then turned on to match currentPage's
        // starting value.
        dotViews = new ImageView[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            ImageView imageView = (ImageView) this.getLayoutInflater().inflate(R.layout.equip_desc_pager_indicator, null);
            imageView.setImageResource(R.drawable.guide_dot);
            pageControl.addView(imageView);
            dotViews[i] = imageView;
        }
        dotViews[currentPage].setImageResource(R.drawable.guide_dot_on);
        // Past 20 entries the dots are hidden but kept, so updateIndicator still updates them;
        // INVISIBLE also keeps the row's space in the layout.
        if(dataList.size() > 20){
            pageControl.setVisibility(View.INVISIBLE);
        }

        pager = (ViewPager) this.findViewById(R.id.pager);
        pagerAdapter = new ScollPagerAdapter(
                getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The listener is set before setCurrentItem so that moving to currentIndex fires
        // onPageSelected and shifts the highlight there from dot 0.
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(currentIndex);

        showGuideOnce();
        EventTracker.getInstance().trackPageViewLegacy(this, "商详展开");
    }

    private void updateIndicator(int position) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 14424)) {
                ThunderUtil.dropVoid(new Object[]{position}, cs, this, thunder, false, 14424);
                return;
            }
        }
        ThunderUtil.canTrace(14424);

        // Ignores positions outside 0..size-1 and reselection of the current page, so each real
        // change touches exactly two dots: going from page 1 to page 3 turns dot 1 off and dot 3
        // on.
        if (position < 0 || position > dataList.size() - 1 || currentPage == position) {
            return;
        }
        if (currentPage >= 0) {
            dotViews[currentPage].setImageResource(R.drawable.guide_dot);
        }
        dotViews[position].setImageResource(R.drawable.guide_dot_on);
        currentPage = position;
    }

    private void showGuideOnce() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14425)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14425);
            return;
        }
        ThunderUtil.canTrace(14425);

        // getPreferences is private to this activity class and survives restarts; the flag is
        // written right after the dialog is shown, so later visits skip the guide.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        boolean hasVisited = sharedPreferences.getBoolean("has_visited", false);
        if (hasVisited) {
            return;
        }
        new SwipeGuideDialog(this).showGuide();
        sharedPreferences.edit().putBoolean("has_visited", true).apply();
    }

    private void initData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14422)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14422);
            return;
        }
        ThunderUtil.canTrace(14422);

        // Returns early once loaded, so calling it from both onCreate and getDescMap never rereads
        // the intent or merges descriptions twice.
        if (dataList != null) {
            return;
        }
        Intent intent = getIntent();
        product = intent.getStringExtra("product");
        this.currentIndex = intent.getIntExtra("currentIdx", 0);
        // The cache keys are checked in this order and the first one present wins; the strings
        // themselves come from StringCache, looked up by the key value the intent carries.
        if (intent.getStringExtra("desc_cache_key") != null) {
            this.descContent = StringCache.get(intent.getStringExtra("desc_cache_key"));
        } else if (intent.getStringExtra("desc_list_cache_key") != null) {
            this.descList = (List<String>) JsonBundleUtils.parseList(StringCache.get(intent.getStringExtra("desc_list_cache_key")), String[].class);
        }else if(intent.getStringExtra(EquipDescItemActivity.KEY_EQUIP_DATA_CACHE)!=null){
            equipData = StringCache.get(intent.getStringExtra(EquipDescItemActivity.KEY_EQUIP_DATA_CACHE));
        }
        this.dataList = (List<Map<String, String>>) intent.getSerializableExtra("data_list");

        // equipData is copied whole into every map as equip_data, and descContent into every map
        // as desc; descList instead gives entry i its own desc, so it needs at least as many items
        // as dataList. The fragment's buildSetupScript prefers equip_data over desc when both
        // exist.
        for (int i = 0; i < dataList.size(); i++) {
            if(equipData!=null){
                dataList.get(i).put("equip_data", equipData);
            }else if (descContent != null) {
                dataList.get(i).put("desc", descContent);
            } else if (!CollectionUtils.isEmpty(descList)) {
                dataList.get(i).put("desc", descList.get(i));
            }
        }
    }

    @Override
    public Map<String, String> getDescMap(int position) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 14426)) {
                return (Map<String, String>) ThunderUtil.drop(new Object[]{position}, cs, this, thunder, false, 14426);
            }
        }
        ThunderUtil.canTrace(14426);

        // initData does nothing after the first load, so this only makes sure dataList is filled
        // before indexing it; position must lie in 0..size-1.
        initData();
        return dataList.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 14423)) {
                ThunderUtil.dropVoid(new Object[]{position}, cs, this, thunder, false, 14423);
                return;
            }
        }
        ThunderUtil.canTrace(14423);

        updateIndicator(position);
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby fragments and saves the state of the rest, so
     * pages are rebuilt through getItem as the user swipes.
     */
    private class ScollPagerAdapter extends FragmentStatePagerAdapter {
        public ScollPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 14350)) {
                    return (Fragment) ThunderUtil.drop(new Object[]{position}, cs, this, thunder, false, 14350);
                }
            }
            ThunderUtil.canTrace(14350);

            // Each page receives only its position and product key; it fetches its map later
            // through getDescMap.
            return EquipDescScrollFragment.newInstance(position, product);
        }

        @Override
        public int getCount() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14351)) {
                return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14351);
            }
            ThunderUtil.canTrace(14351);

            // The page count equals the number of maps, which is also the number of dots.
            return dataList.size();
        }

        public static Thunder thunder;
    }

    public static Thunder thunder;
}
