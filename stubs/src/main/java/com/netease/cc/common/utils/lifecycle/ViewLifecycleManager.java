package com.netease.cc.common.utils.lifecycle;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** Stand-in (live-room SDK): the registry of what a live view holds until it is released. */
public class ViewLifecycleManager {
    private static final Set<Object> REGISTERED = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public static void register(Object releasable) {
        REGISTERED.add(releasable);
    }

    public static void unregister(Object releasable) {
        REGISTERED.remove(releasable);
    }
}
