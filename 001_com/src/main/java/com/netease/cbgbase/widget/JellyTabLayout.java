/*
 * Vertical tab strip inside a ScrollView, with a colored bar drawn along the left edge beside the
 * selected tab. After inflation, the only child is a private TabIndicator: a vertical LinearLayout
 * that holds the Tab views and draws the bar from its own top and bottom fields. A click calls
 * setTabSelected, which posts a runnable that swaps the selected Tab and calls animateTo.
 * animateTo moves the bar's leading edge in 100 ms and its trailing edge in 200 ms, so the bar
 * stretches and then shrinks. The shared tabSwitchEnabled flag ignores further clicks until the
 * bar stops, and selectedIndex records the index the bar was last sent to.
 */
package com.netease.cbgbase.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.AnimatorStartListener;
import com.netease.cbgbase.utils.DisplayUtil;

public class JellyTabLayout extends ScrollView {

    private int tabHeight;

    /**
     * Bar thickness in pixels, also used as the indicator's left padding so tabs sit to the right
     * of the bar.
     */
    private int lineWidth;
    /**
     * Bar height in pixels; 0 lets the bar span the full height of the selected tab.
     */
    private int lineHeight;
    private int lineColor;
    /**
     * Corner radius; the bar is drawn rounded only when this is greater than 0.
     */
    private int lineCorner;

    /**
     * Cleared on a click and set again when the bar reaches its target or its animation ends or is
     * cancelled; while it is false, tab clicks are ignored.
     */
    private boolean tabSwitchEnabled = true;
    /**
     * Index the bar was last moved to; click handling compares against this rather than against
     * selectedTab.
     */
    private int selectedIndex = 0;

    private TabIndicator indicator;
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private Context context;

