package com.netease.ccdsroomsdk.activity.controller.base;

import android.view.View;

/**
 * Stand-in for the live-room SDK's room controller. The room's parts (video, chat, gifts, plays)
 * are SDK controllers in no file: none is held, so a part asked for by name is not found and the
 * room's events reach no part. It keeps the room's type.
 */
public class RoomController {
    private int roomType;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public RoomBaseController findController(String name) {
        return null;
    }

    public void prepare(Object roomConfig) {
    }

    public void start() {
    }

    public void bindRoom(int roomId, int channelId) {
    }

    public void updateLiveState(int joinChannelId) {
    }

    public void setRoomVisible(boolean visible) {
    }

    public void setPanelState(boolean open, Object content, Object extra) {
    }

    public void onViewCreated(View view) {
    }

    public void onEnterRoomSuccess() {
    }

    public void onBackPressedEvent(boolean broadcastBack) {
    }

    public void onBackKey() {
    }

    public void onOrientationChanged(boolean landscape) {
    }

    public void onHostInject() {
    }

    public void onHostRelease() {
    }

    public void onMicQueueSit() {
    }

    public void onMicQueueStandUp() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    public void onExitRoom() {
    }
}
