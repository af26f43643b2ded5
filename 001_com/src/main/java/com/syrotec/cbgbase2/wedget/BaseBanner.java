/*
 * Shows items as ViewPager pages with a number or dot indicator and timed auto-advance; subclasses
 * supply each page view through createInstantiateItem. setBanners copies the list and, when
 * looping with at least two items, pads it with the last item in front and the first at the end.
 * The page listener maps each pager position to a real index for the indicator and, once scrolling
 * is idle, jumps from a copy to its real page. startPlay's scheduler posts a message every 5
 * seconds to a Handler that calls scrollToNext; stopPlay cancels both.
 */
package com.syrotec.cbgbase2.wedget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotec.cbgbase2.R;
import com.netease.cbgbase.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseBanner<T> extends FrameLayout {
    /** 数字指示器 */
    public static final int INDICATOR_TEXT = 1;
    /** 圆点指示器 */
    public static final int INDICATOR_CIRCLE_DOT = 2;

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private LinearLayout outerIndicatorContainer;
    /**
     * Whichever of the two containers setBanners chose; it stays null until setBanners gets a
     * known indicator type, and setIndex and setDotViewShow act on it.
     */
    private ViewGroup currentIndicator;

    protected List<T> mBanners = new ArrayList<>();
    /** 是否支持循环滑动 */
    private boolean loopEnabled;
    /** 用于判断用户是否正在滑动，从此过程中不自动滚动。 */
    private boolean scrolling = false;
    /** 轮播定时器，用户不需要关心此变量 */
    private ScheduledExecutorService scheduler;
    /** 用于更新轮播图的 Handler，用户不需要关心此变量 */
    private Handler handler;
    /** 真实数量 */
    private int realCount;
    /**
     * Indicator index of the selected item, from 0 to realCount - 1, not a pager position; -1
     * means nothing is selected yet.
     */
    private int currentIndex = -1;

    /**
     * Pages are the views returned by createInstantiateItem, which has to add its view to the
     * container: isViewFromObject compares identity and destroyItem removes the object as a view.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createInstantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // POSITION_NONE makes notifyDataSetChanged in setBanners rebuild every page instead of
        // keeping old ones.
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        /** 标记页面已切换，待滑动停止后校正位置 */
        private boolean pendingScroll;
        /** 目标位置 */
        private int targetPosition;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                // 正在滑动
                scrolling = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // 滑动结束
                scrolling = false;
            }
            // The correction waits until the pager is idle, a page change is pending and looping
            // is on, so it never happens during a drag or settle.
            if (state != ViewPager.SCROLL_STATE_IDLE || !pendingScroll || !loopEnabled) {
                return;
            }
            pendingScroll = false;
            // 滚动结束
            if (targetPosition != viewPager.getCurrentItem()) {
                // Passing false jumps without animation, so moving from a padding copy to the
                // identical real page is not seen.
                viewPager.setCurrentItem(targetPosition, false);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int to) {
            int position;
            targetPosition = to;
            position = targetPosition;
            pendingScroll = true;
            // With real items A, B, C and looping, mBanners is C, A, B, C, A. Selecting page 0
            // targets page 3 and indicator 2, page 4 targets page 1 and indicator 0, and page 2
            // maps to indicator 1. Without looping the page number is the indicator index.
            if (loopEnabled && mBanners.size() > 2) {
                if (to == 0) {
                    // 移动到最后一个位置
                    targetPosition = mBanners.size() - 2;
                } else if (to == mBanners.size() - 1) {
                    // 移动到第一个位置
                    targetPosition = 1;
                } else {
                    targetPosition = to;
                }
                position = targetPosition - 1;
            }
            setIndex(position);
        }
    };


    public BaseBanner(Context context) {
        super(context);
        initView(null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BannerStyle, defStyle, 0);
        // Looping comes from the support_loop attribute, defaults to false and is only set here.
        loopEnabled = a.getBoolean(R.styleable.BannerStyle_support_loop, false);
        a.recycle();

        inflate(getContext(), R.layout.widget_ad_banner, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_adbanner);
        indicatorContainer = (LinearLayout) findViewById(R.id.banner_guide_container);
        outerIndicatorContainer = (LinearLayout) findViewById(R.id.banner_guide_container_outer);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The no-argument Handler uses the looper of the constructing thread, so scrollToNext runs
        // there rather than on the scheduler thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                scrollToNext();
            }
        };
    }

    /**
     * 1.是否是上下文对象已经不存在了
     * 2.是否上下文的生命周期已经结束了
     */
    private boolean isContextFinishing(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public void setBanners(List<T> banners, int indicatorType) {
        // Resetting currentIndex to -1 stops setIndex from deselecting a child of the old
        // indicator row.
        mBanners.clear();
        currentIndex = -1;
        realCount = 0;

        if (banners != null) {
            mBanners.addAll(banners);
            realCount = mBanners.size();
            if (mBanners.size() >= 2 && loopEnabled) {
                mBanners.add(0, banners.get(banners.size() - 1));
                mBanners.add(banners.get(0));
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Any other indicator type leaves currentIndicator as it was and builds no indicator.
        if (indicatorType == INDICATOR_TEXT) {
            indicatorContainer.setVisibility(VISIBLE);
            currentIndicator = indicatorContainer;
            initTextIndicator();
        } else if (indicatorType == INDICATOR_CIRCLE_DOT) {
            outerIndicatorContainer.setVisibility(VISIBLE);
            currentIndicator = outerIndicatorContainer;
            initImageIndicator();
        }
        // When looping, page 1 is the first real item, since page 0 is the copy of the last.
        viewPager.setCurrentItem(loopEnabled && realCount >= 2 ? 1 : 0);

    }

    private void initTextIndicator() {
        currentIndicator.removeAllViews();
        if (realCount < 2) {
            currentIndicator.setVisibility(GONE);
        } else {
            for (int i = 0; i < realCount; i++) {
                TextView dot = new TextView(getContext());
                dot.setBackgroundResource(R.drawable.dot_guide);
                dot.setGravity(Gravity.CENTER);
                // Each badge shows its 1-based number, e.g. 1, 2, 3 for three items, and is a 10dp
                // square with a 2dp left gap.
                dot.setText(String.valueOf(i + 1));
                dot.setIncludeFontPadding(false);
                dot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                dot.setTextColor(getResources().getColor(R.color.base_color_white));
                int dotLength = DimenUtil.dip2px(getContext(), 10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotLength, dotLength);
                params.setMargins(DimenUtil.dip2px(getContext(), 2), 0, 0, 0);
                indicatorContainer.addView(dot, params);
            }
            currentIndicator.setVisibility(VISIBLE);
            // Selecting the first indicator is posted 10ms later, after setBanners has returned;
            // if the page listener already chose index 0, setIndex returns at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setIndex(0);
                }
            }, 10);
        }
    }

    private void initImageIndicator() {
        currentIndicator.removeAllViews();
        if (realCount < 2) {
            currentIndicator.setVisibility(GONE);
        } else {
            for (int i = 0, len = realCount; i < len; i++) {
                ImageView dot = new ImageView(getContext());
                int dotLength = getResources().getDimensionPixelSize(R.dimen.cbg2_dot_guide_size);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotLength, dotLength);
                // The left margin equals the dot size, so the dots sit one dot width apart.
                params.setMargins(dotLength, 0, 0, 0);
                currentIndicator.addView(dot, params);
                dot.setImageResource(R.drawable.dot_guide_circle);
            }
            currentIndicator.setVisibility(VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setIndex(0);
                }
            }, 10);
        }
    }

    /**
     * 开始轮播
     */
    public synchronized void startPlay() {
        if (realCount < 2) {
            return;
        }
        // The null check keeps repeated startPlay calls from starting a second scheduler; the
        // first tick comes 5 seconds after start, and each next one 5 seconds after the previous
        // finishes.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(new Runnable() {

                @Override
                public void run() {
                    // A finishing Activity stops playback from the scheduler thread itself;
                    // otherwise an empty message goes to the Handler, so the page change happens
                    // on its thread.
                    if (isContextFinishing(viewPager.getContext())) {
                        stopPlay();
                    } else {
                        handler.obtainMessage().sendToTarget();
                    }
                }
            }, 5, 5, TimeUnit.SECONDS);
        }
    }

    public synchronized void stopPlay() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (handler != null) {
            // Removing queued messages keeps a tick sent just before stopping from still turning
            // the page.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void scrollToNext() {
        // Auto-advance is skipped while the user drags or the pager settles, and when there is at
        // most one item.
        if (scrolling) {
            return;
        }
        if (realCount <= 1) {
            return;
        }
        // currentIndex is an indicator index, so looping adds one to make it a pager position
        // before stepping on. With A, B, C looping, index 2 gives page 4, the copy of A, which the
        // listener maps to page 1; without looping, index 2 of 3 wraps to page 0.
        int next = currentIndex;
        if (loopEnabled) {
            next++;
        }
        next++;
        next = next % mBanners.size();
        viewPager.setCurrentItem(next);
    }

    public abstract View createInstantiateItem(ViewGroup container, int position);

    private void setIndex(int position) {
        try {
            // An out-of-range position or an unset indicator gives a null child. The exception is
            // caught, and currentIndex already holds the new position.
            if (currentIndex == position) {
                return;
            }
            // The old child is deselected and the new one selected, so only the current item's
            // indicator view is in the selected state.
            int lastIndex = currentIndex;
            currentIndex = position;
            if (lastIndex > -1) {
                currentIndicator.getChildAt(lastIndex).setSelected(false);
            }
            currentIndicator.getChildAt(position).setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setDotViewShow(boolean visible) {
        if (currentIndicator != null) {
            currentIndicator.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
