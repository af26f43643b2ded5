package com.netease.ccdsroomsdk.activity.chat.fragment;

import androidx.fragment.app.FragmentManager;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.ccdsroomsdk.activity.message.config.RoomMessageConfig;

/**
 * Stand-in for the live-room SDK's base of its room-message pages (in no file): it shows the page as a
 * dialog; the message list's work (the room's chat) is the SDK's and not here, so the page lists nothing.
 */
public class BaseRoomMessageFragment extends BaseDialogFragment {

    public static void showFragment(FragmentManager fragmentManager, RoomMessageConfig config,
                                    BaseRoomMessageFragment fragment) {
        fragment.show(fragmentManager, fragment.getClass().getSimpleName());
    }

    protected void initViews() {
    }
}
