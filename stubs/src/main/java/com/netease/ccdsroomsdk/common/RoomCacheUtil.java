package com.netease.ccdsroomsdk.common;

/** Stand-in for the room's cache: the SDK's parts that fill it are not here, so nothing is kept. */
public class RoomCacheUtil {
    public static void clear() {
    }
}
