/*
 * Keeps one process-wide notifier that the main screen registers with. The first register call
 * also hooks activity lifecycle callbacks and a login-success receiver on the application context;
 * later calls only swap the listener. The pending flag is set on every login broadcast, whether or
 * not a listener is present, so a screen that registers afterwards can still read it through
 * isPending. The flag stays set until a caller clears it with setPending(false).
 */
package com.netease.xyqcbg.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbgbase.common.ActivityLifecycleAdapter;

/**
 * Marks a refresh as pending when a login succeeds and tells the registered main screen, which
 * checks its static files and clears the mark.
 */
public class UpdateNotifier {
    private static final UpdateNotifier instance = new UpdateNotifier();

    public interface Listener {
        void onNotify();
    }

    /**
     * Set by the receiver and cleared only through setPending.
     */
    private boolean pending;
    private Listener listener;
    private Activity listenerActivity;
    /**
     * Non-null once the receiver is registered, which guards against registering it twice.
     */
    private Context receiverContext;
    private final ActivityLifecycleAdapter lifecycleCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the listener when its activity is destroyed, so a later login broadcast does
            // not reach a dead screen.
            if (activity == listenerActivity) {
                listenerActivity = null;
                listener = null;
            }
        }
    };
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Set before the listener call, so a listener that reads isPending already sees true.
            pending = true;
            if (listener != null) {
                listener.onNotify();
            }
        }
    };

    public static UpdateNotifier getInstance() {
        return instance;
    }

    /** The listener replaces the one registered before. */
    public void register(Activity activity, Listener listener) {
        this.listener = listener;
        this.listenerActivity = activity;
        // The application context outlives any one activity, so the receiver and the callbacks
        // stay registered for the process.
        if (receiverContext == null) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            receiverContext = activity.getApplicationContext();
            BroadcastUtil.registerReceiver(receiverContext, loginReceiver, CbgIntent.ACTION_LOGIN_SUCCESS);
        }
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
