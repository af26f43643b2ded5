/*
 * On any network change, asks the room fragment's controller to refresh the live state of the
 * channel the session has joined; the new network state itself is not read.
 */
package com.netease.ccdsroomsdk.activity.fragment;

import com.netease.cc.session.UserSession;
import com.netease.cc.utils.network.NetworkChangeCallback;
import com.netease.cc.utils.network.NetworkChangeState;

/** A network change refreshes the room's live state. */
class NetworkChangeListener implements NetworkChangeCallback<NetworkChangeState> {
    private final CCGRoomFragment fragment;

    NetworkChangeListener(CCGRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(NetworkChangeState state) {
        fragment.getRoomController().updateLiveState(UserSession.getJoinChannelId());
    }
}
