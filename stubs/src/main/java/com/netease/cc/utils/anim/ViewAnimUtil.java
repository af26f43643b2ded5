package com.netease.cc.utils.anim;

import android.view.View;

/** Stand-in (live-room SDK animation helpers): fades a view in or out; an entrance fades in, then its end action runs. */
public final class ViewAnimUtil {
    private ViewAnimUtil() {
    }

    public static void show(View view, long duration, long delay) {
        AnimUtils.show(view, duration, delay);
    }

    public static void hide(View view, long duration, long delay) {
        view.animate().alpha(0f).setDuration(duration).setStartDelay(delay)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    public static void animateEnter(View view, long duration, long delay, Runnable endAction) {
        animateShow(view, duration, delay, endAction);
    }

    public static void animateShow(View view, long duration, long delay, Runnable endAction) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).withEndAction(endAction).start();
    }
}
