package com.netease.cbgbase.utils;

import android.view.View;

public class ViewSizeUtils {

    /** The view's width; a view not laid out yet is measured for it. */
    public static int getWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }
}
