package com.netease.forum.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Stand-in for the forum SDK's click listener (the maker's forum SDK, not rebuilt): a second tap
 * within half a second of the last handled one is ignored.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onSingleClick(view);
    }

    protected abstract void onSingleClick(View view);
}
