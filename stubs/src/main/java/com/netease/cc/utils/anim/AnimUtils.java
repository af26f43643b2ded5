package com.netease.cc.utils.anim;

import android.view.View;

/** Stand-in (live-room SDK animation helpers): fades a view in. */
public final class AnimUtils {
    private AnimUtils() {
    }

    public static void show(View view, long duration, long delay) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
    }
}
