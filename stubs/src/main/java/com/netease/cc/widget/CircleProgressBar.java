package com.netease.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Stand-in for the live-room SDK's round progress view: a spinning progress bar, shown while started. */
public class CircleProgressBar extends ProgressBar {
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void release() {
        setVisibility(GONE);
    }
}
