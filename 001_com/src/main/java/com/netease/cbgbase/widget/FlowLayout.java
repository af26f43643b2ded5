/*
 * Arranges child views in wrapping lines along a main axis, horizontal when flowOrientation is 0
 * and vertical otherwise, with optional spacing, forced line breaks and a line limit. onMeasure
 * does the placement work: it measures each child, decides where lines break, and stores each
 * child's top-left corner in its FlowLayout.LayoutParams. onLayout only reads those stored
 * coordinates, so it depends on a measure pass having run first. Spacing comes from the child's
 * own params when set there, otherwise from the layout's attributes. Once maxLine is exceeded,
 * later children are measured to zero size and an optional end view set through setEndView takes
 * the place of the last shown child.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.R;

public class FlowLayout extends ViewGroup {

    private int horizontalSpacing = 0; //水平间距
    private int verticalSpacing = 0; //垂直间距
    /**
     * Any value other than 0 makes the layout flow vertically; onMeasure then swaps the roles of
     * width and height for both the container and each child.
     */
    private int flowOrientation = 0; //流动方向,默认为横向(0)
    /**
     * Zero or a negative value means no limit, because every limit check in onMeasure also
     * requires maxLine > 0.
     */
    private int maxLine = -1; //最大显示行数，-1表示无限制
    private boolean debugDraw = false; //是否调试模式


    /**
     * Line count from the last measure pass, capped at maxLine when a limit is set; it stays -1
     * until the first measure.
     */
    private int lineCount = -1; //总摆放行数
    /**
     * Set in onMeasure when a break would start a line past maxLine; reset to false at the start
     * of every pass.
     */
    private boolean lineLimitReached; // 总体行数是否超过最大限制
    /**
     * Snapshot of getChildCount() taken at the start of onMeasure; whenever endView is set, index
     * childCount - 1 is treated as the end view's slot.
     */
    private int childCount; //child个数，因为可能会加入endView
    /**
     * Kept as the last child by onMeasure and collapsed to zero size unless the line limit cuts
     * children off.
     */
    private View endView; //最末尾显示的view，一般用来显示“更多”等

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Anti-aliased 2-pixel stroke used only by drawDebugMarks; a new Paint is built on every call.
     */
    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2);
        return paint;
    }

    /** 作调试用 */
    private void drawDebugMarks(Canvas canvas, View child) {
        // Yellow marks show spacing from the child's own params, green marks show the layout-wide
        // default, and red marks show a child forced onto a new line; each arrow head is two
        // 4-pixel strokes meeting at the end of the spacing line.
        if (!debugDraw) return;

        Paint yellow = createPaint(Color.YELLOW);
        Paint green = createPaint(Color.GREEN);
        Paint red = createPaint(Color.RED);

        // draw horizontal spacing
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // The horizontal arrow starts at the child's right edge, centred vertically, and runs
        // right by the spacing value.
        if (LayoutParams.getHorizontalSpacing(params) > 0) {
            float startX = child.getRight();
            float startY = child.getTop() + child.getHeight() / 2f;

            canvas.drawLine(
                    startX,
                    startY,
                    startX + LayoutParams.getHorizontalSpacing(params),
                    startY,
                    yellow);

            // draw arrow
            canvas.drawLine(
                    startX + LayoutParams.getHorizontalSpacing(params) - 4,
                    startY - 4,
                    startX + LayoutParams.getHorizontalSpacing(params),
                    startY,
                    yellow);
            canvas.drawLine(
                    startX + LayoutParams.getHorizontalSpacing(params) - 4,
                    startY + 4,
                    startX + LayoutParams.getHorizontalSpacing(params),
                    startY,
                    yellow);
        } else if (!params.hasHorizontalSpacing() && horizontalSpacing > 0) {
            float startX = child.getRight();
            float startY = child.getTop() + child.getHeight() / 2f;

            canvas.drawLine(
                    startX,
                    startY,
                    startX + horizontalSpacing,
                    startY,
                    green);

            // draw arrow
            canvas.drawLine(
                    startX + horizontalSpacing - 4,
                    startY - 4,
                    startX + horizontalSpacing,
                    startY,
                    green);
            canvas.drawLine(
                    startX + horizontalSpacing - 4,
                    startY + 4,
                    startX + horizontalSpacing,
                    startY,
                    green);
        }

        // draw vertical spacing
        if (LayoutParams.getVerticalSpacing(params) > 0) {
            // The vertical arrow starts at the child's bottom edge, centred horizontally, and
            // points down by the spacing value.
            float startX = child.getLeft() + child.getWidth() / 2f;
            float startY = child.getBottom();

            canvas.drawLine(
                    startX,
                    startY,
                    startX,
                    startY + LayoutParams.getVerticalSpacing(params),
                    yellow);

            // draw arrow
            canvas.drawLine(
                    startX - 4,
                    startY + LayoutParams.getVerticalSpacing(params) - 4,
                    startX,
                    startY + LayoutParams.getVerticalSpacing(params),
                    yellow);
            canvas.drawLine(
                    startX + 4,
                    startY + LayoutParams.getVerticalSpacing(params) - 4,
                    startX,
                    startY + LayoutParams.getVerticalSpacing(params),
                    yellow);
        } else if (verticalSpacing > 0) {
            float startX = child.getLeft() + child.getWidth() / 2f;
            float startY = child.getBottom();

            canvas.drawLine(
                    startX,
                    startY,
                    startX,
                    startY + verticalSpacing,
                    green);

            // draw arrow
            canvas.drawLine(
                    startX - 4,
                    startY + verticalSpacing - 4,
                    startX,
                    startY + verticalSpacing,
                    green);
            canvas.drawLine(
                    startX + 4,
                    startY + verticalSpacing - 4,
                    startX,
                    startY + verticalSpacing,
                    green);
        }

        // draw line break mark
        if (LayoutParams.isNewLine(params)) {
            // The red tick crosses the child's leading edge: a vertical tick at its left side for
            // horizontal flow, a horizontal tick at its top for vertical flow.
            if (flowOrientation == 0) {
                float startX = child.getLeft();
                float startY = child.getTop() + child.getHeight() / 2f;

                canvas.drawLine(
                        startX,
                        startY - 6,
                        startX,
                        startY + 6,
                        red);
            } else {
                float startX = child.getLeft() + child.getWidth() / 2f;
                float startY = child.getTop();

                canvas.drawLine(
                        startX - 6,
                        startY,
                        startX + 6,
                        startY,
                        red);
            }
        }
    }

    /** flow helper : get horizontal spacing */
    private int resolveHorizontalSpacing(LayoutParams layoutParams) {
        // The layout default applies only while the child's value is still the -1 sentinel, so a
        // child spacing of 0 overrides a default of 8 and yields 0.
        return layoutParams.hasHorizontalSpacing()
                ? LayoutParams.getHorizontalSpacing(layoutParams)
                : horizontalSpacing;
    }

    /** flow helper : get vertical spacing */
    private int resolveVerticalSpacing(LayoutParams layoutParams) {
        // Same rule as for horizontal spacing: any child value other than -1 wins over the layout
        // default.
        return layoutParams.hasVerticalSpacing()
                ? LayoutParams.getVerticalSpacing(layoutParams)
                : verticalSpacing;
    }

    /**
     * Defaults are no spacing, horizontal flow, no line limit and no debug drawing; the TypedArray
     * is recycled in the finally block even if a read throws.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FlowLayout);

        try {
            horizontalSpacing = a.getDimensionPixelSize(
                    R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(
                    R.styleable.FlowLayout_verticalSpacing, 0);
            flowOrientation = a.getInteger(
                    R.styleable.FlowLayout_flowOrientation, 0);
            maxLine = a.getInteger(
                    R.styleable.FlowLayout_maxLine, -1);
            debugDraw = a.getBoolean(
                    R.styleable.FlowLayout_debugDraw, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Draws the child and then the debug overlay; an Error thrown by either is printed and not
     * rethrown, and the result is whatever super.drawChild returned, or false if it threw.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean changed = false;
        try {
            changed = super.drawChild(canvas, child, drawingTime);
            drawDebugMarks(canvas, child);
        } catch (Error error) {
            error.printStackTrace();
        }
        return changed;
    }

    /**
     * Each child gets the x and y stored by onMeasure plus its measured size; children collapsed
     * to 0x0 past the line limit get an empty rectangle.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            child.layout(
                    LayoutParams.getX(params),
                    LayoutParams.getY(params),
                    LayoutParams.getX(params) + child.getMeasuredWidth(),
                    LayoutParams.getY(params) + child.getMeasuredHeight());
        }
    }

    /**
     * Walks the children once, tracking how far the current line reaches on the main axis and
     * where the line starts on the cross axis, and writes each placed child's position into its
     * LayoutParams. The measured size is the longest line on the main axis and the end of the last
     * line on the cross axis, plus padding, resolved against the incoming specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lineLimitReached = false;
        childCount = getChildCount();
        //遍历计算子元素的摆放位置
        if (endView != null) {
            // Moves the end view to the last index so the childCount - 1 checks below find it; if
            // it was already a child, removing and re-adding leaves the count unchanged.
            View lastView = getChildAt(childCount - 1);
            if (lastView != endView) {
                removeView(endView);
                addView(endView);
            }
        }
        if (endView != null) {
            // A zero-size measure keeps the end view invisible unless the line limit later gives
            // it a real measure.
            endView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        }
        // Content size inside the padding; for vertical flow the next block swaps in the height
        // and its mode, so selfWidth and widthMode always describe the main axis.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //流式布局限制宽度，自动换行
        if (flowOrientation != 0) {
            selfWidth = selfHeight;
            widthMode = heightMode;
        }
        int count = getChildCount();
        int maxMainSize = 0; //最大主轴尺寸

        // Includes the spacing after the last placed child, so it is where the next child on this
        // line would start.
        int lineMainSize = 0; //当前行主轴尺寸
        int lineCrossSize = 0; //当前行交轴尺寸
        int lineChildCrossSize = 0; //当前行子view最大交轴尺寸
        int lineCount = 1; //当前行数
        // Despite the name, this is the current line's start on the cross axis: the sum of the
        // cross extents, spacing included, of all lines above it.
        int lineMainOffset = 0; //当前行在交轴方向上的起始位置
        int currentMainSize = 0; //当前子view在主轴上的结束位置
        int totalCrossSize = 0; //总交轴尺寸
        // Keeps the first visible child from breaking a line, even if it is wider than the
        // available size or has newLine set.
        boolean hasPlacedChild = false;
        for (int i = 0; i < count; i++) {
            //omit invisible children.
            View child = getChildAt(i);
            // GONE children take no space and keep whatever position their params already held.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            //当当前行数超过最大限制时，不进行childView的测量，防止耗时过多
            if (lineCount > maxLine && maxLine > 0) {
                // Past the limit, every remaining child is collapsed to 0x0 without a real
                // measure; the end view is skipped because it may already have been measured and
                // positioned when the limit was hit.
                if (i == childCount - 1 && endView != null) {
                    continue;
                }
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                continue;
            }
            //endView不在处理之列
            if ((i == childCount - 1) && (endView != null)) {
                // While the limit has not been hit, the end view stays collapsed and takes no
                // place in the flow.
                endView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Measured against the full parent specs minus padding, not the space left on the
            // current line, so a child's size never depends on where it lands.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            // These locals shadow the layout-wide fields and hold the spacing resolved for this
            // child.
            int horizontalSpacing = resolveHorizontalSpacing(lp);
            int verticalSpacing = resolveVerticalSpacing(lp);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childMainSize = childWidth;
            int childMainSpacing = horizontalSpacing;
            int childCrossSize = childHeight;
            int childCrossSpacing = verticalSpacing;
            // 垂直布局时，宽和高对换
            if (flowOrientation != 0) {
                // In vertical flow the main axis uses height and vertical spacing and the cross
                // axis uses width and horizontal spacing; the arithmetic below is the same for
                // both orientations.
                childMainSize = childHeight;
                childMainSpacing = verticalSpacing;
                childCrossSize = childWidth;
                childCrossSpacing = horizontalSpacing;
            }

            // currentMainSize is where this child would end if it stays on the line; its trailing
            // spacing goes only into lineMainSize, so spacing alone never causes a wrap. Example:
            // available 100, 40-wide children, spacing 10: the second child ends at 90 and fits,
            // the third would end at 140 and wraps.
            currentMainSize = lineMainSize + childMainSize;
            lineMainSize = currentMainSize + childMainSpacing;
            //判断是否强制换行或超过最大宽度
            if (hasPlacedChild && (LayoutParams.isNewLine(lp) || (widthMode != MeasureSpec.UNSPECIFIED && currentMainSize > selfWidth))) {
                // A break happens when newLine forces it, or when the child would overflow a
                // bounded main axis; in UNSPECIFIED mode everything stays on one line unless
                // forced.
                lineCount++;
                if (lineCount > maxLine && maxLine > 0) {
                    // This child would start line maxLine + 1, so it is collapsed, and because
                    // lineCount now exceeds maxLine every later child goes to the early branch
                    // above.
                    lineLimitReached = true;
                    //剩余view都置成不显示状态
                    child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                    if (endView != null && i > 0) {
                        //如果有endView,需要对endView进行测量，并放到上一个View的位置上
                        LayoutParams lp_end = (LayoutParams) endView.getLayoutParams();
                        // The end view takes the slot of the child just before this one: it gets a
                        // real measure, copies that child's main-axis position and is centred on
                        // the cross axis. Example (horizontal): previous child at y 30 with height
                        // 40 and an end view of height 20 gives y = 30 + (40 - 20) / 2 = 40.
                        View lastView = getChildAt(i - 1);
                        endView.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp_end.width),
                                getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp_end.height));
                        LayoutParams lp2 = (LayoutParams) lastView.getLayoutParams();
                        if (flowOrientation == 0) {
                            LayoutParams.setX(lp_end, LayoutParams.getX(lp2));
                            LayoutParams.setY(lp_end, LayoutParams.getY(lp2) + (lastView.getMeasuredHeight() - endView.getMeasuredHeight()) / 2);
                        } else {
                            LayoutParams.setX(lp_end, LayoutParams.getX(lp2) + (lastView.getMeasuredWidth() - endView.getMeasuredWidth()) / 2);
                            LayoutParams.setY(lp_end, LayoutParams.getY(lp2));
                        }
                        // Collapsed only after its size was used for centring; collapsing first
                        // would make the centring offset use 0 for its size.
                        lastView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                    }
                    // Skips position and size bookkeeping, so the child that hit the limit adds
                    // nothing to the measured size.
                    continue;
                }
                // The new line starts after the full cross extent of the previous line, spacing
                // included, and the child is placed at main offset 0 of that line.
                lineMainOffset = lineMainOffset + lineCrossSize;
                lineMainSize = childMainSize + childMainSpacing;
                lineCrossSize = childCrossSize + childCrossSpacing;
                lineChildCrossSize = childCrossSize;
                currentMainSize = childMainSize;
            }

            // lineCrossSize includes cross spacing so the next line starts past it;
            // lineChildCrossSize leaves it out, so the last line's spacing does not enlarge the
            // measured size.
            lineCrossSize = Math.max(lineCrossSize, childCrossSize + childCrossSpacing);
            lineChildCrossSize = Math.max(lineChildCrossSize, childCrossSize);

            // record child layout params
            int childLayoutLeft = 0;
            // Children are aligned to the start of their line on the cross axis, with no centring;
            // currentMainSize - childWidth (or childHeight) turns the child's end into its start.
            int childLayoutTop = 0;
            if (flowOrientation == 0) {
                childLayoutLeft = getPaddingLeft() + currentMainSize - childWidth;
                childLayoutTop = getPaddingTop() + lineMainOffset;
            } else {
                childLayoutLeft = getPaddingLeft() + lineMainOffset;
                childLayoutTop = getPaddingTop() + currentMainSize - childHeight;
            }
            lp.setPosition(childLayoutLeft, childLayoutTop);
            hasPlacedChild = true;

            // maxMainSize is the farthest child end on any line, without trailing spacing;
            // totalCrossSize is recomputed for each child, so it ends as the last line's offset
            // plus its tallest child.
            maxMainSize = Math.max(maxMainSize, currentMainSize);
            totalCrossSize = lineMainOffset + lineChildCrossSize;
        }

        // The line that hit the limit incremented lineCount past maxLine, so the stored count is
        // capped back to it.
        if (maxLine > 0) {
            lineCount = Math.min(lineCount, maxLine);
        }
        this.lineCount = lineCount;

        // set measured size
        int contentMainSize;
        // Padding is added on the matching axes: left and right go with width, top and bottom with
        // height, whichever axis is the main one.
        int contentCrossSize;
        if (flowOrientation == 0) {
            contentMainSize = maxMainSize + getPaddingLeft() + getPaddingRight();
            contentCrossSize = totalCrossSize + getPaddingBottom() + getPaddingTop();
        } else {
            contentMainSize = maxMainSize + getPaddingBottom() + getPaddingTop();
            contentCrossSize = totalCrossSize + getPaddingLeft() + getPaddingRight();
        }

        if (flowOrientation == 0) {
            // resolveSize uses the spec size for EXACTLY, the smaller of content and spec for
            // AT_MOST, and the content size for UNSPECIFIED; for vertical flow the main size goes
            // to height.
            setMeasuredDimension(
                    resolveSize(contentMainSize, widthMeasureSpec),
                    resolveSize(contentCrossSize, heightMeasureSpec));
        } else {
            setMeasuredDimension(
                    resolveSize(contentCrossSize, widthMeasureSpec),
                    resolveSize(contentMainSize, heightMeasureSpec));
        }
    }

    /**
     * Adds the view as a child right away; onMeasure keeps it last and gives it a real size only
     * when the line limit cuts children off.
     */
    public void setEndView(View iv) {
        endView = iv;
        addView(iv);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Default params are wrap_content in both directions, with spacing left at the sentinel and no
     * forced break.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rejecting other types makes ViewGroup convert params passed to addView through
     * generateLayoutParams(ViewGroup.LayoutParams), so the casts in onMeasure, onLayout and
     * drawDebugMarks get FlowLayout.LayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Used when children come from XML, so the per-child spacing and newLine attributes are read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * The copy keeps only width and height; spacing stays at the sentinel and newLine stays false.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * define flow layout params.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * -1 is the "not set" sentinel: both spacing fields start at it, initAttributes uses it as
         * the default, and the has* methods compare against it.
         */
        private static int defaultSpacing = -1;
        private int horizontalSpacing = defaultSpacing;
        private int verticalSpacing = defaultSpacing;
        /**
         * Top-left corner in the layout's own coordinates, written during onMeasure through
         * setPosition or setX and setY, and read by onLayout.
         */
        private int x;
        private int y;
        private boolean newLine = false; // 强制换行

        /**
         * A spacing attribute missing from XML keeps the sentinel, so the layout-wide default
         * applies to that child.
         */
        private void initAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                horizontalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, defaultSpacing);
                verticalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, defaultSpacing);
                newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine,
                        false);
            } finally {
                a.recycle();
            }
        }

        /** Records the child's layout position in {@link #x} and {@link #y}. */
        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            initAttributes(c, attrs);
        }

        /**
         * Params built in code start with sentinel spacing and no forced break.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        static int getHorizontalSpacing(LayoutParams layoutParams) {
            return layoutParams.horizontalSpacing;
        }

        static boolean isNewLine(LayoutParams layoutParams) {
            return layoutParams.newLine;
        }

        static int getVerticalSpacing(LayoutParams layoutParams) {
            return layoutParams.verticalSpacing;
        }

        static int getX(LayoutParams layoutParams) {
            return layoutParams.x;
        }

        static int getY(LayoutParams layoutParams) {
            return layoutParams.y;
        }

        static void setX(LayoutParams layoutParams, int x) {
            layoutParams.x = x;
        }

        static void setY(LayoutParams layoutParams, int y) {
            layoutParams.y = y;
        }

        /**
         * True only when a value other than -1 was set, which is what makes
         * resolveHorizontalSpacing prefer the child's value.
         */
        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != defaultSpacing;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != defaultSpacing;
        }
    }

    /**
     * Returns the line count from the last measure pass, capped at maxLine, or -1 before any pass.
     */
    public int getLinCount() {
        return lineCount;
    }

    public int getMaxLine() {
        return maxLine;
    }

    /**
     * Takes effect on the next measure pass; this setter does not request one itself.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
