/*
 * Shows a swipeable series of equipment detail pages whose data arrives as a serializable list of
 * string maps in the starting intent, together with the product and the index of the first page to
 * show. Each page is a fragment built only from its index and the product. The fragment pulls its
 * map back through getEquipData, so this activity owns the list and the fragments only read it. A
 * row of dot images marks the selected page and follows onPageSelected. A one-time guide dialog is
 * shown on the first visit.
 */
package com.netease.cbg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.widget.GuideDialog;

import java.util.List;
import java.util.Map;

public class EquipDescScrollView extends NewActivityBase implements ViewPager.OnPageChangeListener, EquipDescScrollFragment.OnGetEquipDataListener {

    private ViewPager mViewPager;
    private ScollPagerAdapter mPagerAdapter;
    private String mProduct;
    /**
     * Page to open first, read from the "currentIdx" extra; it defaults to 0.
     */
    private int mCurrentIdx = 0;
    private List<Map<String, String>> mDataList = null;
    private ImageView[] mDotList = null;
    /**
     * Index of the highlighted dot; only setCurrntDot changes it after the initial highlight of
     * dot 0.
     */
    int mCurrentDotIndex = 0;
    /**
     * When present, this text overwrites the "desc" value of every entry in the list, so all pages
     * show the same description.
     */
    private String mPublicEquipDesc = null;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.equip_detail_scroll_view);
        initData();

        // init pager indicator
        LinearLayout containerDot = (LinearLayout) findViewById(R.id.page_control);
        // One dot per entry; the array index matches the pager position.
        mDotList = new ImageView[mDataList.size()];
        for (int i = 0; i < mDataList.size(); i++) {
            ImageView dot = (ImageView) getLayoutInflater().inflate(R.layout.equip_desc_pager_indicator, null);
            dot.setImageResource(R.drawable.guide_dot);
            containerDot.addView(dot);
            mDotList[i] = dot;
        }
        // Dot 0 is highlighted first; if the pager later jumps to mCurrentIdx, onPageSelected
        // moves the highlight there.
        mDotList[mCurrentDotIndex].setImageResource(R.drawable.guide_dot_on);
        // With more than 20 entries the dots are hidden, but INVISIBLE keeps the space they take
        // in the layout.
        if (mDataList.size() > 20) {
            containerDot.setVisibility(View.INVISIBLE);
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScollPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The listener is registered before setCurrentItem so that the jump to the starting page
        // reaches onPageSelected and the dot row matches it.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(mCurrentIdx);

        setProductStatusBar(mProduct);
        showUserGuide();
    }

    /**
     * Loads the intent extras only while mDataList is null, so calls from onCreate and
     * getEquipData read the intent at most once, whichever comes first.
     */
    private void initData() {
        // get from intent
        if (mDataList == null) {
            Intent intent = getIntent();
            mProduct = intent.getStringExtra("product");
            mCurrentIdx = intent.getIntExtra("currentIdx", 0);
            mPublicEquipDesc = intent.getStringExtra("public_equip_desc");
            mDataList = (List<Map<String, String>>) intent.getSerializableExtra("data_list");
            for (int i = 0; i < mDataList.size(); i++) {
                if (mPublicEquipDesc != null)
                    mDataList.get(i).put("desc", mPublicEquipDesc);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrntDot(position);
    }

    /**
     * Ignores positions outside the list and repeats of the current one, then swaps the old dot's
     * image back and highlights the new one.
     */
    private void setCurrntDot(int position) {
        if (position < 0 || position > mDataList.size() - 1 || mCurrentDotIndex == position) {
            return;
        }
        if (mCurrentDotIndex >= 0)
            mDotList[mCurrentDotIndex].setImageResource(R.drawable.guide_dot);
        mDotList[position].setImageResource(R.drawable.guide_dot_on);

        mCurrentDotIndex = position;
    }

    private class ScollPagerAdapter extends FragmentStatePagerAdapter {

        public ScollPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Only the index and product are passed; the fragment fetches its data map through
            // getEquipData.
            return EquipDescScrollFragment.newInstance(index, mProduct);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }
    }

    /**
     * The visited flag lives in this activity's private preferences, so the guide appears once per
     * install; commit writes it synchronously.
     */
    private void showUserGuide() {
        // check if need show user guide
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        boolean hasVisited = sp.getBoolean("has_visited", false);
        if (!hasVisited) {
            GuideDialog d = new GuideDialog(this);
            d.show();
            sp.edit().putBoolean("has_visited", true).commit();
        }
    }

    @Override
    public Map<String, String> getEquipData(int index) {
        initData();
        return mDataList.get(index);
    }
}
