package org.greenrobot.eventbus;

/**
 * Stand-in for the live-room SDK's EventBus helper (not part of EventBus, not published): registers
 * and unregisters a subscriber on the default bus at most once, so repeated calls from lifecycle
 * callbacks are safe.
 */
public final class EventBusRegisterUtil {
    private EventBusRegisterUtil() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
