package com.netease.cc.roomplay.lottery;

import androidx.recyclerview.widget.RecyclerView;

/** The strip came to rest while a draw waits for its result: the draw's result is looked for again. */
class LotteryScrollListener extends RecyclerView.OnScrollListener {
    private final GameLotteryDialogFragment fragment;

    LotteryScrollListener(GameLotteryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.stage == 4) {
            fragment.onAutoDraw();
        }
    }
}
