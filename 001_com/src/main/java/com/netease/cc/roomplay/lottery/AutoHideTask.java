package com.netease.cc.roomplay.lottery;

/** The draw's scroll time is over: the strip may now stop at the prize. */
class AutoHideTask implements Runnable {
    private final GameLotteryDialogFragment fragment;

    AutoHideTask(GameLotteryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.autoDrawEnabled = true;
        fragment.onAutoDraw();
    }
}
