/*
 * Sizes an empty view to the status bar height that ScreenUtils reports, so it can hold that space
 * in a layout.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cbgbase.utils.ScreenUtils;

/**
 * 用于占位statusBar的view
 */
public class StatusBarView extends View {
    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is always replaced with an exact status bar height, so layout_height has
        // no effect; the width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ScreenUtils.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }
}
