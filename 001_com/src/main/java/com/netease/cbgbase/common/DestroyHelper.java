/*
 * Holds listeners for one owner and calls each with that owner when notifyDestroy runs, then
 * empties the list so each is notified once; adding and notifying lock the same list, and a
 * listener already present is not added again.
 */
package com.netease.cbgbase.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有者销毁时通知已注册的监听者，通知后清空监听列表
 */
public class DestroyHelper {
    protected Object owner;
    private List<DestroyListener> listeners = new ArrayList<>();

    public DestroyHelper(Object object) {
        owner = object;
    }

    public void addListener(DestroyListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void notifyDestroy() {
        synchronized (listeners) {
            for (DestroyListener listener : listeners) {
                listener.onDestroy(owner);
            }
            listeners.clear();
        }
    }

    public interface DestroyListener {
        void onDestroy(Object activity);
    }

}
