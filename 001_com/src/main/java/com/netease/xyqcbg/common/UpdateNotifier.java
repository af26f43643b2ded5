package com.netease.xyqcbg.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.util.BroadcastUtil;

/**
 * Marks a refresh as pending when a login succeeds and tells the registered main screen, which
 * checks its static files and clears the mark.
 */
public class UpdateNotifier {
    private static final UpdateNotifier instance = new UpdateNotifier();

    public interface Listener {
        void onNotify();
    }

    private boolean pending;
    private Listener listener;
    private Activity listenerActivity;
    private Context receiverContext;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == listenerActivity) {
                listenerActivity = null;
                listener = null;
            }
        }
    };
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
