/*
 * Provides an auto-scrolling ViewPager banner whose pages are built by a subclass from a list of
 * items of type T, with one of several page indicators. setBanners copies the items and refreshes
 * the adapter, then builds the chosen indicator. When looping is on, it also pads the list with a
 * copy of the last item in front and a copy of the first at the end, so the pager can wrap.
 * startPlay schedules a background tick that sends a message to a Handler, whose playNext advances
 * the pager; stopPlay cancels both. The page-change listener maps pager positions back to real
 * indices for the indicator, pauses auto-play while the user drags, and jumps without animation
 * from a padded copy to its real page. Most methods first consult the static thunder field through
 * ThunderUtil and may return its result instead of running their own body.
 */
package com.netease.xyqcbg.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.widget.RatioFrameLayout;

import app.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.ext.DimensionExtKt;

public abstract class BaseBanner<T> extends FrameLayout {
    public static final int INDICATOR_CIRCLE_DOT = 2;// 带原点的圆形
    public static final int INDICATOR_CIRCLE_DOT_TWO = 4;// 不带原点的圆形
    public static final int INDICATOR_CIRCLE_DOT_THREE = 6;// 不带原点的长条形
    public static final int INDICATOR_NONE = 0;// 不显示指示器
    public static final int INDICATOR_TEXT = 1;// 序号式
    public static final int INDICATOR_TEXT_TWO = 3;// 分数式x/x
    public static final int INDICATOR_TEXT_THREE = 5;// 分数式x/x 灰色

    /**
     * Read from the BannerStyle attributes in init; when above zero it is applied to
     * mLayoutBanner.
     */
    private float mBannerRatio;
    protected ViewPager mViewPager;
    private LinearLayout mGuideContainer;
    private LinearLayout mGuideContainer2;
    private LinearLayout mGuideContainerOuter;
    /**
     * Items as the pager sees them, including the two padded copies when looping; the adapter
     * count and getItem read this list.
     */
    protected List<T> mBanners = new ArrayList<>();
    /**
     * Items exactly as passed to setBanners, without padding; indices here are the real indices
     * shown by the indicator.
     */
    protected List<T> mRealBanners = new ArrayList<>();
    /**
     * Seconds between auto-play ticks after the first one; read only when startPlay creates the
     * executor, so later changes do not affect a running schedule.
     */
    protected int mDelay = 5;// 5s
    private Handler mHandler;
    /**
     * Set while the pager is being dragged or settling, so playNext skips ticks that arrive during
     * a user swipe.
     */
    private boolean mIsPaused = false;
    /**
     * Real index of the last item marked in the indicator, or -1 after setBanners until the first
     * selection; playNext also derives the next page from it.
     */
    private int mLastIndex = -1;
    public int mIndicatorStyle = INDICATOR_TEXT;
    /**
     * Points at whichever container setBanners chose for the dot or number indicator; it stays
     * null until a style that uses one is set, and keeps its old value for styles that do not.
     */
    private ViewGroup mDotContainer;
    private RatioFrameLayout mLayoutBanner;
    /**
     * Count of real items; any value below 2 disables dots, the text index and auto-play.
     */
    private int mRealBannerSize;
    private ScheduledExecutorService mScheduledExecutorService;
    private TextView mTvIndex;
    private boolean mSupportLoop;
    protected boolean mIsDarkMode;

