package com.netease.ccdsroomsdk.activity.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for the live-room SDK's chat list: a list that takes a click listener for a tap
 * anywhere on it (a plain ListView refuses one), scrolls staying its own.
 */
public class ChatListView extends ListView {
    private OnClickListener tapListener;
    private final GestureDetector taps;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean performClick() {
        if (tapListener == null) {
            return false;
        }
        tapListener.onClick(this);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        taps.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
