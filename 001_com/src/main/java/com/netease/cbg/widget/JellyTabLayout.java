/*
 * Shows a vertical column of tabs inside a ScrollView and paints a coloured bar along its left
 * edge to mark the selected tab, stretching and shrinking the bar as it moves between tabs. Style
 * values are read in the constructor, and the single TabContainer child is built in
 * onFinishInflate. Tabs are then appended with addTab, so the tab methods need a layout inflated
 * from XML. A tap locks further selection through canSelect and posts setTabSelected.
 * TabContainer.animateToTab then animates indicatorTop and indicatorBottom, which onDraw turns
 * into the bar, and the lock is released when the animation ends or when no move is needed. Most
 * methods first offer their call to ThunderUtil through the static thunder field and run their own
 * body only when that call is not taken over.
 */
package com.netease.cbg.widget;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.netease.cbg.R;
import app.ext.DimensionExtKt;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.SimpleAnimatorListener;

public class JellyTabLayout extends ScrollView {
    /**
     * When this is non-null, each guarded method passes its arguments to ThunderUtil.canDrop. If
     * that returns true, the method returns what ThunderUtil.drop or dropVoid gives instead of
     * running its body. Otherwise only ThunderUtil.canTrace runs before the body.
     */
    public static Thunder thunder;
    /**
     * Width of the bar in pixels. initPaint also uses it as the container's left padding, so tab
     * content starts to the right of the bar.
     */
    private int indicatorWidth;
    /**
     * A value of 0 makes the bar as tall as the whole tab. Any positive value centres a bar of
     * that height inside the tab (see getTabRect).
     */
    private int indicatorHeight;
    private int indicatorColor;
    /**
     * Any value above 0 makes onDraw use a rounded rectangle with this radius for both corner
     * axes.
     */
    private int indicatorRadius;
    /**
     * Null before the first addTab and after clearTabs; getSelectedTabIndex reports that state as
     * index 0.
     */
    private Tab selectedTab;
    private TabContainer tabContainer;
    /**
     * Kept so that setupTabContainer, which runs later from onFinishInflate, can build the
     * container.
     */
    private Context context;

