package com.netease.npnssdk.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.npnssdk.util.DeviceInfo;

/**
 * Stand-in for the maker's NPNS push service. The NPNS server is not rebuilt: a start with an
 * app_id registers this device with a local token (its fingerprint) and tells the app's receiver
 * class (REGISTRATION_STATUS_RECEIVED, status 0); no message is ever received.
 */
public class NpnsPushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("app_id") != null) {
            String token = DeviceInfo.getFingerPrint(this);
            PushManager.getInstance().setDeviceToken(token);
            Intent status = new Intent("com.netease.npnssdk.intent.REGISTRATION_STATUS_RECEIVED");
            Class<?> receiver = (Class<?>) intent.getSerializableExtra("receiver_class");
            if (receiver != null) {
                status.setClass(this, receiver);
            } else {
                status.setPackage(getPackageName());
            }
            status.putExtra("status_code", 0);
            status.putExtra("token", token);
            sendBroadcast(status);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
