/*
 * Process-wide string cache shared through static methods: get and put both go through getCache,
 * which creates a 40-entry least-recently-used cache on first use.
 */
package com.netease.cbg.common;

import androidx.collection.LruCache;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class StringCache {
    private static LruCache<String, String> cache;
    public static Thunder thunder;

    public static String get(String key) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, clsArr, null, thunder, true, 16984)) {
                return (String) ThunderUtil.drop(new Object[]{key}, clsArr, null, thunder, true, 16984);
            }
        }
        ThunderUtil.canTrace(16984);
        // Returns null when the key is absent or has been evicted.
        return getCache().get(key);
    }

    /**
     * LruCache counts each entry as size 1 by default, so putting a 41st key evicts the least
     * recently used one.
     */
    private static LruCache<String, String> getCache() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16983)) {
            return (LruCache) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16983);
        }
        ThunderUtil.canTrace(16983);
        if (cache == null) {
            cache = new LruCache<>(40);
        }
        return cache;
    }

    public static void put(String key, String value) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, value}, clsArr, null, thunder, true, 16985)) {
                ThunderUtil.dropVoid(new Object[]{key, value}, clsArr, null, thunder, true, 16985);
                return;
            }
        }
        ThunderUtil.canTrace(16985);
        // Replaces any earlier value for the key and marks it most recently used; androidx
        // LruCache rejects a null key or value with NullPointerException.
        getCache().put(key, value);
    }
}
