package com.netease.ccdsroomsdk.activity;

import com.netease.cc.util.KeyboardUtil;

/** While the soft keyboard is up, the room's gestures are off. */
class KeyboardLayoutListener implements KeyboardUtil.KeyboardListener {
    private final CCGRoomActivity activity;

    KeyboardLayoutListener(CCGRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        activity.roomGestureLayout.setEnabled(false);
    }

    @Override
    public void onKeyboardHide() {
        activity.roomGestureLayout.setEnabled(true);
    }
}
