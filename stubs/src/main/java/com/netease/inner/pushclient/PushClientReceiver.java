package com.netease.inner.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;
import com.netease.push.utils.NotifyMessageImpl;
import com.netease.push.utils.PushLog;

/**
 * Stand-in for the maker's NGPush SDK receiver: the vendor push clients broadcast a new id, a
 * message or a notification click with the intents made here, and the app's subclass gets them as
 * onGetNewDevId / onReceiveNotifyMessage calls. The push servers are not rebuilt: nothing here
 * shows a notification.
 */
public abstract class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_NEW_ID = "com.netease.inner.pushclient.NEWID";
    public static final String ACTION_MESSAGE = "com.netease.inner.pushclient.MESSAGE";
    public static final String ACTION_NOTI_CLICK = "com.netease.inner.pushclient.CHANNEL_NOTI_CLICK";

    public static Intent createNewIDIntent() {
        return new Intent(ACTION_NEW_ID);
    }

    public static Intent createMessageIntent() {
        return new Intent(ACTION_MESSAGE);
    }

    public static Intent createChannelNotiClick() {
        return new Intent(ACTION_NOTI_CLICK);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NEW_ID.equals(action)) {
            onGetNewDevId(context, intent.getStringExtra("devid"));
        } else if (ACTION_MESSAGE.equals(action) || ACTION_NOTI_CLICK.equals(action)) {
            try {
                onReceiveNotifyMessage(context, NotifyMessageImpl.readFromJsonString(intent.getStringExtra("message")));
            } catch (Exception e) {
                PushLog.e("PushClientReceiver", "bad message: " + e);
            }
        }
    }

    public void onGetNewDevId(Context context, String devId) {
    }

    public void onGetNewToken(Context context, String token) {
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage msg) {
    }
}
