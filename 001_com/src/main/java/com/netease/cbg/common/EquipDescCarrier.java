/*
 * Keeps one process-wide least-recently-used map from string keys to string values, holding at
 * most 10 entries. `get`, `put` and `remove` all reach the map through `getCache`, which creates
 * it on first use, so callers need no setup and share the same entries. Each method first lets
 * `ThunderUtil` take over the call when the static `thunder` is set and `canDrop` agrees.
 */
package com.netease.cbg.common;

import androidx.collection.LruCache;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class EquipDescCarrier {
    /**
     * Null until the first `getCache` call; after that it is shared by every caller for the life
     * of the process.
     */
    private static LruCache<String, String> cache;

    public static Thunder thunder;

    private static LruCache<String, String> getCache() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1401)) {
            return (LruCache) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1401);
        }
        if (cache == null) {
            // With `LruCache`'s default size of one per entry, the eleventh distinct key evicts
            // the entry used least recently.
            cache = new LruCache<>(10);
        }
        return cache;
    }

    public static String get(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, null, thunder, true, 1402)) {
                return (String) ThunderUtil.drop(new Object[]{key}, argTypes, null, thunder, true, 1402);
            }
        }
        // Returns null for a key that is absent or already evicted; `LruCache` rejects a null key
        // with a `NullPointerException`.
        return getCache().get(key);
    }

    public static void put(String key, String value) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, value}, argTypes, null, thunder, true, 1403)) {
                ThunderUtil.dropVoid(new Object[]{key, value}, argTypes, null, thunder, true, 1403);
                return;
            }
        }
        // `LruCache` also rejects a null value here, so a missing value cannot be stored as a null
        // entry.
        getCache().put(key, value);
    }

    public static void remove(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, null, thunder, true, 1404)) {
                ThunderUtil.dropVoid(new Object[]{key}, argTypes, null, thunder, true, 1404);
                return;
            }
        }
        getCache().remove(key);
    }
}
