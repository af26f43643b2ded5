/*
 * Keeps start times by business name and by url, and turns a url's start and matching end into a
 * cost in milliseconds of SystemClock.elapsedRealtime. Each method synchronizes on the single
 * instance, so the maps are not changed from two threads at once.
 */
package com.netease.epay.sdk.base.speed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Times the SDK's businesses and server calls from their start to their end. */
public class SpeedManager {
    private static final SpeedManager instance = new SpeedManager();

    private final Map<String, Long> bizStarts = new HashMap<>();
    private final Map<String, Long> apiStarts = new HashMap<>();
    private final Map<String, Long> apiCosts = new HashMap<>();

    public static SpeedManager getInstance() {
        return instance;
    }

    public synchronized void onBizStart(String biz) {
        bizStarts.put(biz, SystemClock.elapsedRealtime());
    }

    public synchronized void onApiLoadStart(String url) {
        apiStarts.put(url, SystemClock.elapsedRealtime());
    }

    public synchronized void onApiLoadEnd(String url) {
        // Removing the start means a repeated end records nothing until a new start. Example:
        // start at 1000, end at 1250, apiCost returns 250.
        Long start = apiStarts.remove(url);
        if (start != null) {
            apiCosts.put(url, SystemClock.elapsedRealtime() - start);
        }
    }

    /** Milliseconds the last call to the url took, or -1. */
    public synchronized long apiCost(String url) {
        Long cost = apiCosts.get(url);
        return cost == null ? -1 : cost;
    }
}
