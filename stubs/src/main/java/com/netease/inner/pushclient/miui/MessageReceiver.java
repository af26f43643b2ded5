package com.netease.inner.pushclient.miui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Stand-in for the NGPush SDK's Xiaomi (MIUI) receiver. The Xiaomi push client is not here: a
 * tapped notification reaches the receiver as an ACTION_RECEIVE_MESSAGE broadcast that carries the
 * message under EXTRA_MESSAGE, and the app's subclass gets it as onNotificationMessageClicked.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())
                && intent.getSerializableExtra(EXTRA_MESSAGE) instanceof MiPushMessage) {
            onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
