/*
 * Keeps values in memory under string keys, each wrapped in a map that holds "value" and its
 * insertion "time". add evicts the entry with the oldest time when the cache is full and the key
 * is new. get returns a value only while it is younger than the expiry time and removes it
 * otherwise. clear drops every key that starts with a given prefix.
 */
package com.netease.cbg.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 缓存
 */
public class Cache {

    /**
     * A value of 0 or less turns off the size limit.
     */
    private int mMaxSize = -1;
    private long mExpireTime = -1;
    private Map<String, Object> mData = null;

    /**
     * @param maxSize   最大缓存个数
     * @param expireTime    超时时间(ms)
     */
    public Cache(int maxSize, long expireTime) {
        this.mMaxSize = maxSize;
        this.mExpireTime = expireTime;
        this.mData = new HashMap<String, Object>();
    }

    /**
     * Returns the internal map itself, whose values are the wrapper maps, not the cached values.
     */
    public Map<String, Object> getData() {
        return mData;
    }

    public void clear(String prefix) {
        // Keys are copied to an array first so entries can be removed inside the loop without a
        // ConcurrentModificationException.
        String[] keys = this.mData.keySet().toArray(new String[0]);
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].startsWith(prefix)) {
                this.mData.remove(keys[i]);
            }
        }
    }

    public void add(String key, Object value) {
        // 超过最大缓存数删除最早的缓存
        if (this.mMaxSize > 0 && this.mData.size() >= this.mMaxSize && !this.mData.containsKey(key)) {
            Iterator<String> it = this.mData.keySet().iterator();
            String theKey = null;
            Long theTime = null;
            while (it.hasNext()) {
                String key1 = it.next();

                @SuppressWarnings("unchecked")
                Long time = (Long) ((Map<String, Object>) this.mData.get(key1)).get("time");

                if (theTime == null || time < theTime) {
                    theKey = key1;
                    theTime = time;
                }
            }

            this.mData.remove(theKey);
        }

        // Re-adding a key resets its time, which moves it to the back of the eviction order.
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("value", value);
        item.put("time", System.currentTimeMillis());
        this.mData.put(key, item);
    }

    public Object get(String key) {
        Object result = null;

        @SuppressWarnings("unchecked")
        Map<String, Object> item = (Map<String, Object>) this.mData.get(key);
        if (item != null) {
            Long time = (Long) item.get("time");
            // An entry is valid only strictly before time plus expiry; expired entries still count
            // toward the size until they are read or evicted.
            if (System.currentTimeMillis() < time + this.mExpireTime) {
                result = item.get("value");
            } else {
                this.mData.remove(key);
            }
        }

        return result;
    }
}
