package com.netease.ccdsroomsdk.common;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the room's cache: values kept while a room is open, cleared when it is left. */
public class RoomCacheUtil {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static void clear() {
        CACHE.clear();
    }
}
