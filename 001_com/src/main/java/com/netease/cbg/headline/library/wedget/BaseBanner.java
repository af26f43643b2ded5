/*
 * Base for a paging banner. A ViewPager shows one page per entry in items, with each page built by
 * the subclass in createItemView, and a dot container marks the current page as selected.
 * onPageSelected turns the pager position into a dot index for setIndex. In loop mode the first
 * and last pages are copies that are swapped for their real page, without animation, once
 * scrolling goes idle. A Handler calls scrollToNext on each message, and the call is skipped while
 * a drag or settle is in progress.
 */
package com.netease.cbg.headline.library.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.headline.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseBanner
 * 单页不滚动
 */
public abstract class BaseBanner<T> extends FrameLayout {
    /**
     * Subclasses fill this list and the adapter's page count is its size. In loop mode
     * onPageSelected treats its first and last entries as copies.
     */
    protected List<T> items = new ArrayList<T>();
    private ViewPager viewPager;
    private LinearLayout guideContainer;
    private LinearLayout outerGuideContainer;
    private int pageCount;
    private boolean scrolling = false;
    private boolean loopEnabled;
    /**
     * Dot index of the selected page. It is -1 until the first selection, so setIndex has no
     * previous dot to clear.
     */
    private int currentIndex = -1;
    private Handler autoScrollHandler;
    private ViewGroup dotContainer;

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.BannerStyle, defStyle, 0
        );
        // Loop mode is off unless the support_loop attribute is true in the layout or style.
        this.loopEnabled = a.getBoolean(R.styleable.BannerStyle_support_loop, false);
        a.recycle();
        View.inflate(getContext(), R.layout.widget_ad_banner, BaseBanner.this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_adbanner);
        guideContainer = (LinearLayout) findViewById(R.id.banner_guide_container);
        outerGuideContainer = (LinearLayout) findViewById(R.id.banner_guide_container_outer);
        // setIndex and setDotViewShow both act on dotContainer, which is the inner guide
        // container.
        dotContainer = guideContainer;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The no-argument Handler binds to the constructing thread's Looper, so scrollToNext runs
        // on that thread.
        autoScrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                scrollToNext();
            }
        };
    }

    private void scrollToNext() {
        if (scrolling) {
            return;
        }
        if (pageCount <= 1) {
            return;
        }
        // In loop mode currentIndex is one less than the pager position, so one is added before
        // stepping. Example: 6 items, dot 3 (page 4) gives (3+1+1)%6 = 5, the trailing copy.
        // Without loop, dot 2 of 3 items wraps to page 0.
        int index = loopEnabled ? (currentIndex + 1) : currentIndex;
        index = (index + 1) % items.size();
        viewPager.setCurrentItem(index);
    }

    private void setIndex(int index) {
        // Any failure, such as getChildAt returning null for an index with no dot, is caught and
        // printed, and currentIndex is left unchanged.
        try {
            int lastIndex = currentIndex;
            if (lastIndex == index) {
                return;
            }
            if (lastIndex>-1){
                dotContainer.getChildAt(lastIndex).setSelected(false);
            }
            dotContainer.getChildAt(index).setSelected(true);
            currentIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否显示 小圆点
     */
    public void setDotViewShow(boolean show) {
        if (dotContainer != null) {
            dotContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // keeping the existing views.
            return POSITION_NONE;
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        private boolean pending;
        private int pendingPosition;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 循环模式下首尾页映射回对应的真实页
            pending = true;
            pendingPosition = position;
            // Example with 6 items: position 0 maps to page 4 and dot 3, position 5 maps to page 1
            // and dot 0, and position 2 stays page 2 with dot 1. With 2 or fewer items, or without
            // loop, the dot index is the position itself.
            if (loopEnabled && items.size() > 2) {
                if (position == 0) {
                    pendingPosition = items.size() - 2;
                } else if (position == items.size() - 1) {
                    pendingPosition = 1;
                } else {
                    pendingPosition = position;
                }
                position = pendingPosition - 1;
            }
            setIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                scrolling = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrolling = false;
            }
            // The jump waits for idle so the animated scroll onto a copy page finishes before the
            // pager switches to the real page without animation. If currentItem already equals the
            // target, nothing changes.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (pending && loopEnabled) {
                    pending = false;
                    if (pendingPosition != viewPager.getCurrentItem()) {
                        viewPager.setCurrentItem(pendingPosition, false);
                    }
                }
            }
        }
    };

    protected abstract View createItemView(ViewGroup container, int position);
}
