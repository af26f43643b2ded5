package com.netease.cc.modules.locator;

import com.netease.cc.modules.group.FansGroups;
import com.netease.cc.modules.group.GroupService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the live-room SDK's service registry (com.netease.cc.modules has no file in the
 * repo): a service by its interface, or null where none is registered. The SDK's modules register
 * theirs at start; of them only the stand-ins in stubs/ are here.
 */
public class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        register(GroupService.class, new FansGroups());
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }
}
