package com.netease.ccdsroomsdk.room.chat;

/** Stand-in for the live-room SDK's event: a sent message clears the chat input. */
public class InputClearEvent {
}
