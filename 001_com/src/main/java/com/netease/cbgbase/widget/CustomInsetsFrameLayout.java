/*
 * Takes system-window insets, keeps left, top and right for callers to read via getInsets, and
 * passes only the bottom inset on to the normal FrameLayout handling.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomInsetsFrameLayout extends FrameLayout{

    /**
     * Slots 0 to 2 hold left, top and right from the latest fitSystemWindows call; getInsets hands
     * back this same array, so callers see later updates.
     */
    private int[]insets= new int[4];
    public CustomInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public CustomInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Records left/top/right insets and consumes them; only the bottom inset is applied.
    @Override
    protected final boolean fitSystemWindows(Rect insetsResult) {
        insets[0]= insetsResult.left;
        insets[1]= insetsResult.top;
        insets[2]= insetsResult.right;
        insetsResult.set(0,0,0,insetsResult.bottom);
        // The base View applies what is left, only the bottom inset, as padding when
        // fitsSystemWindows is set.
        return super.fitSystemWindows(insetsResult);
    }

    public final int[]getInsets(){
        return insets;
    }
}
