package com.netease.cc.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for the live-room SDK's pager of zoomable pictures (in no file): a pager; the pictures don't zoom. */
public class TouchImageViewPager extends ViewPager {
    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
