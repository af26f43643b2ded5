package com.netease.cc.utils;

import android.os.SystemClock;
import android.view.View;

/** Stand-in for the live-room SDK's click listener (in no file): a click within 500 ms of the last one it took is ignored. */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private long lastClick = -500;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