    public JellyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JellyTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.JellyTabLayout);
        tabHeight = (int) a.getDimension(R.styleable.JellyTabLayout_tab_height, DisplayUtil.dpToPx(context, 50.0f));
        lineWidth = (int) a.getDimension(R.styleable.JellyTabLayout_line_width, DisplayUtil.dpToPx(context, 3.0f));
        lineHeight = a.getDimensionPixelOffset(R.styleable.JellyTabLayout_line_height, 0);
        lineColor = a.getColor(R.styleable.JellyTabLayout_line_color, ContextCompat.getColor(context, R.color.base_colorPrimary));
        lineCorner = (int) a.getDimension(R.styleable.JellyTabLayout_line_corner, 0);
        a.recycle();
    }

    /**
     * Children declared in XML are removed so the indicator is the ScrollView's only child. The
     * indicator is created nowhere else, so the tab methods below expect onFinishInflate to have
     * run.
     */
    private void setupIndicator() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        indicator = new TabIndicator(context);
        addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getSelectedTabIndex() {
        // Falls back to 0 when selectedTab is null or is not one of the indicator's children.
        int pos = indicator.indexOfChild(selectedTab);
        if (pos == -1) {
            pos = 0;
        }
        return pos;
    }

    public int getTabCount() {
        return indicator.getChildCount();
    }

    public Tab getTab(int position) {
        View tab = indicator.getChildAt(position);
        return (Tab) tab;
    }

    public int getTabIndex(View tab) {
        return indicator.indexOfChild(tab);
    }

    public void addTab(final Tab tab) {
        if (tab == null) {
            throw new IllegalStateException("tab view can't be null");
        }

        // Height 0 with weight 1 makes all tabs share the indicator's height equally;
        // fill-viewport stretches the indicator to the ScrollView's height so there is height to
        // share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = 0;
        params.weight = 1;
        this.setFillViewport(true);

        indicator.addView(tab, params);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = indicator.indexOfChild(v);
                // Clicking the tab that is already selected does nothing and leaves switching
                // enabled.
                if (selectedIndex == pos) {
                    return;
                }

                if (!tabSwitchEnabled) {
                    return;
                }
                // Switching is disabled before the posted selection runs, so a second click in
                // that gap or during the animation is dropped. The listener is told at once,
                // before the bar moves.
                tabSwitchEnabled = false;
                setTabSelected(pos);
                if (listener != null) {
                    listener.onTabSelected(tab, pos);
                }
            }
        });

        //默认选中第一个选项
        if (indicator.indexOfChild(tab) == 0) {
            tab.setSelected(true);
            selectedTab = tab;
            indicator.post(new Runnable() {
                @Override
                public void run() {
                    indicator.updateBounds(0);
                    invalidate();
                }
            });
        }

    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Expects the index of an existing tab. The swap is posted, so it runs on the UI thread after
     * pending layout.
     */
    public void setTabSelected(final int position) {
        this.post(new Runnable() {
            @Override
            public void run() {
                Tab tab = getTab(position);
                if (tab != selectedTab) {
                    if (selectedTab != null) {
                        selectedTab.setSelected(false);
                    }
                    tab.setSelected(true);
                    // animateTo runs before selectedTab is reassigned because it takes the
                    // direction of travel from the old selection through getSelectedTabIndex.
                    indicator.animateTo(position);

                    selectedTab = tab;
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupIndicator();
    }

    /**
     * The argument is used as a tab index: the bar jumps to that tab's bounds without animation.
     */
    public void updateIndicator(int offset) {
        indicator.updateBounds(offset);
        indicator.invalidate();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab, int position);
    }

    private class TabIndicator extends LinearLayout {

        private float left;
        private float top;
        private float bottom;
        private Paint paint;
        private RectF rect;
        private AnimatorSet animatorSet;

        public TabIndicator(Context context) {
            this(context, null);
        }

        public TabIndicator(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            setOrientation(VERTICAL);
            // Left padding equal to the bar width keeps the tabs clear of the bar, which is drawn
            // from x 0 to lineWidth.
            setPadding(lineWidth, 0, 0, 0);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(lineColor);
            rect = new RectF();
            left = 0;
            top = 0;

            // LinearLayout skips onDraw by default; clearing this flag lets the bar be painted.
            setWillNotDraw(false);
        }

        public boolean isRounded() {
            return lineCorner > 0;
        }

        private void updateBounds(int position) {
            Rect rect = getTabRect(position);
            top = rect.top;
            bottom = rect.bottom;
        }

        private Rect getTabRect(int index) {
            Rect tabRect = new Rect();
            View tab = getChildAt(index);

            // A missing or GONE tab yields an all-zero rect.
            if (tab == null || tab.getVisibility() == View.GONE) {
                return tabRect;
            }
            tabRect.top = tab.getTop();
            tabRect.bottom = tab.getBottom();

            int height = tabRect.bottom - tabRect.top;

            // Centers a shorter bar on the tab. For example, tab height 60 and lineHeight 20 trim
            // 20 from each end, leaving 20. Integer division rounds the trim down, so height 61
            // leaves a 21-pixel bar.
            if (lineHeight > 0) {
                tabRect.top += (height - lineHeight) / 2;
                tabRect.bottom -= (height - lineHeight) / 2;
            }

            return tabRect;
        }

        protected void animateTo(final int position) {
            final int offset = position - getSelectedTabIndex();
            Rect rect = getTabRect(position);
            final float newTop = rect.top;
            final float newBottom = rect.bottom;

            // The bar is already at the target, so record the index and re-enable switching here,
            // since no animation end will do it.
            if (top == newTop && bottom == newBottom) {
                selectedIndex = position;
                tabSwitchEnabled = true;
                return;
            }

            // Ending a running set jumps its values to their targets and fires its end listener,
            // which re-enables switching.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.end();
            }

            post(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator fast = null;
                    ValueAnimator slow = null;
                    // Moving down: the bottom edge leads over 100 ms while the top follows over
                    // 200 ms, so the bar stretches toward the new tab and then contracts. Moving
                    // up mirrors this, with the top edge leading.
                    if (offset > 0) {
                        fast = ValueAnimator.ofFloat(bottom, newBottom);
                        fast.setDuration(100);
                        fast.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                bottom = (Float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });

                        slow = ValueAnimator.ofFloat(top, newTop);
                        slow.setDuration(200);
                        slow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                top = (Float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                    } else if (offset < 0) {
                        fast = ValueAnimator.ofFloat(top, newTop);
                        fast.setDuration(100);
                        fast.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                top = (Float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });

                        slow = ValueAnimator.ofFloat(bottom, newBottom);
                        slow.setDuration(200);
                        slow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                bottom = (Float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                    }

                    // Both animators start together; the listener keeps tabSwitchEnabled false
                    // while they run and restores it on end or cancel.
                    animatorSet = new AnimatorSet();

                    animatorSet.play(slow).with(fast);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorStartListener() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            tabSwitchEnabled = true;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            tabSwitchEnabled = false;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            tabSwitchEnabled = true;
                        }
                    });
                    // Set inside the posted runnable, so until it runs, clicks still compare
                    // against the old index.
                    selectedIndex = position;
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // left stays 0, so the bar fills the indicator's left padding; top and bottom come
            // from updateBounds or from the running animators.
            rect.left = left;
            rect.top = top;
            rect.right = left + lineWidth;
            rect.bottom = bottom;

            if (isRounded()) {
                canvas.drawRoundRect(rect, lineCorner, lineCorner, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
        }
    }

    /**
     * Tab item inflated from a layout; setTabName keeps the name in a field for getTabName and
     * also shows it in the inflated TextView.
     */
    public static class Tab extends FrameLayout {
        private TextView nameView;
        private String tabName;

        public Tab(@NonNull Context context) {
            this(context, null);
        }

        public Tab(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Tab(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.include_jelly_tab_item, this, true);
            nameView = (TextView) root.findViewById(R.id.txt_kind_name);
        }

        public void setTabName(String name) {
            tabName = name;
            nameView.setText(name);
        }

        public String getTabName() {
            return tabName;
        }
    }
}
