package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

/**
 * Stand-in for the vivo push SDK (a vendor AAR, not on Maven Central): the receiver of the push service's broadcasts: an intent with "reg_id" reports the
 * registration id, one with "message" a pass-through message.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else if (intent.hasExtra("message")) {
            onTransmissionMessage(context, new UnvarnishedMessage(intent.getIntExtra("target_type", 0),
                    intent.getLongExtra("msg_id", 0), intent.getStringExtra("message"), intent.getStringExtra("target_content")));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
