package com.netease.cc.roomplay.lottery.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for the live-room SDK's lottery strip layout (in no file): a linear layout whose draw
 * scroll runs for a set time, then tells its listener it ended (unless stopped first).
 */
public class GameLotteryLayoutManager extends LinearLayoutManager {
    public interface ScrollListener {
        void onScrollEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::onEnd;
    private int duration;
    private ScrollListener listener;

    public GameLotteryLayoutManager(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(end);
        handler.postDelayed(end, duration);
    }

    public void stop() {
        handler.removeCallbacks(end);
    }

    private void onEnd() {
        if (listener != null) {
            listener.onScrollEnd();
        }
    }
}
