package com.netease.epay.sdk.base.hybrid.outer;

import java.util.HashMap;
import java.util.Map;

/** Callbacks of the host app's web pages that wait for an SDK result, by their id. */
public class OuterHybrid {
    private static final OuterHybrid instance = new OuterHybrid();
    private final Map<String, Object> callBacks = new HashMap<>();

    public static OuterHybrid getInstance() {
        return instance;
    }

    public synchronized void putCallBack(String id, Object callBack) {
        callBacks.put(id, callBack);
    }

    public synchronized void clearCallBacks() {
        callBacks.clear();
    }
}
