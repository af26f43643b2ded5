package com.netease.cc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.cc.utils.network.NetworkChangeCallback;
import com.netease.cc.utils.network.NetworkChangeState;

/** Stand-in (live-room SDK): the network kind, and a receiver that reports its changes. */
public class NetworkUtil {
    public static NetworkChangeState getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkChangeState.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkChangeState.WIFI : NetworkChangeState.MOBILE;
    }

    public static String getNetworkName() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return getNetworkType(app).name().toLowerCase(java.util.Locale.ROOT);
        } catch (ReflectiveOperationException e) {
            return "none";
        }
    }

    public static BroadcastReceiver registerNetworkReceiver(Context context, final NetworkChangeCallback<NetworkChangeState> callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                callback.call(getNetworkType(c));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }
}
