/*
 * A vertical tab strip that scrolls, and draws a coloured indicator line at its left edge that
 * stretches and then shrinks as it moves between tabs. Tabs are stacked in a private TabContainer
 * that shares the available height equally between them. A click or a call to setTabSelected posts
 * a selection change to the UI thread, and that change starts the line animation. The outer class
 * and its inner container share the line attributes, the selected Tab, the last animated index and
 * a flag that blocks clicks while the line is moving.
 */
package com.netease.xyqcbg.widget;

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
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.AnimatorStartListener;

import app.ext.DimensionExtKt;

public class JellyTabLayout extends ScrollView {

    /**
     * Fallback line width and tab height in dp, used when the XML attributes are absent; both go
     * through DimensionExtKt.intDpToPx first.
     */
    private static final int DEFAULT_WIDTH = 3;
    private static final int DEFAULT_HEIGHT = 50;

    /**
     * Read from XML in init; after that no code here uses it.
     */
    private int mTabHeight;
    private int mLineWidth;
    /**
     * Zero means the line spans the whole height of a tab; a positive value makes a shorter line
     * centred on the tab.
     */
    private int mLineHeight;
    private int mLineColor;
    private int mLineCorner;


    /**
     * Cleared when a click starts a selection and set again when the line animation ends or is
     * cancelled, or when no movement is needed; click handling ignores taps while it is false.
     */
    private boolean mIsAnimEnd = true;

    /**
     * Index the line last moved to; startLineAnim writes it, and onClick reads it to ignore taps
     * on the tab that is already current.
     */
    private int mOldIndex = 0;
    private Context mContext;

