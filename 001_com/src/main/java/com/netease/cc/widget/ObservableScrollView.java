/*
 * Reports every change of a ScrollView's scroll offset to one optional listener.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A scroll view that tells its listener each time it scrolls. */
public class ObservableScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // hears of it.
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            // Positions are in pixels: scrolling down 30 px from 100 passes y 130 and oldY 100.
            onScrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    /** Hears the view's scrolls. */
    public interface OnScrollListener {
        void onScrollChanged(View view, int x, int y, int oldX, int oldY);
    }
}
