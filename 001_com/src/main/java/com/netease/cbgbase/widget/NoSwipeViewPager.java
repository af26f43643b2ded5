package com.netease.cbgbase.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A pager that only changes page in code, never by swiping; it is the app's NoSwipeViewPager. */
public class NoSwipeViewPager extends com.netease.xyqcbg.widget.NoSwipeViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
