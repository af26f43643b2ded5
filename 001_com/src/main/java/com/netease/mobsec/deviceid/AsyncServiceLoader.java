/*
 * Wraps DeviceIdProvider.loadDeviceInfo in a Runnable so it can run on another thread; its result
 * and any exception are dropped.
 */
package com.netease.mobsec.deviceid;

import android.content.Context;

public class AsyncServiceLoader implements Runnable {
    public final Context appContext;

    public AsyncServiceLoader(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void run() {
        try {
            DeviceIdProvider.loadDeviceInfo(appContext);
        } catch (Exception ignore) {
        }
    }
}
