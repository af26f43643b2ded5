/*
 * Shows a three-page swipe guide. setupPages gives each page the drawable found by name
 * "guide1".."guide3" under "res_id". The last page uses GuideLastPageFragment and the others
 * GuidePageFragment. A row of dot images marks the current page, and each page change goes to
 * selectDot, which moves the highlight. onStart and onStop open and close the Flurry analytics
 * session.
 */
package com.netease.cbg;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

public class GuideActivity extends FragmentActivity {
    Fragment[] pageFragments;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    int pageCount;
    private int currentPage;
    private ImageView[] dotViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        // Must be set before setupPages; it sizes the fragments, the dots and the adapter count.
        pageCount = 3;
        initViews();

        setupPages();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.dot_tip_area);
    }

    private void setupPages() {
        pageFragments = new Fragment[pageCount];
        // Stops one short because the last slot is filled separately below.
        for (int i = 0; i < pageCount - 1; i++) {
            pageFragments[i] = new GuidePageFragment();
            Bundle bundle = new Bundle();
            String pageResName = "guide" + (i + 1);
            // getIdentifier returns 0 when no drawable of that name exists.
            int id = getResources().getIdentifier(pageResName, "drawable", getPackageName());
            bundle.putInt("res_id", id);
            pageFragments[i].setArguments(bundle);
        }

        pageFragments[pageCount - 1] = new GuideLastPageFragment();
        Bundle bundle = new Bundle();
        String pageResName = "guide" + pageCount;
        int id = getResources().getIdentifier(pageResName, "drawable", getPackageName());
        bundle.putInt("res_id", id);
        pageFragments[pageCount - 1].setArguments(bundle);

        dotViews = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            View dotTipItem = getLayoutInflater().inflate(R.layout.guide_pager_dot, null);
            ImageView iv = (ImageView) dotTipItem.findViewById(R.id.page_control_dot);
            iv.setBackgroundResource(R.drawable.guide_pager_dot_unselected);
            dotViews[i] = iv;
            // Dots are added in page order, so dot i marks page i.
            indicatorLayout.addView(dotTipItem);
        }

        currentPage = 0;
        // Set directly because selectDot ignores an index equal to currentPage, which is already
        // 0.
        dotViews[currentPage].setBackgroundResource(R.drawable.guide_pager_dot_selected);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int position) {
                return pageFragments[position];
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                selectDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Out-of-range indexes and the current page are ignored; otherwise the old dot is cleared
     * before the new one is highlighted.
     */
    private void selectDot(int index) {
        if (index < 0 || index > pageCount - 1) {
            return;
        }
        if (currentPage == index) {
            return;
        }

        if (currentPage >= 0 && currentPage < pageCount) {
            dotViews[currentPage].setBackgroundResource(R.drawable.guide_pager_dot_unselected);
        }
        dotViews[index].setBackgroundResource(R.drawable.guide_pager_dot_selected);

        currentPage = index;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period opens and closes one session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
