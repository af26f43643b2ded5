/*
 * A process-wide event bus: post calls onEvent on the caller's thread for each registered
 * listener, in the order they registered.
 */
package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event center: hands each posted event to the listeners registered at that moment.
 */
public class MessageCenter {
    public interface Listener {
        void onEvent(Object event);
    }

    private static final MessageCenter INSTANCE = new MessageCenter();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        // The loop walks a snapshot, so listeners added or removed during a post don't change that
        // post. A listener that throws stops delivery to the listeners after it.
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
