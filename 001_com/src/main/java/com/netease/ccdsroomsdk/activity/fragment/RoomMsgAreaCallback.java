/*
 * When the room's message area fragment reports that it is attached, passes it the room view
 * captured at construction.
 */
package com.netease.ccdsroomsdk.activity.fragment;

import android.os.Bundle;
import android.view.View;

import com.netease.ccdsroomsdk.activity.msgarea.RoomMsgAreaFragment;

/** Gives the room's message area the room's view. */
class RoomMsgAreaCallback implements RoomMsgAreaFragment.Callback {
    private final CCGRoomFragment fragment;
    private final View view;
    private final Bundle savedInstanceState;

    RoomMsgAreaCallback(CCGRoomFragment fragment, View view, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.view = view;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onAttached(RoomMsgAreaFragment area) {
        // This is the view given at construction, so it must still be the room's current view when
        // the area attaches.
        area.setRoomView(view);
    }
}
