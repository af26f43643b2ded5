/*
 * Takes system-window insets, keeps left, top and right for callers to read via getInsets, and
 * lets LinearLayout handle only the bottom inset. It does the same work as
 * CustomInsetsFrameLayout, for a LinearLayout base.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomInsetsLinearLayout extends LinearLayout {

    /**
     * Slots 0 to 2 hold left, top and right from the latest fitSystemWindows call; getInsets
     * returns this same array, not a copy.
     */
    private int[]insets= new int[4];
    public CustomInsetsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public CustomInsetsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Records left/top/right insets and consumes them; only the bottom inset is applied.
    @Override
    protected final boolean fitSystemWindows(Rect insetsResult) {
        insets[0]= insetsResult.left;
        insets[1]= insetsResult.top;
        insets[2]= insetsResult.right;
        // Zeroing these three sides in place before calling super leaves only the bottom inset to
        // be applied.
        insetsResult.left = 0;
        insetsResult.top = 0;
        insetsResult.right = 0;
        return super.fitSystemWindows(insetsResult);
    }

    public final int[] getInsets(){
        return insets;
    }
}
