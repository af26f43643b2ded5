package com.netease.cc.roomplay.lottery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the live-room SDK's lottery strip (in no file): a list that centres a position and,
 * while a draw runs, keeps scrolling a step each frame until paused or stopped.
 */
public class GameLotteryRecyclerView extends RecyclerView {
    private boolean scrolling;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (scrolling) {
                scrollBy(getWidth() / 20 + 1, 0);
                postOnAnimation(this);
            }
        }
    };

    public GameLotteryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        scrolling = true;
        postOnAnimation(step);
    }

    public void pauseScroll() {
        scrolling = false;
    }

    public void stopLotteryScroll() {
        scrolling = false;
        stopScroll();
    }

    public int getCenterItem() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount() / 2;
    }

    public void centerOn(int position) {
        if (position >= 0) {
            scrollToPosition(position);
        }
    }
}
