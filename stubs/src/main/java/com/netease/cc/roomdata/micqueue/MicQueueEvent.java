package com.netease.cc.roomdata.micqueue;

/** Stand-in (live-room SDK event): the room's mic queue changed (type 3: a new speaker). */
public class MicQueueEvent {
    public int type;
}
