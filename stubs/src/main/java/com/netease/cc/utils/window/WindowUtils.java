package com.netease.cc.utils.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Stand-in for the live-room SDK's window helpers: a see-through window; the screen going off and on, told to a listener. */
public class WindowUtils {
    public interface ScreenListener {
        void onScreenChanged(boolean on);
    }

    public static void setWindowTransparent(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The listener hears the screen until the activity is destroyed. */
    public static void addScreenListener(FragmentActivity activity, ScreenListener listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onScreenChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
            }
        };
        activity.registerReceiver(receiver, filter);
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                activity.unregisterReceiver(receiver);
            }
        });
    }
}
