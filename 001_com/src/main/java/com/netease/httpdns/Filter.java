package com.netease.httpdns;

import java.util.HashMap;
import java.util.Map;

/**
 * The resolved results kept per domain; a {@link Result} removes its entry when its TTL runs out.
 */
public class Filter {
    private static final Filter INSTANCE = new Filter();
    private final Map<String, Result> mResultMap = new HashMap<>();

    public static Filter getInstance() {
        return INSTANCE;
    }

    public Map<String, Result> getmResultMap() {
        return mResultMap;
    }
}
