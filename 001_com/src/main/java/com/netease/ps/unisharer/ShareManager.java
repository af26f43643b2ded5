/*
 * Keeps a process-wide singleton that passes share results to registered listeners and remembers
 * the provider whose share is under way. Adding, removing and notifying listeners all lock the
 * listener list. current is a plain field, set before a QQ share starts its entry activity.
 */
package com.netease.ps.unisharer;

import java.util.ArrayList;
import java.util.List;

public class ShareManager {

    public interface ShareListener {
        void onShareResult(ShareProvider provider, int result);
    }

    private List<ShareListener> listeners = new ArrayList<>();

    private ShareManager() {
        // Disabled constructor
    }

    public void addListener(ShareListener listener) {
        synchronized (listeners) {
            // A listener already in the list, compared by equals, is not added twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ShareListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners run while the lock is held. Adding or removing a listener from inside
     * onShareResult changes the list, not the copy iterated here.
     */
    public void notifyResult(ShareProvider provider, int result) {
        synchronized (listeners) {
            for (ShareListener listener : new ArrayList<>(listeners)) {
                listener.onShareResult(provider, result);
            }
        }
    }

    /**
     * Not guarded by the lock; TencentShareBase sets it just before it opens ShareEntryActivity.
     */
    private ShareProvider current;

    public ShareProvider getCurrent() {
        return current;
    }

    public void setCurrent(ShareProvider current) {
        this.current = current;
    }

    /**
     * 初始化全局唯一对象，如果线程同步的话，getInstance的性能就开销在synchronized上，采用的方法是  lazy
     * 在jvm加载类时，只会单线程加载类及类成员变量
     */
    private static class ShareManagerHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * runs once, so a single instance is made without locking.
         */
        private static ShareManager INSTANCE = new ShareManager();
        static ShareManager getInstance() {
            return INSTANCE;
        }
    }
    public static ShareManager getInstance(){
        return ShareManagerHolder.getInstance();
    }
}
