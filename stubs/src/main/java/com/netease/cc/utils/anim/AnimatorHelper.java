package com.netease.cc.utils.anim;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/** Stand-in (live-room SDK animation helpers): starts an int animation from one value to another. */
public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    public static ValueAnimator createAnimator(int from, int to, long duration, TimeInterpolator interpolator,
                                               ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(listener);
        animator.start();
        return animator;
    }
}
