package com.netease.epay.sdk.base.api;

import java.util.HashMap;
import java.util.Map;

/** Services the host app or another SDK part lends the SDK, looked up by their interface. */
public class ApiProxyManager {
    private static final ApiProxyManager instance = new ApiProxyManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ApiProxyManager get() {
        return instance;
    }

    public synchronized <T> void register(Class<T> api, T service) {
        services.put(api, service);
    }

    /** The service lent for the interface, or null. */
    public synchronized <T> T visit(Class<T> api) {
        return api.cast(services.get(api));
    }

    public synchronized void unRegisterAll() {
        services.clear();
    }
}
