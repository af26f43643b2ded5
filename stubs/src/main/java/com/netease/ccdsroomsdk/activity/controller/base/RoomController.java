package com.netease.ccdsroomsdk.activity.controller.base;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the live-room SDK's room controller. The room's parts (video, chat, gifts, plays)
 * are SDK controllers in no file: none is held, so a part asked for by name is not found and the
 * room's events reach no part. What it keeps: the room's type and ids, whether it is shown, the
 * open panel and the live state.
 */
public class RoomController {
    private final Map<String, RoomBaseController> controllers = new LinkedHashMap<>();
    private int roomType;
    private int roomId;
    private int channelId;
    private int liveChannelId;
    private boolean visible = true;
    private boolean panelOpen;
    private boolean started;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void prepare(Object roomConfig) {
    }

    public void start() {
        started = true;
    }

    public void bindRoom(int roomId, int channelId) {
        this.roomId = roomId;
        this.channelId = channelId;
    }

    public RoomBaseController findController(String name) {
        return controllers.get(name);
    }

    public void updateLiveState(int joinChannelId) {
        liveChannelId = joinChannelId;
    }

    public void setRoomVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPanelState(boolean open, Object content, Object extra) {
        panelOpen = open;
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
        started = false;
        controllers.clear();
    }
}
