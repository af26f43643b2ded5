package com.netease.cc.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in (live-room SDK): values that web pages keep by key while the app runs. */
public class LocalObjectStore {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        VALUES.put(key, value);
    }

    public static String get(String key) {
        return VALUES.get(key);
    }
}
