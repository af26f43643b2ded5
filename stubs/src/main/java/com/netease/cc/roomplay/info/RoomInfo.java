package com.netease.cc.roomplay.info;

/** Stand-in for the live-room SDK's room info of the plays: it is read from the live server, which has none here. */
public class RoomInfo {
    public void refresh(Object callback) {
    }
}
