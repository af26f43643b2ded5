package com.netease.cc.festival.christmas;

/**
 * Stand-in (live-room SDK festival feature): a hat acquired on a festival page shows on the user's
 * picture in the room, which is not here; the count is kept in memory.
 */
public class ChristmasHatManager {
    private static int acquired;

    public static synchronized void acquire(int count) {
        acquired += count;
    }
}
