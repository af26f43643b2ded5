package com.netease.cc.env.event;

/** Stand-in for the live-room SDK's event: the room's game type changed (the live server announces it; not here). */
public class RoomGameTypeChangeEvent {
}
