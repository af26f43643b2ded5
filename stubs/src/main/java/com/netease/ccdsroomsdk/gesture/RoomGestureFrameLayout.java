package com.netease.ccdsroomsdk.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the room page's root (the SDK's swipe gestures are not here): a plain frame. */
public class RoomGestureFrameLayout extends FrameLayout {
    public RoomGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
