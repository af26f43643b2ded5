/*
 * Extends ScrollView to report each scroll change to one optional listener, passing only the new
 * top offset.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener the vertical scroll position after each change. */
public class ExtScrollView extends ScrollView {
    public interface OnScrollChangedListner {
        void onScrollChanged(int scrollY);
    }

    /**
     * Null until set; changes made before then are not reported.
     */
    private OnScrollChangedListner listener;

    public ExtScrollView(Context context) {
        super(context);
    }

    public ExtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListner listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs first. The horizontal and old positions are dropped,
        // so a listener that needs a delta must keep the previous value itself.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(t);
        }
    }
}
