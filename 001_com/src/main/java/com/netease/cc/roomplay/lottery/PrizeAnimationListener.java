/*
 * When the animation it is set on ends, the prize this listener was built with goes to the
 * fragment to be shown; the start and repeat callbacks do nothing.
 */
package com.netease.cc.roomplay.lottery;

import android.view.animation.Animation;

import com.netease.cc.roomplay.lottery.model.PrizeModel;

/** The result card has risen: it shows the prize won. */
class PrizeAnimationListener implements Animation.AnimationListener {
    private final GameLotteryDialogFragment fragment;
    private final PrizeModel prize;

    PrizeAnimationListener(GameLotteryDialogFragment fragment, PrizeModel prize) {
        this.fragment = fragment;
        this.prize = prize;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs only at the end, so the result appears after the animation has finished.
        fragment.showPrizeResult(prize);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
