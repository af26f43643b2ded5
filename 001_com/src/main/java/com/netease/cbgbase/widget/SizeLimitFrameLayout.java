/*
 * Measures the children normally, then measures again with an exact height equal to the limit when
 * the first pass came out taller.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that is never taller than its maximum height (no limit until one is set). */
public class SizeLimitFrameLayout extends FrameLayout {
    /**
     * With this default the second pass never runs.
     */
    private int maxHeight = Integer.MAX_VALUE;

    public SizeLimitFrameLayout(Context context) {
        super(context);
    }

    public SizeLimitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            // A limit of 300 with content wanting 500 gives a second pass at exactly 300, so the
            // children lay out inside it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }
}
