package com.netease.cc.roomplay.lottery;

import com.netease.cc.roomplay.lottery.view.GameLotteryLayoutManager;

/** The strip's draw scroll ended: the strip may stop at the prize. */
class LayoutListener implements GameLotteryLayoutManager.ScrollListener {
    private final GameLotteryDialogFragment fragment;

    LayoutListener(GameLotteryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnd() {
        fragment.autoDrawEnabled = true;
        fragment.onAutoDraw();
    }
}
