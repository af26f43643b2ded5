package com.netease.xyqcbg.common;

import android.content.Context;
import android.content.Intent;

import com.netease.cbg.common.PushNotifier;
import com.netease.xyqcbg.activities.SubscribeEquipListActivity;

/**
 * Shows a system notification for a subscription with newly listed items; tapping it opens that
 * subscription's equip list.
 */
public class NotificationHelper {
    public static void showNotification(Context context, String message, int subscriptionId) {
        Intent intent = new Intent(context, SubscribeEquipListActivity.class);
        intent.putExtra("key_subscription_id", String.valueOf(subscriptionId));
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        PushNotifier.INSTANCE.showIntentNotification(context, title, message, "", intent);
    }
}
