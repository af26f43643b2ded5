package com.netease.cc.room.enter.launcher;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the live-room SDK's room launcher: opens the room page for a room and channel
 * under the extras that page reads (the room page is com.netease.ccdsroomsdk.activity.CCGRoomActivity;
 * the motive, join type and video action are for its enter request to the live server, not here).
 */
public class RoomLauncher {
    private final Activity activity;
    private int roomId;
    private int channelId;
    private String motive;
    private int joinType;
    private String openVideoAction;

    public RoomLauncher(Activity activity) {
        this.activity = activity;
    }

    public RoomLauncher setRoom(int roomId, int channelId) {
        this.roomId = roomId;
        this.channelId = channelId;
        return this;
    }

    public RoomLauncher setMotive(String motive) {
        this.motive = motive;
        return this;
    }

    public RoomLauncher setJoinType(int joinType) {
        this.joinType = joinType;
        return this;
    }

    public RoomLauncher setOpenVideoAction(String action) {
        this.openVideoAction = action;
        return this;
    }

    public void launch() {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.netease.ccdsroomsdk.activity.CCGRoomActivity");
        intent.putExtra("roomid", roomId);
        intent.putExtra("channelid", channelId);
        activity.startActivity(intent);
    }
}