    // init
    private void init(Context context, AttributeSet attrs) {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts the call, the call
        // is handed to ThunderUtil.dropVoid and the body below is skipped; every method and
        // callback in this file opens with this same guard.
        if (thunder != null) {
            Class[] cs = {Context.class, AttributeSet.class};
            if (ThunderUtil.canDrop(new Object[]{context, attrs}, cs, this, thunder, false, 25071)) {
                ThunderUtil.dropVoid(new Object[]{context, attrs}, cs, this, thunder, false, 25071);
                return;
            }
        }

        ThunderUtil.canTrace(25071);
        // The five values are read by position in R.styleable.JellyTabLayout, so indices 0 to 4
        // must stay in step with the order of that styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JellyTabLayout);
        mTabHeight = (int) typedArray.getDimension(4, DimensionExtKt.intDpToPx(DEFAULT_HEIGHT));
        mLineWidth = (int) typedArray.getDimension(3, DimensionExtKt.intDpToPx(DEFAULT_WIDTH));
        // Defaults to 0 (full tab height). Unlike the getDimension calls, getDimensionPixelOffset
        // truncates to whole pixels itself.
        mLineHeight = typedArray.getDimensionPixelOffset(2, 0);
        mLineColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary));
        // A corner radius of 0 makes TabContainer.isRound false, so the line is drawn as a plain
        // rectangle.
        mLineCorner = (int) typedArray.getDimension(1, 0);

        typedArray.recycle();
    }

    private void initTabContainer(){
        if(thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25073)){
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25073);
            return;
        }

        ThunderUtil.canTrace(25073);
        // A ScrollView holds at most one direct child, so any children already present are dropped
        // before the container is added; this also discards children declared inside the layout in
        // XML.
        if(getChildCount() > 0){
            removeAllViews();
        }
        // TabContainer is an inner class whose constructor reads mLineWidth and mLineColor, so it
        // must be created after init has run; this is true both in onFinishInflate and in addTab.
        mTabContainer = new TabContainer(mContext);
        addView(mTabContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 添加Tab
     *
     * @param tab Tab内容为TextView并且将TextView setSelected() selected状态定义颜色
     */
    public void addTab(final Tab tab) {
        if (thunder != null) {
            Class[] cs = {Tab.class};
            if (ThunderUtil.canDrop(new Object[]{tab}, cs, this, thunder, false, 25076)) {
                ThunderUtil.dropVoid(new Object[]{tab}, cs, this, thunder, false, 25076);
                return;
            }
        }

        ThunderUtil.canTrace(25076);
        if(tab == null){
            throw new IllegalStateException("tab view can't be null");
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height 0 with weight 1 makes each tab an equal share of the container height; for
        // example, four tabs in a 400 px viewport get 100 px each.
        params.height = 0;
        params.weight = 1;
        // Makes the container stretch to the viewport height, which the weights need in order to
        // have space to divide.
        setFillViewport(true);
        // The container is created in onFinishInflate when inflated, or here on first use when
        // the layout is built in code.
        if(mTabContainer == null){
            initTabContainer();
        }
        mTabContainer.addView(tab, params);
        tab.setOnClickListener(new OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 25064)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 25064);
                        return;
                    }
                }

                ThunderUtil.canTrace(25064);
                // The index comes from the tab's current position in the container, not from the
                // order it was added in, so it stays correct after earlier tabs are removed.
                int index = mTabContainer.indexOfChild(v);
                if(mOldIndex != index && mIsAnimEnd){
                    mIsAnimEnd = false;
                    // The selection change is posted, so the listener below runs before
                    // mSelectedTab changes; getSelectedTabIndex called inside the listener still
                    // returns the previous index.
                    setTabSelected(index);

                    // The listener is only notified for user clicks; setTabSelected called
                    // directly does not notify it.
                    if(mTabSelectedListener != null){
                        mTabSelectedListener.onTabSelected(tab, index);
                    }
                }
            }
        });
        // The first tab added becomes selected at once. Because the line takes its position from
        // child bounds, which are still zero before layout, calcuLineY(0) is posted so that it
        // runs after layout.
        if(mTabContainer.indexOfChild(tab) == 0){
            tab.setSelected(true);
            mSelectedTab = tab;
            mTabContainer.post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25069)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25069);
                        return;
                    }

                    ThunderUtil.canTrace(25069);
                    mTabContainer.calcuLineY(0);
                    invalidate();
                }
            });
        }
    }

    /**
     * 获取当前选择的Tab index
     */
    public int getSelectedTabIndex() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25074)) {
            return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25074);
        }

        ThunderUtil.canTrace(25074);
        int index = 0;
        // indexOfChild returns -1 when no tab is selected or the selected tab was removed; both
        // cases are reported as index 0.
        index = mTabContainer.indexOfChild(mSelectedTab);
        return index == -1 ? 0 : index;
    }

    /**
     * 根据index返回Tab
     */
    public Tab getTabAt(int index) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, cs, this, thunder, false, 25078)) {
                return (Tab) ThunderUtil.drop(new Object[]{index}, cs, this, thunder, false, 25078);
            }
        }

        ThunderUtil.canTrace(25078);
        // Returns null for an index outside the current tabs, because getChildAt does.
        return (Tab) mTabContainer.getChildAt(index);
    }

    @Override
    protected void onFinishInflate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25072)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25072);
            return;
        }

        ThunderUtil.canTrace(25072);
        super.onFinishInflate();
        // Builds the container after inflation, so a layout declared in XML has it before any
        // addTab call.
        initTabContainer();
    }

    /**
     * 移除所有Tab
     */
    public void removeAllTabs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25075)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25075);
            return;
        }

        ThunderUtil.canTrace(25075);
        // Resets the selection state so that the next tab added is treated as the first one; the
        // line's stored coordinates are kept until the next calcuLineY or animation.
        mTabContainer.removeAllViews();
        mSelectedTab = null;
        mIsAnimEnd = true;
        mOldIndex = 0;
    }

    /**
     * Tab属性View
     */
    public static class Tab extends FrameLayout {
        /**
         * Tab is a FrameLayout holding an inflated item layout. ViewGroup.setSelected passes the
         * selected state down to its children, so a state-dependent colour on the inner TextView
         * follows selection.
         */
        public static Thunder thunder;
        private String mStrTabName;
        private TextView mTabName;

        public Tab(@NonNull Context context) {
            this(context, null);
        }

        public Tab(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Tab(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initTab();
        }

        // tab初始化
        private void initTab(){
            if(thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25079)){
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25079);
                return;
            }

            ThunderUtil.canTrace(25079);
            // The item layout is attached to the Tab itself, and the TextView with id
            // txt_kind_name inside it is kept for setTabName.
            mTabName = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.xyq_include_category_fg_tab_item, this, true).findViewById(R.id.txt_kind_name);
        }

        public void setTabName(String tabName){
            if (thunder != null) {
                Class[] cs = {String.class};
                if (ThunderUtil.canDrop(new Object[]{tabName}, cs, this, thunder, false, 25080)) {
                    ThunderUtil.dropVoid(new Object[]{tabName}, cs, this, thunder, false, 25080);
                    return;
                }
            }

            ThunderUtil.canTrace(25080);
            // The string is kept separately so getTabName returns exactly what was set, or null if
            // it was never set.
            mStrTabName = tabName;
            mTabName.setText(tabName);
        }

        public String getTabName(){
            return mStrTabName;
        }
    }

    /**
     * Tab指示线容器
     */
    private class TabContainer extends LinearLayout{
        /**
         * Draws the indicator line behind the tabs and owns its animation; the line's vertical
         * extent is held in mLineTopY and mLineBottomY, which the animators update frame by frame.
         */
        public static Thunder thunder;

        /**
         * Always 0, so the line sits in the left padding that initTabContainerView reserves.
         */
        private float mLineLeftX;
        private float mLineTopY;
        private float mLineBottomY;

        private Paint mLinePaint;

        /**
         * Kept so that a running animation can be ended before a new one starts.
         */
        private AnimatorSet mLineAnimSet;
        private RectF mLineRectF;

        public TabContainer(Context context) {
            this(context, null);
        }

        public TabContainer(Context context, @Nullable  AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabContainer(Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initTabContainerView();
        }
        /**
         * 初始化TabLayout
         */
        private void initTabContainerView(){
            if(thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25220)){
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25220);
                return;
            }


            ThunderUtil.canTrace(25220);
            setOrientation(LinearLayout.VERTICAL);
            // Left padding equal to the line width keeps tab content clear of the strip where the
            // line is drawn.
            setPadding(mLineWidth, 0, 0, 0);

            mLinePaint = new Paint();
            mLinePaint.setAntiAlias(true);
            mLinePaint.setColor(mLineColor);

            mLineRectF = new RectF();

            mLineLeftX = 0;
            mLineTopY = 0;

            // LinearLayout skips onDraw unless this is cleared, and without onDraw the line would
            // never be drawn.
            setWillNotDraw(false);
        }

        /**
         * 是否带弧度
         */
        public boolean isRound(){
            return mLineCorner > 0;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (thunder != null) {
                Class[] cs = {Canvas.class};
                if (ThunderUtil.canDrop(new Object[]{canvas}, cs, this, thunder, false, 25222)) {
                    ThunderUtil.dropVoid(new Object[]{canvas}, cs, this, thunder, false, 25222);
                    return;
                }
            }

            ThunderUtil.canTrace(25222);
            super.onDraw(canvas);
            // The rectangle is rebuilt from the current fields on every frame, so each animator
            // update followed by invalidate moves the line.
            mLineRectF.left = mLineLeftX;
            mLineRectF.top = mLineTopY;
            mLineRectF.right = mLineLeftX + mLineWidth;
            mLineRectF.bottom = mLineBottomY;

            if(isRound()){
                canvas.drawRoundRect(mLineRectF, mLineCorner, mLineCorner, mLinePaint);
            }else {
                canvas.drawRect(mLineRectF, mLinePaint);
            }
        }

        /**
         * 动画
         */
        protected void startLineAnim(final int selectIndex) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{selectIndex}, cs, this, thunder, false, 25224)) {
                    ThunderUtil.dropVoid(new Object[]{selectIndex}, cs, this, thunder, false, 25224);
                    return;
                }
            }


            ThunderUtil.canTrace(25224);
            // Called before setTabSelected's runnable replaces mSelectedTab, so this is the new
            // index minus the old one; a positive result means the line moves down and a negative
            // one means it moves up.
            final int direction = (selectIndex - getSelectedTabIndex());
            Rect rect = getLineRect(selectIndex);

            final float targetTop = rect.top;
            final float targetBottom = rect.bottom;
            // When the line is already at the target (for example, the tab's bounds are
            // unchanged), no animation runs, so the click lock is released and the index recorded
            // here.
            if(mLineTopY == targetTop && mLineBottomY == targetBottom){
                mIsAnimEnd = true;
                mOldIndex = selectIndex;
                return;
            }
            // end() jumps the previous set to its final values, so the new animators start from a
            // settled line position instead of a point partway through.
            if(mLineAnimSet != null && mLineAnimSet.isRunning()){
                mLineAnimSet.end();
            }

            // Posted, so the start values are read from the line fields at the time the runnable
            // runs.
            post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25167)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25167);
                        return;
                    }

                    ThunderUtil.canTrace(25167);
                    ValueAnimator animator1 = null;
                    ValueAnimator animator2 = null;
                    // Moving down: the bottom edge reaches its target in 100 ms while the top edge
                    // takes 200 ms, so the line first stretches downward and then contracts onto
                    // the new tab.
                    if(direction > 0){
                        animator1 = ValueAnimator.ofFloat(mLineBottomY, targetBottom).setDuration(100);
                        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] cs = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, cs, this, thunder, false, 25095)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, cs, this, thunder, false, 25095);
                                        return;
                                    }
                                }

                                ThunderUtil.canTrace(25095);
                                mLineBottomY = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                        // The trailing edge runs twice as long as the leading edge; this lag
                        // produces the stretch.
                        animator2 = ValueAnimator.ofFloat(mLineTopY, targetTop).setDuration(200);
                        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] cs = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, cs, this, thunder, false, 24991)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, cs, this, thunder, false, 24991);
                                        return;
                                    }
                                }

                                ThunderUtil.canTrace(24991);
                                mLineTopY = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                    }else if(direction < 0){
                        // Moving up mirrors the downward case: the top edge leads over 100 ms and
                        // the bottom edge follows over 200 ms.
                        animator1 = ValueAnimator.ofFloat(mLineTopY, targetTop).setDuration(100);
                        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] cs = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, cs, this, thunder, false, 24975)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, cs, this, thunder, false, 24975);
                                        return;
                                    }
                                }

                                ThunderUtil.canTrace(24975);
                                mLineTopY = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                        animator2 = ValueAnimator.ofFloat(mLineBottomY, targetBottom).setDuration(200);
                        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static Thunder thunder;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (thunder != null) {
                                    Class[] cs = {ValueAnimator.class};
                                    if (ThunderUtil.canDrop(new Object[]{animation}, cs, this, thunder, false, 25165)) {
                                        ThunderUtil.dropVoid(new Object[]{animation}, cs, this, thunder, false, 25165);
                                        return;
                                    }
                                }

                                ThunderUtil.canTrace(25165);
                                mLineBottomY = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                    }

                    mLineAnimSet = new AnimatorSet();
                    // Both animators start together, so the set lasts as long as the 200 ms
                    // trailing animator.
                    mLineAnimSet.play(animator2).with(animator1);
                    mLineAnimSet.start();
                    // The listener is added after start(); end and cancel are what release
                    // mIsAnimEnd so clicks are accepted again.
                    mLineAnimSet.addListener(new AnimatorStartListener() {
                        public static Thunder thunder;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (thunder != null) {
                                Class[] cs = {Animator.class};
                                if (ThunderUtil.canDrop(new Object[]{animation}, cs, this, thunder, false, 25052)) {
                                    ThunderUtil.dropVoid(new Object[]{animation}, cs, this, thunder, false, 25052);
                                    return;
                                }
                            }

                            ThunderUtil.canTrace(25052);
                            super.onAnimationCancel(animation);
                            // A cancelled animation also releases the lock, so the strip does not
                            // stay unresponsive.
                            mIsAnimEnd = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (thunder != null) {
                                Class[] cs = {Animator.class};
                                if (ThunderUtil.canDrop(new Object[]{animation}, cs, this, thunder, false, 25051)) {
                                    ThunderUtil.dropVoid(new Object[]{animation}, cs, this, thunder, false, 25051);
                                    return;
                                }
                            }

                            ThunderUtil.canTrace(25051);
                            super.onAnimationEnd(animation);
                            mIsAnimEnd = true;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (thunder != null) {
                                Class[] cs = {Animator.class};
                                if (ThunderUtil.canDrop(new Object[]{animation}, cs, this, thunder, false, 25050)) {
                                    ThunderUtil.dropVoid(new Object[]{animation}, cs, this, thunder, false, 25050);
                                    return;
                                }
                            }

                            ThunderUtil.canTrace(25050);
                            super.onAnimationStart(animation);
                            mIsAnimEnd = false;
                        }
                    });

                    // Recorded as soon as the animation is started, not when it finishes; onClick
                    // uses this value together with mIsAnimEnd.
                    mOldIndex = selectIndex;
                }
            });

        }

        /**
         * 计算指示线需要移动的Y坐标
         */
        private void calcuLineY(int index) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{index}, cs, this, thunder, false, 25221)) {
                    ThunderUtil.dropVoid(new Object[]{index}, cs, this, thunder, false, 25221);
                    return;
                }
            }

            ThunderUtil.canTrace(25221);
            // Places the line on a tab immediately, with no animation; used for the first tab once
            // layout has run.
            Rect rect = getLineRect(index);
            mLineTopY = rect.top;
            mLineBottomY = rect.bottom;
        }

        private Rect getLineRect(int index) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{index}, cs, this, thunder, false, 25223)) {
                    return (Rect) ThunderUtil.drop(new Object[]{index}, cs, this, thunder, false, 25223);
                }
            }

            ThunderUtil.canTrace(25223);
            Rect rect = new Rect();
            View selectView = getChildAt(index);
            // An index with no child gives an empty Rect, so the line's top and bottom both become
            // 0.
            if(selectView == null){
                return rect;
            }
            rect.top = selectView.getTop();
            rect.bottom = selectView.getBottom();
            int tabHeight = rect.bottom - rect.top;
            // Centres a shorter line in the tab using integer division. For example, a tab
            // spanning 100 to 200 with a line height of 40 has an inset of (100 - 40) / 2 = 30,
            // giving 130 to 170. When the tab height minus the line height is odd, the line comes
            // out one pixel taller.
            if(mLineHeight > 0){
                rect.top += (tabHeight - mLineHeight) / 2;
                rect.bottom -= (tabHeight - mLineHeight) / 2;
            }
            return rect;
        }
    }

    /**
     * The selected Tab; it is set when the first tab is added and replaced in setTabSelected's
     * posted runnable, and removeAllTabs clears it.
     */
    private Tab mSelectedTab;
    private TabContainer mTabContainer;
    private OnTabSelectedListener mTabSelectedListener;

    public JellyTabLayout(Context context) {
        this(context, null);
    }

    public JellyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is stored for initTabContainer, which creates the container later than the
     * constructor runs.
     */
    public JellyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener){
        mTabSelectedListener = tabSelectedListener;
    }

    /**
     * Selects a tab by index and starts the line animation. The work is posted, so it runs after
     * any pending layout and the tab bounds used by the animation are current.
     */
    public void setTabSelected(final int index){
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{index}, cs, this, thunder, false, 25077)) {
                ThunderUtil.dropVoid(new Object[]{index}, cs, this, thunder, false, 25077);
                return;
            }
        }

        ThunderUtil.canTrace(25077);
        post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25091)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25091);
                    return;
                }

                ThunderUtil.canTrace(25091);
                Tab selectTab = getTabAt(index);
                // Re-selecting the current tab does nothing, so no animation starts and mIsAnimEnd
                // is not released here.
                if(selectTab != mSelectedTab){
                    if(mSelectedTab != null){
                        mSelectedTab.setSelected(false);
                    }
                    // getTabAt returns null for an index with no tab, and this line requires a
                    // valid index.
                    selectTab.setSelected(true);

                    // Must run before mSelectedTab is replaced: startLineAnim works out the
                    // direction from getSelectedTabIndex, which must still return the old index.
                    mTabContainer.startLineAnim(index);

                    mSelectedTab = selectTab;
                }
            }
        });
    }

    /**
     * Receives the clicked Tab and its position in the container; it is called only from the tab
     * click handler.
     */
    public interface OnTabSelectedListener{
        public void onTabSelected(Tab tab, int index);
    }

    public static Thunder thunder;

}
