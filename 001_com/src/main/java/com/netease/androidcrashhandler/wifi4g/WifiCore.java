/*
 * Tracks whether the device has an active network and whether that network is connected over Wi-Fi
 * or mobile data. getInstance hands out one shared instance, and init stores the Context that
 * every query depends on. Until init receives a non-null Context, getNetworkInfo returns null, so
 * every check answers false. isConnectNet, isConnectedMobile and isConnectedWifi each call
 * getNetworkInfo, which asks ConnectivityManager for the active network and logs and swallows any
 * exception.
 */
package com.netease.androidcrashhandler.wifi4g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.androidcrashhandler.util.LogUtils;

public class WifiCore {

    private static final String TAG = "WifiCore";

    private static WifiCore sWifiCore = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static WifiCore getInstance() {
        if (null == sWifiCore) {
            sWifiCore = new WifiCore();
        }
        return sWifiCore;
    }

    private Context mContext = null;

    private WifiCore() {
    }

    public NetworkInfo getNetworkInfo() {
        NetworkInfo res = null;

        // Without a Context there is no way to reach ConnectivityManager, so this reports no
        // network instead of failing.
        if (this.mContext == null)
            return null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext
                               .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                res = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "NetworkStatus [getNetworkInfo]= " + e);
        }

        return res;
    }

    public void init(Context ctx) {
        this.mContext = ctx;
    }

    public boolean isConnectNet() {
        // Only checks that an active network exists; unlike the two checks below, it does not
        // require isConnected() to be true.
        return getNetworkInfo() != null;
    }

    public boolean isConnectedMobile() {
        NetworkInfo info = getNetworkInfo();

        if (info == null) {
            LogUtils.i("trace", "WifiCore [isConnectedMobile] NetworkInfo is null");
            return false;
        } else {
            LogUtils.i("trace", "WifiCore [isConnectedMobile] info.isConnected=" + info.isConnected() + ", info.getType="
                               + info.getType());
            // True only when the active network is connected and its type is TYPE_MOBILE, so a
            // Wi-Fi connection gives false here.
            return (info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
        }
    }

    public boolean isConnectedWifi() {
        NetworkInfo info = getNetworkInfo();

        if (info == null) {
            LogUtils.i("trace", "WifiCore [isConnectedWifi] NetworkInfo is null");
            return false;
        } else {
            LogUtils.i("trace", "WifiCore [isConnectedWifi] info.isConnected=" + info.isConnected() + ", info.getType="
                               + info.getType());
            return (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
        }
    }
}
