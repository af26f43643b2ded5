package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.view.MotionEvent;
import android.view.View;

/** A touch on a gift grid closes the panel's popups; the grid still gets the touch. */
class TouchListener implements View.OnTouchListener {
    private final GiftFragment fragment;

    TouchListener(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.dismissOverlays();
        }
        return false;
    }
}
