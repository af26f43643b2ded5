package com.netease.ccdsroomsdk.activity.message.config;

/** Stand-in for the live-room SDK's message-list config (in no file): the list it configures is not here, so it holds nothing. */
public class RoomMessageConfig {
}
