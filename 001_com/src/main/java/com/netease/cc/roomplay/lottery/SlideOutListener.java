/*
 * Chains two animations: when the slide-out this listener watches ends, the fragment's jump layout
 * starts the fragment's slide-in animation. The start and repeat callbacks do nothing.
 */
package com.netease.cc.roomplay.lottery;

import android.view.animation.Animation;

/** The banner's last channel has slid out: the next one slides in. */
class SlideOutListener implements Animation.AnimationListener {
    private final GameLotteryDialogFragment fragment;

    SlideOutListener(GameLotteryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting the slide-in here, at the end, keeps it from overlapping the slide-out.
        fragment.jumpLayout.startAnimation(fragment.slideInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
