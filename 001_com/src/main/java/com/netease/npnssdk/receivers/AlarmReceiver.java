/*
 * Each broadcast this receiver gets, whatever its intent holds, starts NpnsPushService with the
 * CHECK_SERVICE action.
 */
package com.netease.npnssdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.npnssdk.core.NpnsPushService;
import com.netease.npnssdk.util.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String logTag = Logger.getTag(AlarmReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context.getApplicationContext(), NpnsPushService.class);
        // Unlike the registration intent built in NpnsSdkInterface, this one carries no app_id,
        // ticket, receiver_class or alias extras, only this action.
        intent1.setAction("com.netease.npnssdk.intent.CHECK_SERVICE");
        context.getApplicationContext().startService(intent1);
    }
}
