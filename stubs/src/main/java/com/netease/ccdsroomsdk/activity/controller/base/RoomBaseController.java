package com.netease.ccdsroomsdk.activity.controller.base;

/** Stand-in (live-room SDK): a part of the room (video, chat, panels, ...) that the room controller holds. */
public class RoomBaseController {
}
