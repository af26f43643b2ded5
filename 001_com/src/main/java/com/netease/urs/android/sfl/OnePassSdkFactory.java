package com.netease.urs.android.sfl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Makes one one-pass SDK per product that was set up with init. */
public class OnePassSdkFactory {
    private static final Map<String, OnePassSdkConfig> configs = new ConcurrentHashMap<>();
    private static final Map<String, OnePassSdk> instances = new ConcurrentHashMap<>();

    private OnePassSdkFactory() {
    }

    public static void init(String productId, OnePassSdkConfig config) {
        configs.put(productId, config);
        instances.remove(productId);
    }

    /** Null for a product that init never set up. */
    public static OnePassSdk getInstance(String productId) {
        if (productId == null || !configs.containsKey(productId)) {
            return null;
        }
        return instances.computeIfAbsent(productId, OnePassSdkImpl::new);
    }
}
