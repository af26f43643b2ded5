package com.netease.cc.player.widget;

import android.os.Handler;
import android.os.Message;

/** Each message moves the bars one bar width to the right and redraws them. */
class RoundRectHandlerCallback implements Handler.Callback {
    private final RoundRectView view;

    RoundRectHandlerCallback(RoundRectView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (view.bubbles) {
            for (RoundRectView.Bubble bubble : view.bubbles) {
                bubble.centerX += view.radius;
            }
        }
        view.invalidate();
        return true;
    }
}
