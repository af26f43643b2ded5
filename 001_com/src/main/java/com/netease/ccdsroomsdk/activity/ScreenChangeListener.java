/*
 * Relays screen on and off events from WindowUtils to the room fragment in this activity, so the
 * room's visibility follows the screen.
 */
package com.netease.ccdsroomsdk.activity;

import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.utils.window.WindowUtils;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;

/** The screen going off hides the room, coming on shows it again. */
class ScreenChangeListener implements WindowUtils.ScreenListener {
    private final CCGRoomActivity activity;

    ScreenChangeListener(CCGRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenChanged(boolean on) {
        // The fragment is looked up on every event rather than held, so a replaced fragment is
        // still reached; with none attached, the event is dropped.
        CCGRoomFragment fragment = DialogUtil.findFragment(activity.getSupportFragmentManager(), CCGRoomFragment.class);
        if (fragment != null) {
            fragment.setRoomVisible(on);
        }
    }
}