    public JellyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JellyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Must run before the container exists, because TabContainer.initPaint copies indicatorWidth
     * into its padding and indicatorColor into its Paint only once. getDimension results are
     * truncated by the int cast, so 3.7px becomes 3px.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // If thunder is set and canDrop accepts the arguments, dropVoid runs instead of the body
        // and the method returns early; the same guard opens most methods in this class.
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Context.class, AttributeSet.class};
            if (ThunderUtil.canDrop(new Object[]{context, attrs}, parameterTypes, this, thunder, false, 16070)) {
                ThunderUtil.dropVoid(new Object[]{context, attrs}, parameterTypes, this, thunder, false, 16070);
                return;
            }
        }
        ThunderUtil.canTrace(16070);
        // When an attribute is absent its default applies: 50dp for tabWidth, a 3dp bar width, no
        // fixed bar height, colorPrimary and square corners.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JellyTabLayout);
        tabWidth = (int) ta.getDimension(4, DimensionExtKt.intDpToPx(50));
        indicatorWidth = (int) ta.getDimension(3, DimensionExtKt.intDpToPx(3));
        indicatorHeight = ta.getDimensionPixelOffset(2, 0);
        indicatorColor = ta.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary));
        indicatorRadius = (int) ta.getDimension(1, 0f);
        ta.recycle();
    }

    /**
     * Replaces any children the layout was inflated with by one new TabContainer. A ScrollView
     * takes a single direct child, so XML children are discarded here.
     */
    private void setupTabContainer() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16072)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16072);
            return;
        }
        ThunderUtil.canTrace(16072);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        tabContainer = new TabContainer(context);
        // The container matches the ScrollView. Together with setFillViewport in addTab, this
        // stretches it to the visible height, which the weighted tabs then share.
        addView(tabContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives selectedTab's position in the container. indexOfChild gives -1 when nothing is
     * selected, and that is reported as 0. animateToTab relies on this still naming the previously
     * selected tab when it runs.
     */
    public int getSelectedTabIndex() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16073)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16073)).intValue();
        }
        ThunderUtil.canTrace(16073);
        int index = tabContainer.indexOfChild(selectedTab);
        return index == -1 ? 0 : index;
    }

    /**
     * Unlike the other accessors, it checks for a missing container and reports 0 tabs before
     * onFinishInflate has run.
     */
    public int getTabCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16075)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16075)).intValue();
        }
        ThunderUtil.canTrace(16075);
        return tabContainer == null ? 0 : tabContainer.getChildCount();
    }

    /**
     * The listener hears only about selections made by tapping a tab, not about direct calls to
     * setTabSelected.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void addTab(final Tab tab) {
        if (thunder != null) {
            Class[] argTypes = {Tab.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 16076)) {
                ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, thunder, false, 16076);
                return;
            }
        }
        ThunderUtil.canTrace(16076);
        // A null tab is rejected with IllegalStateException before anything is added.
        if (tab == null) {
            throw new IllegalStateException("tab view can't be null");
        }
        // A height of 0 with weight 1 gives every tab an equal share of the container height; for
        // example, 4 tabs in an 800px viewport get 200px each.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.height = 0;
        lp.weight = 1;
        // Without fillViewport the container would wrap its content, and zero-height weighted tabs
        // would have no height to divide.
        setFillViewport(true);
        tabContainer.addView(tab, lp);
        tab.setOnClickListener(new OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 16036)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 16036);
                        return;
                    }
                }
                ThunderUtil.canTrace(16036);
                // The index is looked up at tap time from the view's current position rather than
                // fixed when the tab is added.
                int index = tabContainer.indexOfChild(v);
                // A tap is dropped if its tab is already the target, or if a switch is still in
                // progress.
                if (targetIndex == index || !canSelect) {
                    return;
                }
                // Locking before the posted selection runs stops a second quick tap from starting
                // another switch. animateToTab unlocks when no move is needed; otherwise the
                // animation set's end or cancel callback unlocks.
                canSelect = false;
                setTabSelected(index);
                if (tabSelectedListener != null) {
                    // The listener is called right away, before the posted selection and its
                    // animation have run.
                    tabSelectedListener.onTabSelected(tab, index);
                }
            }
        });
        // The first tab added becomes selected at once. The bar is placed inside a post because
        // the tab's top and bottom are only known after layout.
        if (tabContainer.indexOfChild(tab) == 0) {
            tab.setSelected(true);
            selectedTab = tab;
            tabContainer.post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16038)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16038);
                        return;
                    }
                    ThunderUtil.canTrace(16038);
                    tabContainer.updateIndicator(0);
                    JellyTabLayout.this.invalidate();
                }
            });
        }
    }

    /**
     * Casts the child at index to Tab. ViewGroup.getChildAt gives null for an index outside 0 to
     * getTabCount() - 1.
     */
    public Tab getTab(int index) {
        if (thunder != null) {
            Class[] argTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 16078)) {
                return (Tab) ThunderUtil.drop(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 16078);
            }
        }
        ThunderUtil.canTrace(16078);
        return (Tab) tabContainer.getChildAt(index);
    }

    /**
     * The tab container is created only here, after inflation, so tabs can be added only once the
     * layout has been inflated.
     */
    @Override
    protected void onFinishInflate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16071)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16071);
            return;
        }
        ThunderUtil.canTrace(16071);
        super.onFinishInflate();
        setupTabContainer();
    }

    /**
     * Resets the selection state along with the tabs, so the next addTab again selects its first
     * tab and taps are accepted. The bar keeps its old position until that first tab's posted
     * updateIndicator runs.
     */
    public void clearTabs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16074)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16074);
            return;
        }
        ThunderUtil.canTrace(16074);
        tabContainer.removeAllViews();
        selectedTab = null;
        canSelect = true;
        targetIndex = 0;
    }

    /**
     * The work is posted so that it runs after pending layout, when the tab positions read by
     * animateToTab are valid. index must name an existing tab by the time the runnable runs.
     */
    public void setTabSelected(final int index) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(index)}, new Class[]{Integer.TYPE}, this, thunder, false, 16077)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(index)}, new Class[]{Integer.TYPE}, this, thunder, false, 16077);
            return;
        }
        ThunderUtil.canTrace(16077);
        post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16084)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16084);
                    return;
                }
                ThunderUtil.canTrace(16084);
                Tab tab = getTab(index);
                // Selecting the tab that is already selected changes nothing and starts no
                // animation.
                if (tab != selectedTab) {
                    if (selectedTab != null) {
                        selectedTab.setSelected(false);
                    }
                    tab.setSelected(true);
                    // animateToTab runs before selectedTab is updated because it takes the
                    // direction of travel from getSelectedTabIndex, which must still give the old
                    // tab.
                    tabContainer.animateToTab(index);
                    selectedTab = tab;
                }
            }
        });
    }

    /**
     * A FrameLayout that inflates its own row layout in the constructor and shows its name in the
     * text view found there.
     */
    public static class Tab extends FrameLayout {
        public static Thunder thunder;
        private String tabName;
        private TextView nameView;

        public Tab(@NonNull Context context) {
            this(context, null);
        }

        public Tab(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Tab(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflateViews();
        }

        private void inflateViews() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16082)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16082);
                return;
            }
            ThunderUtil.canTrace(16082);
            // With attachToRoot true the layout is added to this FrameLayout and the Tab itself is
            // returned, so findViewById searches the tab's own children.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.include_category_fg_tab_item, this, true);
            nameView = view.findViewById(R.id.txt_kind_name);
        }

        /**
         * Stays null until setTabName is called.
         */
        public String getTabName() {
            return tabName;
        }

        /**
         * Stores the name for getTabName and shows it in nameView, which the constructor has
         * already looked up.
         */
        public void setTabName(String tabName) {
            if (thunder != null) {
                Class[] argTypes = {String.class};
                if (ThunderUtil.canDrop(new Object[]{tabName}, argTypes, this, thunder, false, 16083)) {
                    ThunderUtil.dropVoid(new Object[]{tabName}, argTypes, this, thunder, false, 16083);
                    return;
                }
            }
            ThunderUtil.canTrace(16083);
            this.tabName = tabName;
            nameView.setText(tabName);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab, int index);
    }

    private OnTabSelectedListener tabSelectedListener;

    /**
     * A vertical LinearLayout that holds the tabs and paints the bar from indicatorLeft,
     * indicatorTop and indicatorBottom. It is an inner class so it can read the outer style fields
     * and the canSelect and targetIndex flags directly.
     */
    private class TabContainer extends LinearLayout {
        public static Thunder thunder;
        /**
         * Reused on every onDraw so that drawing allocates no new rectangle.
         */
        private RectF indicatorRect;
        private Paint indicatorPaint;
        /**
         * Kept so that a running switch can be ended before the next one starts.
         */
        private AnimatorSet animatorSet;
        /**
         * Current bar edges in container pixels. indicatorLeft stays 0, which places the bar in
         * the left padding strip.
         */
        private float indicatorLeft, indicatorTop, indicatorBottom;

        public TabContainer(Context context) {
            this(context, null);
        }

        public TabContainer(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaint();
        }

        /**
         * Snaps the bar to the tab at index without animation. Only the vertical edges change.
         */
        private void updateIndicator(int index) {
            if (thunder != null) {
                Class[] argTypes = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 16151)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 16151);
                    return;
                }
            }
            ThunderUtil.canTrace(16151);
            Rect tabRect = getTabRect(index);
            indicatorTop = tabRect.top;
            indicatorBottom = tabRect.bottom;
        }

        public boolean isRounded() {
            return indicatorRadius > 0;
        }

        /**
         * Only top and bottom are filled, because the bar's horizontal extent comes from
         * indicatorLeft and indicatorWidth. A missing child gives an all-zero rect.
         */
        private Rect getTabRect(int index) {
            if (thunder != null) {
                Class[] argTypes = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 16153)) {
                    return (Rect) ThunderUtil.drop(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 16153);
                }
            }
            ThunderUtil.canTrace(16153);
            Rect rect = new Rect();
            View childView = getChildAt(index);
            if (childView == null) {
                return rect;
            }
            rect.top = childView.getTop();
            rect.bottom = childView.getBottom();
            int height = rect.bottom - rect.top;
            // Center an indicator of fixed height within the tab
            if (indicatorHeight > 0) {
                // For a 200px tab and indicatorHeight 60, both edges move in by (200 - 60) / 2 =
                // 70, leaving a 60px bar. A 201px tab rounds 141 / 2 down to 70 and gives a 61px
                // bar. A 40px tab gives -10, so the bar extends 10px past each edge.
                rect.top += (height - indicatorHeight) / 2;
                rect.bottom -= (height - indicatorHeight) / 2;
            }
            return rect;
        }

        private void initPaint() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16150)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16150);
                return;
            }
            ThunderUtil.canTrace(16150);
            setOrientation(LinearLayout.VERTICAL);
            // Left padding equal to the bar width pushes every tab right, so the bar, drawn from x
            // 0, has its own strip.
            setPadding(indicatorWidth, 0, 0, 0);
            indicatorPaint = new Paint();
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setColor(indicatorColor);
            indicatorRect = new RectF();
            indicatorLeft = 0;
            indicatorTop = 0;
            // A LinearLayout normally skips onDraw when it has nothing of its own to draw.
            // Clearing this flag makes onDraw run so the bar gets painted.
            setWillNotDraw(false);
        }

        /**
         * Moves the bar from its current edges to the tab at position, letting the leading edge
         * run ahead of the trailing one.
         */
        protected void animateToTab(final int position) {
            if (thunder != null) {
                Class[] argTypes = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 16154)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 16154);
                    return;
                }
            }
            ThunderUtil.canTrace(16154);
            // A positive offset means moving down the list and a negative one means moving up. It
            // must be read before setTabSelected updates selectedTab.
            final int offset = position - getSelectedTabIndex();
            Rect rect = getTabRect(position);
            final float targetTop = rect.top;
            final float targetBottom = rect.bottom;
            // When the bar already sits on the target nothing animates. The lock is released and
            // the target recorded here; otherwise taps would stay blocked.
            if (indicatorTop == targetTop && indicatorBottom == targetBottom) {
                canSelect = true;
                targetIndex = position;
                return;
            }
            // end() jumps a running switch to its final values. The new animators, created later
            // in the post, therefore start from where that switch would have finished.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.end();
            }
            post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16119)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16119);
                        return;
                    }
                    ThunderUtil.canTrace(16119);
                    ValueAnimator objectBottom = null;
                    ValueAnimator objectTop = null;
                    // The leading edge moves quickly, the trailing edge follows more slowly
                    if (offset > 0) {
                        // For a move down from a tab spanning 0 to 200 to one spanning 400 to 600,
                        // the bottom runs 200 to 600 in 100ms while the top runs 0 to 400 in
                        // 200ms. At 100ms, halfway under the default accelerate-decelerate timing,
                        // the top is near 200, so the bar briefly spans about 200 to 600.
                        objectBottom = ValueAnimator.ofFloat(indicatorBottom, targetBottom)
                                .setDuration(100);
                        objectBottom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] argTypes = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 16107)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 16107);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(16107);
                                indicatorBottom = (float) animation.getAnimatedValue();
                                // Each update stores the new edge and invalidates, so onDraw
                                // repaints the bar at that edge.
                                invalidate();
                            }
                        });

                        objectTop = ValueAnimator.ofFloat(indicatorTop, targetTop)
                                .setDuration(200);
                        objectTop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] argTypes = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 16000)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 16000);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(16000);
                                indicatorTop = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });

                    } else if (offset < 0) {
                        // Moving up mirrors the downward case: the top edge leads over 100ms and
                        // the bottom follows over 200ms.
                        objectTop = ValueAnimator.ofFloat(indicatorTop, targetTop)
                                .setDuration(100);
                        objectTop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] argTypes = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 15935)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 15935);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(15935);
                                indicatorTop = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });

                        objectBottom = ValueAnimator.ofFloat(indicatorBottom, targetBottom)
                                .setDuration(200);
                        objectBottom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] argTypes = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 16118)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 16118);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(16118);
                                indicatorBottom = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });

                    }
                    // Both edge animators start together, and the set finishes when the slower
                    // 200ms one does.
                    animatorSet = new AnimatorSet();
                    animatorSet.play(objectTop).with(objectBottom);
                    animatorSet.start();
                    // The listener sets canSelect back to true when the set ends or is cancelled,
                    // which is what reopens taps after a switch.
                    animatorSet.addListener(new SimpleAnimatorListener() {
                        public static Thunder thunder;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (thunder != null) {
                                Class[] argTypes = {Animator.class};
                                if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 16022)) {
                                    ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 16022);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(16022);
                            super.onAnimationStart(animation);
                            canSelect = false;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (thunder != null) {
                                Class[] argTypes = {Animator.class};
                                if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 16023)) {
                                    ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 16023);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(16023);
                            super.onAnimationEnd(animation);
                            canSelect = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (thunder != null) {
                                Class[] argTypes = {Animator.class};
                                if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 16024)) {
                                    ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 16024);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(16024);
                            super.onAnimationCancel(animation);
                            canSelect = true;
                        }
                    });

                    // Recording the target here makes any further tap on this tab be ignored.
                    targetIndex = position;
                }
            });
        }

        /**
         * The bar is drawn in the container's own draw pass, before its children, using the edges
         * the animators last stored. Its right edge is indicatorLeft plus indicatorWidth.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (thunder != null) {
                Class[] argTypes = {Canvas.class};
                if (ThunderUtil.canDrop(new Object[]{canvas}, argTypes, this, thunder, false, 16152)) {
                    ThunderUtil.dropVoid(new Object[]{canvas}, argTypes, this, thunder, false, 16152);
                    return;
                }
            }
            ThunderUtil.canTrace(16152);
            super.onDraw(canvas);
            indicatorRect.left = indicatorLeft;
            indicatorRect.top = indicatorTop;
            indicatorRect.right = indicatorLeft + indicatorWidth;
            indicatorRect.bottom = indicatorBottom;
            if (isRounded()) {
                canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
            } else {
                canvas.drawRect(indicatorRect, indicatorPaint);
            }
        }
    }

    /**
     * Read from style in initAttributes, with a default of 50dp.
     */
    private int tabWidth;
    /**
     * Selection lock: false from a tab tap until animateToTab finds nothing to move, or until the
     * animation set ends or is cancelled. clearTabs also resets it to true.
     */
    private boolean canSelect = true;
    /**
     * Index the bar last moved to or is moving to; a tap on this index is ignored. clearTabs
     * resets it to 0.
     */
    private int targetIndex = 0;
}
