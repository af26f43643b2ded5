package com.netease.cc.utils.anim;

import android.view.View;

/** Stand-in (live-room SDK animation helpers): fades a view in or out. */
public final class AnimUtils {
    private AnimUtils() {
    }

    public static void show(View view, long duration, long delay) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
    }

    /** Fades the view out, then hides it. */
    public static void hide(View view, long duration, long delay) {
        view.animate().alpha(0f).setDuration(duration).setStartDelay(delay)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
