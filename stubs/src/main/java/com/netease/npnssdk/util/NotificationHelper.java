package com.netease.npnssdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Stand-in for the maker's NPNS push SDK notifier: shows the payload as a plain notification. */
public final class NotificationHelper {
    private static final String CHANNEL = "npns";

    private NotificationHelper() {
    }

    public static void showNotification(Context context, int msgId, String message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification n = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(message).setAutoCancel(true).build();
        nm.notify(msgId, n);
    }
}