    public BaseBanner(Context context) {
        super(context);
        init(null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Returns true when there is no context or the context is an Activity that is finishing; any
     * other non-null context counts as alive. The auto-play tick uses this to stop itself.
     */
    private boolean checkActivityFinish(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, this, thunder, false, 25196)) {
                return (boolean) ThunderUtil.drop(new Object[]{context}, argTypes, this, thunder, false, 25196);
            }
        }
        ThunderUtil.canTrace(25196);
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Rebuilds one ImageView per real item in mDotContainer, each square of the dot_guide_size
     * dimension with a left margin of the same size. With fewer than two items the container is
     * hidden and no dots are made. Once the posted runnable runs, the first dot is marked selected
     * through setIndex(0).
     */
    private void inflateCircleDotGuides(int resId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{resId}, argTypes, this, thunder, false, 25203)) {
                ThunderUtil.dropVoid(new Object[]{resId}, argTypes, this, thunder, false, 25203);
                return;
            }
        }
        ThunderUtil.canTrace(25203);
        mDotContainer.removeAllViews();
        if (mRealBannerSize < 2) {
            mDotContainer.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < mRealBannerSize; i++) {
            ImageView imageView = new ImageView(getContext());
            int size = getResources().getDimensionPixelSize(R.dimen.dot_guide_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size, 0, 0, 0);
            mDotContainer.addView(imageView, params);
            imageView.setImageResource(resId);
        }

        mDotContainer.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25228)) {
                        ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25228);
                        return;
                    }
                }
                ThunderUtil.canTrace(25228);
                setIndex(0);
            }
        }, 10L);
    }

    /**
     * Same flow as inflateCircleDotGuides, but each indicator is a plain View of the given width
     * and height with the drawable as its background, spaced by leftMargin pixels; setBanners
     * passes 8 by 2 dp bars with 4 dp gaps.
     */
    private void inflateCircleDotGuidesV2(int resId, int width, int height, int leftMargin) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{resId, width, height, leftMargin}, argTypes, this, thunder, false, 25204)) {
                ThunderUtil.dropVoid(new Object[]{resId, width, height, leftMargin}, argTypes, this, thunder, false, 25204);
                return;
            }
        }
        ThunderUtil.canTrace(25204);
        mDotContainer.removeAllViews();
        if (mRealBannerSize < 2) {
            mDotContainer.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < mRealBannerSize; i++) {
            View dotView = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(leftMargin, 0, 0, 0);
            mDotContainer.addView(dotView, params);
            dotView.setBackgroundResource(resId);
        }

        mDotContainer.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25010)) {
                        ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25010);
                        return;
                    }
                }
                ThunderUtil.canTrace(25010);
                setIndex(0);
            }
        }, 10L);
    }

    /**
     * Builds numbered 10 dp squares labelled 1 to mRealBannerSize, each with a 2 dp left margin.
     * They are added to mGuideContainer while mDotContainer is the view shown; setBanners makes
     * these the same container before calling this.
     */
    private void inflateTextDotGuides() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25202)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25202);
                return;
            }
        }
        ThunderUtil.canTrace(25202);
        mDotContainer.removeAllViews();
        if (mRealBannerSize < 2) {
            mDotContainer.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < mRealBannerSize; i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.dot_guide);
            textView.setGravity(Gravity.CENTER);
            textView.setText(i + 1 + "");
            textView.setIncludeFontPadding(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            textView.setTextColor(getResources().getColor(R.color.color_white));
            int size = DisplayUtil.dpToPx(getContext(), 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(DisplayUtil.dpToPx(getContext(), 2), 0, 0, 0);
            mGuideContainer.addView(textView, params);
        }

        mDotContainer.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25098)) {
                        ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25098);
                        return;
                    }
                }
                ThunderUtil.canTrace(25098);
                setIndex(0);
            }
        }, 10L);
    }

    /**
     * Runs from every constructor after field initializers, so mAdapter and mOnPageChangeListener
     * already exist when they are attached below. Attribute index 1 sets looping and index 0 sets
     * the aspect ratio.
     */
    @SuppressLint("HandlerLeak")
    private void init(AttributeSet attrs, int defStyle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AttributeSet.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{attrs, defStyle}, argTypes, this, thunder, false, 25195)) {
                ThunderUtil.dropVoid(new Object[]{attrs, defStyle}, argTypes, this, thunder, false, 25195);
                return;
            }
        }
        ThunderUtil.canTrace(25195);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BannerStyle, defStyle, 0);
        mSupportLoop = a.getBoolean(1, false);
        mBannerRatio = a.getFloat(0, 0);
        a.recycle();
        inflate(getContext(), R.layout.widget_ad_banner, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_adbanner);
        mLayoutBanner = (RatioFrameLayout) findViewById(R.id.layout_banner);
        mGuideContainer = (LinearLayout) findViewById(R.id.banner_guide_container);
        mGuideContainer2 = findViewById(R.id.banner_guide_container2);
        mGuideContainerOuter = (LinearLayout) findViewById(R.id.banner_guide_container_outer);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // The Handler is bound to the looper of the thread running the constructor, so messages
        // sent from the executor thread in startPlay run playNext on that thread, where the pager
        // can be touched.
        mHandler = new Handler() {
            public static Thunder thunder;

            @Override
            public void handleMessage(Message msg) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Message.class};
                    if (ThunderUtil.canDrop(new Object[]{msg}, argTypes, this, thunder, false, 25154)) {
                        ThunderUtil.dropVoid(new Object[]{msg}, argTypes, this, thunder, false, 25154);
                        return;
                    }
                }
                ThunderUtil.canTrace(25154);
                playNext();
            }
        };

        mTvIndex = findViewById(R.id.tv_index);
        if (mIndicatorStyle == INDICATOR_TEXT_THREE)
            mTvIndex.setTextColor(Color.parseColor("#1E000000"));
        mTvIndex.setVisibility(GONE);
        if (mBannerRatio > 0) {
            mLayoutBanner.setRatio(mBannerRatio);
        }
    }

    /**
     * Moves the pager one page forward from mLastIndex, which holds a real index. With looping,
     * real index i sits at pager position i + 1, so the target is i + 2. For three items padded to
     * five pages, index 2 gives position 4, the copy of the first item, which the listener then
     * swaps for position 1. Without looping, the target is (i + 1) modulo the count, so the last
     * page wraps back to 0.
     */
    private void playNext() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25207)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25207);
                return;
            }
        }
        ThunderUtil.canTrace(25207);
        if (mIsPaused) return;
        if (mRealBannerSize <= 1) return;
        int nextIndex = mSupportLoop ? mLastIndex + 1 : mLastIndex;
        nextIndex = ++nextIndex % mBanners.size();
        mViewPager.setCurrentItem(nextIndex);
    }

    /**
     * Does nothing if index is already marked. The text styles only refresh the fraction label.
     * The other styles clear the selected state on the previous child and set it on the new one.
     * mLastIndex is updated before the views are touched, and any exception, such as from a null
     * mDotContainer or a missing child, is caught and printed.
     */
    private void setIndex(int index) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, argTypes, this, thunder, false, 25208)) {
                ThunderUtil.dropVoid(new Object[]{index}, argTypes, this, thunder, false, 25208);
                return;
            }
        }
        ThunderUtil.canTrace(25208);
        try {
            if (mLastIndex == index) return;
            int lastIndex = mLastIndex;
            mLastIndex = index;
            if (mIndicatorStyle == INDICATOR_TEXT_TWO || mIndicatorStyle == INDICATOR_TEXT_THREE) {
                updateTxtIndexView(index);
                return;
            }
            if (lastIndex > -1)
                mDotContainer.getChildAt(lastIndex).setSelected(false);
            mDotContainer.getChildAt(index).setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a label such as 2/5 (index + 1 over the real count) only when there are at least two
     * real items, and hides it otherwise.
     */
    private void updateTxtIndexView(int index) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, argTypes, this, thunder, false, 25198)) {
                ThunderUtil.dropVoid(new Object[]{index}, argTypes, this, thunder, false, 25198);
                return;
            }
        }
        ThunderUtil.canTrace(25198);
        if (mRealBannerSize > 1) {
            mTvIndex.setVisibility(View.VISIBLE);
            mTvIndex.setText(String.format("%s/%s", index + 1, mRealBannerSize));
        } else {
            mTvIndex.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses build the page for a pager position in mBanners, which includes the padded copies
     * when looping, and must add the view to container themselves. The adapter matches pages to
     * views by identity and removes that same view in destroyItem.
     */
    protected abstract View createInstantiateItem(ViewGroup container, int position);

    /**
     * Takes a pager position, not a real index, so with looping positions 0 and size - 1 return
     * the padded copies.
     */
    protected T getItem(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 25210)) {
                return (T) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 25210);
            }
        }
        ThunderUtil.canTrace(25210);
        return mBanners.get(position);
    }

    /**
     * Looks the item up by equals in the unpadded list, so the result is a real index, or -1 when
     * it is absent.
     */
    public int getRealPosition(Advertise advertise) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, argTypes, this, thunder, false, 25200)) {
                return (int) ThunderUtil.drop(new Object[]{advertise}, argTypes, this, thunder, false, 25200);
            }
        }
        ThunderUtil.canTrace(25200);
        return mRealBanners.indexOf(advertise);
    }

    /**
     * With looping and at least two pages, the first and last pager positions are the padded
     * copies; for [c, a, b, c, a], positions 0 and 4 are fake and 1 to 3 are real.
     */
    protected boolean isFakePosition(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 25199)) {
                return (boolean) ThunderUtil.drop(new Object[]{position}, argTypes, this, thunder, false, 25199);
            }
        }
        ThunderUtil.canTrace(25199);
        return mBanners.size() >= 2 && mSupportLoop && (position == 0 || position == mBanners.size() - 1);
    }

    /**
     * @return true 表示只有一个 banner
     */
    public boolean isSingleItem() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25201)) {
                return (boolean) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 25201);
            }
        }
        ThunderUtil.canTrace(25201);
        return mRealBanners.size() == 1;
    }

    public void setDarkMode(boolean darkMode) {
        mIsDarkMode = darkMode;
    }

    public void setBannerRatio(float bannerRatio) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{float.class};
            if (ThunderUtil.canDrop(new Object[]{bannerRatio}, argTypes, this, thunder, false, 25211)) {
                ThunderUtil.dropVoid(new Object[]{bannerRatio}, argTypes, this, thunder, false, 25211);
                return;
            }
        }
        ThunderUtil.canTrace(25211);
        mLayoutBanner.setRatio(bannerRatio);
    }

    /**
     * Resets the selection, item lists and count before rebuilding, so a null list leaves an empty
     * pager. The adapter is notified before the indicator is built, and the pager is then placed
     * on position 1 when padded so that the first real item shows. A style not matched below, such
     * as INDICATOR_NONE, builds no indicator and leaves mDotContainer as it was.
     */
    public void setBanners(List<T> banners, int indicatorStyle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{banners, indicatorStyle}, argTypes, this, thunder, false, 25197)) {
                ThunderUtil.dropVoid(new Object[]{banners, indicatorStyle}, argTypes, this, thunder, false, 25197);
                return;
            }
        }
        ThunderUtil.canTrace(25197);
        LogHelper.h("suntest", "setBanners:" + banners);
        mBanners.clear();
        mRealBanners.clear();
        mLastIndex = -1;
        mRealBannerSize = 0;
        mIndicatorStyle = indicatorStyle;

        if (banners != null) {
            mBanners.addAll(banners);
            mRealBanners.addAll(banners);
            mRealBannerSize = banners.size();
            // Padding example: [a, b, c] becomes [c, a, b, c, a], so swiping left from a reaches a
            // copy of c and swiping right from c reaches a copy of a.
            if (mBanners.size() >= 2 && mSupportLoop) {
                mBanners.add(0, banners.get(banners.size() - 1));
                mBanners.add(banners.get(0));
            }
        }
        mAdapter.notifyDataSetChanged();
        if (indicatorStyle == INDICATOR_TEXT) {
            mGuideContainer.setVisibility(View.VISIBLE);
            mDotContainer = mGuideContainer;
            inflateTextDotGuides();
        } else if (indicatorStyle == INDICATOR_CIRCLE_DOT) {
            mGuideContainerOuter.setVisibility(View.VISIBLE);
            mDotContainer = mGuideContainerOuter;
            inflateCircleDotGuides(R.drawable.dot_guide_circle);
        } else if (indicatorStyle == INDICATOR_TEXT_TWO || indicatorStyle == INDICATOR_TEXT_THREE) {
            if (indicatorStyle == INDICATOR_TEXT_THREE)
                mTvIndex.setTextColor(Color.parseColor("#1E000000"));
            // The fraction styles use mTvIndex and leave mDotContainer unchanged. The label shows
            // 1/n right away, and the posted setIndex(0) records index 0 as marked because
            // mLastIndex was reset to -1 above.
            updateTxtIndexView(0);
            postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 24963)) {
                            ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 24963);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24963);
                    setIndex(0);
                }
            }, 10L);
        } else if (indicatorStyle == INDICATOR_CIRCLE_DOT_TWO) {
            mGuideContainer.setVisibility(View.VISIBLE);
            // 设置容器的位置
            if (mGuideContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGuideContainer.getLayoutParams();
                lp.rightMargin = DisplayUtil.dpToPx(getContext(), 5);
                lp.bottomMargin = DisplayUtil.dpToPx(getContext(), 5);
            }
            mDotContainer = mGuideContainer;

            inflateCircleDotGuides(R.drawable.dot_guide_circle_2);
        } else if (indicatorStyle == INDICATOR_CIRCLE_DOT_THREE) {
            mGuideContainer2.setVisibility(View.VISIBLE);
            mDotContainer = mGuideContainer2;
            inflateCircleDotGuidesV2(R.drawable.dot_guide_circle_3, DimensionExtKt.intDpToPx(8), DimensionExtKt.intDpToPx(2), DimensionExtKt.intDpToPx(4));
        }
        if (mSupportLoop && mRealBannerSize >= 2) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
        // 300 ms after the new items are set, the pager is passed to
        // ExposureTracker.stopExposuresFor with the current context.
        mViewPager.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25164)) {
                        ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25164);
                        return;
                    }
                }
                ThunderUtil.canTrace(25164);
                ExposureTracker.getInstance().stopExposuresFor(getContext(), mViewPager);
            }
        }, 300);
    }

    /**
     * Only affects the container picked by the last setBanners call; before any such call there is
     * none and nothing happens.
     */
    public void setDotViewShow(boolean isShow) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isShow}, argTypes, this, thunder, false, 25209)) {
                ThunderUtil.dropVoid(new Object[]{isShow}, argTypes, this, thunder, false, 25209);
                return;
            }
        }
        ThunderUtil.canTrace(25209);
        if (mDotContainer != null) {
            mDotContainer.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Does nothing with fewer than two real items or when an executor already exists, so repeated
     * calls do not stack timers. The first tick comes after 5 seconds, then one every mDelay
     * seconds after each tick ends.
     */
    public synchronized void startPlay() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25205)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25205);
                return;
            }
        }
        ThunderUtil.canTrace(25205);
        if (mRealBannerSize < 2)
            return;

        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // 延迟5秒后循环执行
            mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25097)) {
                            ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25097);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25097);
                    // Runs on the executor thread: once the activity is finishing, it shuts
                    // auto-play down. While the view is not shown, ticks are skipped but the
                    // schedule keeps running.
                    if (checkActivityFinish(mViewPager.getContext())) {
                        stopPlay();
                        return;
                    }

                    if (!isShown()) return;
                    mHandler.obtainMessage().sendToTarget();
                }
            }, 5, mDelay, TimeUnit.SECONDS);
        }
    }

    /**
     * Stops the executor thread and clears any tick messages already queued, so no playNext runs
     * after this returns on the handler's thread. startPlay can create a fresh executor
     * afterwards.
     */
    public synchronized void stopPlay() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 25206)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 25206);
                return;
            }
        }
        ThunderUtil.canTrace(25206);
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The page count includes the padded copies, and returning POSITION_NONE for every page makes
     * notifyDataSetChanged destroy and rebuild all pages when setBanners swaps the list.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        public static Thunder thunder;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            if (thunder != null) {
                Class[] argTypes = null;
                if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 24978)) {
                    return (int) ThunderUtil.drop(new Object[0], argTypes, this, thunder, false, 24978);
                }
            }
            ThunderUtil.canTrace(24978);
            return mBanners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ViewGroup.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{container, position}, argTypes, this, thunder, false, 24979)) {
                    return ThunderUtil.drop(new Object[]{container, position}, argTypes, this, thunder, false, 24979);
                }
            }
            ThunderUtil.canTrace(24979);
            return createInstantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ViewGroup.class, int.class, Object.class};
                if (ThunderUtil.canDrop(new Object[]{container, position, object}, argTypes, this, thunder, false, 24980)) {
                    ThunderUtil.dropVoid(new Object[]{container, position, object}, argTypes, this, thunder, false, 24980);
                    return;
                }
            }
            ThunderUtil.canTrace(24980);
            container.removeView((View) object);
        }
    };

    /**
     * mCurrentItem holds the pager position the listener will settle on, and mIsChanged marks that
     * a selection happened since the pager was last idle.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        public static Thunder thunder;
        private boolean mIsChanged;
        private int mCurrentItem;

        @Override
        public void onPageSelected(int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 24976)) {
                    ThunderUtil.dropVoid(new Object[]{position}, argTypes, this, thunder, false, 24976);
                    return;
                }
            }
            ThunderUtil.canTrace(24976);
            mCurrentItem = position;
            mIsChanged = true;
            int currentIndex;
            // Without looping, the pager position is the real index. With looping, a padded copy
            // maps to its real twin. For five pages [c, a, b, c, a], position 0 maps to 3 and
            // position 4 to 1, and the real index is that position minus 1.
            if (!mSupportLoop || mBanners.size() <= 2)
                currentIndex = position;
            else {
                if (position == 0)
                    mCurrentItem = mBanners.size() - 2;
                else if (position == mBanners.size() - 1)
                    mCurrentItem = 1;
                else
                    mCurrentItem = position;
                currentIndex = mCurrentItem - 1;
            }

            setIndex(currentIndex);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{state}, argTypes, this, thunder, false, 24977)) {
                    ThunderUtil.dropVoid(new Object[]{state}, argTypes, this, thunder, false, 24977);
                    return;
                }
            }
            ThunderUtil.canTrace(24977);
            // Dragging or settling pauses auto-play and idle resumes it, so a tick during a swipe
            // does not move the pager.
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING)
                mIsPaused = true;
            else if (state == ViewPager.SCROLL_STATE_IDLE)
                mIsPaused = false;
            // The silent jump is made only after scrolling ends, so the animation to a padded copy
            // finishes first and the pager then lands on the real page without a visible move.
            if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
                if (mSupportLoop) {
                    mIsChanged = false;

                    if (mCurrentItem != mViewPager.getCurrentItem()) {
                        mViewPager.setCurrentItem(mCurrentItem, false);
                    }
                }
            }
        }
    };

    /**
     * Shared by all instances; when it is non-null, each guarded method asks ThunderUtil.canDrop
     * first and may return ThunderUtil's result in place of its own body.
     */
    public static Thunder thunder;

    /**
     * The list is padded only inside setBanners, so a new value is fully applied at the next
     * setBanners call. Until then, playNext and the listener read the new flag against a list
     * built for the old one.
     */
    public void supportLoop(boolean support) {
        mSupportLoop = support;
    }
}
